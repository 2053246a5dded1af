/*
 * Handles a tap on the consignee list's add control. It passes the list activity, no existing
 * consignee and the code 2 to CommonUtils.openAddConsignee.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.function.adress.ConsigneeList;

public class AddAddressClickListener implements View.OnClickListener {
    final ConsigneeList activity;

    public AddAddressClickListener(ConsigneeList consigneeList) {
        this.activity = consigneeList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        CommonUtils.openAddConsignee(this.activity, null, 2);
    }
}
