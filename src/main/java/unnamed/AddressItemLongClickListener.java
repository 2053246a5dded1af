/*
 * Builds the operation menu for a long-pressed consignee row and shows it. For type 0 the menu
 * offers edit, delete, copy-as-new and use, and drops delete when the row's id equals the id of
 * getConsignee. For type 1 it offers edit, delete and copy-as-new, with no use entry. For any
 * other type the operations array is left as it was, and the menu is still shown with it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.function.adress.ConsigneeList;

public class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConsigneeList activity;

    public AddressItemLongClickListener(ConsigneeList consigneeList) {
        this.activity = consigneeList;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (ConsigneeList.getType(this.activity)) {
            case 0:
                // A null getConsignee counts as no match, so the full four-entry list is used.
                if (ConsigneeList.getConsignee(this.activity) == null || !ConsigneeList.getAddressList(this.activity).addresses.get(position).id.equals(ConsigneeList.getConsignee(this.activity).id)) {
                    ConsigneeList.setOperations(this.activity, new String[]{"编辑", "删除", "复制并新建", "使用"});
                    break;
                } else {
                    ConsigneeList.setOperations(this.activity, new String[]{"编辑", "复制并新建", "使用"});
                    break;
                }
            case 1:
                ConsigneeList.setOperations(this.activity, new String[]{"编辑", "删除", "复制并新建"});
                break;
        }
        ConsigneeList.showOperationMenu(this.activity, ConsigneeList.getAddressList(this.activity).addresses.get(position), ConsigneeList.getOperations(this.activity));
        // Returning true consumes the long press, so AdapterView does not also deliver an item
        // click for it.
        return true;
    }
}
