/*
 * Closes the consignee list's delete confirmation when its cancel button is pressed. It acts on
 * the dialog held by the activity rather than on the dialog argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelsator.www.function.adress.ConsigneeList;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ConsigneeList activity;

    public DeleteCancelListener(ConsigneeList consigneeList) {
        this.activity = consigneeList;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ConsigneeList.getDeleteDialog(this.activity).cancel();
    }
}
