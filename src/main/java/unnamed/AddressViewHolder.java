/*
 * Holds the child views of one inflated address row, plus the adapter that created it, so getView
 * can rebind a recycled row through the view's tag.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.TextView;

class AddressViewHolder {
    final AddressListAdapter owner;
    RadioButton checkedRadio;
    TextView nameView;
    TextView phoneView;
    TextView regionView;
    TextView addressView;
    TextView zipcodeView;

    AddressViewHolder(AddressListAdapter adapter) {
        this.owner = adapter;
    }
}
