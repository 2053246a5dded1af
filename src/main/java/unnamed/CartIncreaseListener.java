/*
 * Passes an increase click to the adapter's listener as increaseQuantity, at the position getView
 * stored in the view's tag.
 */
package unnamed;

import android.view.View;

class CartIncreaseListener implements View.OnClickListener
{
    final CartListAdapter owner;

    CartIncreaseListener(CartListAdapter adapter)
    {
        owner = adapter;
    }

    public void onClick(View view)
    {
        // 加号
        owner.listener.increaseQuantity(((Integer)view.getTag()).intValue());
    }
}
