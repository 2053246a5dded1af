/*
 * Handles a tap on a consignee row, branching on the list activity's type. Type 0 moves the single
 * selection to the tapped address, and type 1 hands that address to CommonUtils.openAddConsignee
 * with code 3. Any other type does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.adress.ConsigneeList;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final ConsigneeList activity;

    public AddressItemClickListener(ConsigneeList consigneeList) {
        this.activity = consigneeList;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (ConsigneeList.getType(this.activity)) {
            case 0:
                // Called before the tapped row's selected flag is set, so that flag is the last
                // write. notifyDataSetChanged then makes the adapter redraw the radio buttons from
                // the flags.
                ConsigneeList.refreshSelection(this.activity);
                ConsigneeList.setLastAdded(this.activity, ConsigneeList.getAdapter(this.activity).getAddress(position));
                ConsigneeList.getAdapter(this.activity).getAddress(position).selected = true;
                ConsigneeList.getAdapter(this.activity).notifyDataSetChanged();
                break;
            case 1:
                CommonUtils.openAddConsignee(this.activity, ConsigneeList.getAddressList(this.activity).addresses.get(position), 3);
                break;
        }
    }
}
