/*
 * Callback that the cart adapter's button listeners use to report actions on one row.
 */
package unnamed;

public interface CartItemActionListener
{
    void updateItem(int position, String action);
    void increaseQuantity(int position);
}
