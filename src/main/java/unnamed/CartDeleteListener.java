/*
 * Passes a delete click to the adapter's listener as updateItem with action "0", at the position
 * kept in the view's tag.
 */
package unnamed;

import android.view.View;

class CartDeleteListener implements View.OnClickListener
{
    final CartListAdapter owner;

    CartDeleteListener(CartListAdapter adapter)
    {
        owner = adapter;
    }

    public void onClick(View view)
    {
        // 删除
        owner.listener.updateItem(((Integer)view.getTag()).intValue(), "0");
    }
}
