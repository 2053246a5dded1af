/*
 * Caches the child views of one cart row, so CartListAdapter.getView can rebind a recycled row
 * without looking them up again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CartItemHolder
{
    ImageView image;
    // 名称
    TextView title;
    // 单价
    TextView price;
    // 小计
    TextView subtotal;
    // 减号
    View decreaseButton;
    // 删除
    View deleteButton;
    // 数量
    TextView count;
    // 加号
    View increaseButton;
    final CartListAdapter owner;

    CartItemHolder(CartListAdapter adapter)
    {
        owner = adapter;
    }
}
