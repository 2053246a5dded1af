/*
 * Handles a choice in the per-address options dialog by matching the label at the chosen index of
 * the screen's operations array. The labels are 编辑 (edit), 删除 (delete), 复制并新建 (copy and create
 * new) and 使用 (use). Edit and copy open the address form with modes 3 and 2, and delete opens a
 * confirmation dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsator.www.function.adress.ConsigneeList;
import com.pelsator.www.function.order.SubmitOrderActivity;

public class ConsigneeOptionsListener implements DialogInterface.OnClickListener {
    final ConsigneeList consigneeList;

    private Consignee consignee;

    public ConsigneeOptionsListener(ConsigneeList consigneeList, Consignee consignee) {
        this.consigneeList = consigneeList;
        this.consignee = consignee;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Branches match on label text, so a label that differs from these strings triggers no
        // action.
        if (ConsigneeList.getOperations(consigneeList)[which].equals("编辑")) {
            CommonUtils.openAddConsignee(consigneeList, consignee, 3);
        } else if (ConsigneeList.getOperations(consigneeList)[which].equals("删除")) {
            ConsigneeList.showDeleteDialog(consigneeList, consignee);
        } else if (ConsigneeList.getOperations(consigneeList)[which].equals("复制并新建")) {
            CommonUtils.openAddConsignee(consigneeList, consignee, 2);
        } else if (ConsigneeList.getOperations(consigneeList)[which].equals("使用")) {
            //选择其他收货地址
            Intent intent = new Intent(consigneeList, SubmitOrderActivity.class);
            // Sends back the entry held as last added, not this listener's consignee, under result
            // code 2, then closes the screen.
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE", ConsigneeList.getLastAdded(consigneeList));
            consigneeList.setResult(2, intent);
            consigneeList.finish();
        }
    }
}
