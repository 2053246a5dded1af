/*
 * Holds one shipping row's radio button and three text views, so ExpressAdapter can rebind a
 * recycled row.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.TextView;

class ExpressViewHolder {
    final ExpressAdapter adapter;
    RadioButton checkBox;
    TextView nameView;
    TextView firstWeightView;
    TextView continueWeightView;

    ExpressViewHolder(ExpressAdapter adapter) {
        this.adapter = adapter;
    }
}
