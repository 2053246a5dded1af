/*
 * Reacts when an item is chosen in a spec spinner. It finds the spec from the spinner's tag and
 * writes that item's price into the label stored as a second tag. It then records the choice and
 * the label in the activity's maps and has the activity recompute through onCountChanged with the
 * current quantity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.function.order.SubmitOrderActivity;

import java.math.BigDecimal;

public class PriceSelectionListener implements AdapterView.OnItemSelectedListener{

        final SubmitOrderActivity activity;
        public PriceSelectionListener(SubmitOrderActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The plain tag holds the spec's index into the deal's specs list; the tag keyed
            // type_lab_tag holds the TextView that shows the price. A zero price clears that
            // label.
            int specIndex = (Integer) parent.getTag();
            Brand spec = SubmitOrderActivity.getDeal(activity).specs.get(specIndex);
            if(spec.items.get(position).price==0) {
                ((TextView)parent.getTag(R.id.type_lab_tag)).setText("");
            }else{
                // Bound items show price times the current quantity, multiplied as BigDecimal
                // built from decimal strings. For example, price 0.1 and quantity 3 give 0.3, not
                // the 0.30000000000000004 of a double multiply.
                if (spec.items.get(position).binding) {
                    ((TextView)parent.getTag(R.id.type_lab_tag)).setText(CommonUtils.trimTrailingZeros(
                            ""+new BigDecimal(Double.toString(spec.items.get(position).price)).multiply(new BigDecimal(Integer.toString(SubmitOrderActivity.getGoodsNumCountView(activity).getCurrentNum()))).doubleValue())+"元");
                } else {
                    ((TextView)parent.getTag(R.id.type_lab_tag)).setText(CommonUtils.trimTrailingZeros(""+spec.items.get(position).price)+"元");
                }
            }

            // Selected items are keyed by the spec object, price labels by the spec id.
            SubmitOrderActivity.getSelectedAttrs(activity).put(spec, spec.items.get(position));
            SubmitOrderActivity.getAttrPriceViews(activity).put(spec.id, ((TextView)parent.getTag(R.id.type_lab_tag)));

            activity.onCountChanged(SubmitOrderActivity.getGoodsNumCountView(activity).getCurrentNum());

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
