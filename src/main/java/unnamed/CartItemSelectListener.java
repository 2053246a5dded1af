/*
 * Reacts to a spinner choice for one cart item by reading the price label and option group stored
 * as tags on the spinner. It shows the chosen option's price, records the choice in the item
 * view's selection map under the group id, and then asks the view to recompute its total.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.CartOrderItemView;

import java.math.BigDecimal;

public class CartItemSelectListener implements AdapterView.OnItemSelectedListener{

    final CartOrderItemView itemView;

    public CartItemSelectListener(CartOrderItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both tags must be set on the spinner before it fires; if either is absent, the later
        // calls on it fail on null.
        TextView label = (TextView) parent.getTag(R.id.type_lab_tag);
        Brand spec = (Brand) parent.getTag(R.id.type_cart_tag);

        // A zero price clears the label. An item whose price binds to the quantity shows price
        // times quantity; the price goes through Double.toString so BigDecimal keeps the shown
        // digits.
        if(spec.items.get(position).price.doubleValue()!=0){
            if(spec.items.get(position).binding){
                label.setText(CommonUtils.trimTrailingZeros(new BigDecimal(Double.toString(spec.items.get(position).price.doubleValue())).multiply(new BigDecimal(CartOrderItemView.getCartItem(itemView).quantity)).toString())+"元");
            }else{
                label.setText(CommonUtils.trimTrailingZeros(""+spec.items.get(position).price)+ "元");
            }
        }else {
            label.setText("");
        }

        /////////////////////////////        选择规格    /////////////////////////////////

        AttrValue item = new AttrValue();
        item.name = spec.items.get(position).name;
        item.id = spec.items.get(position).id;
        item.label = spec.logo + "/"+spec.items.get(position).name;
        item.binding = spec.items.get(position).binding;
        item.price = spec.items.get(position).price;

        // Keyed by the group id, so a new choice in the same group replaces the earlier one and
        // each group holds one entry.
        CartOrderItemView.getSelectedItems(itemView).put(spec.id,item);

        // Runs after the map update so the recomputed total includes this choice.
        CartOrderItemView.refreshTotal(itemView);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
