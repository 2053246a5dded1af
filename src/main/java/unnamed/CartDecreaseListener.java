/*
 * Passes a decrease click to the adapter's listener as updateItem with action "1", at the position
 * kept in the view's tag.
 */
package unnamed;

import android.view.View;

class CartDecreaseListener implements View.OnClickListener
{
    final CartListAdapter owner;

    CartDecreaseListener(CartListAdapter adapter)
    {
        owner = adapter;
    }

    public void onClick(View view)
    {
        // 减号
        owner.listener.updateItem(((Integer)view.getTag()).intValue(), "1");
    }
}
