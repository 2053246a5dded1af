/*
 * Returns the address recorded as last added or selected to the order screen with result code 2,
 * then closes the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pelsator.www.function.adress.ConsigneeList;
import com.pelsator.www.function.order.SubmitOrderActivity;

public class UseConsigneeListener implements View.OnClickListener {
    final ConsigneeList consigneeList;

    public UseConsigneeListener(ConsigneeList consigneeList) {
        this.consigneeList = consigneeList;
    }

    @Override
    public void onClick(View v) {
        //使用添加地址
        if (ConsigneeList.getLastAdded(consigneeList) != null) {
            // When no address is recorded, the tap does nothing; the intent only carries result
            // data for setResult.
            Intent intent = new Intent(consigneeList, SubmitOrderActivity.class);
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE", ConsigneeList.getLastAdded(consigneeList));
            consigneeList.setResult(2, intent);
            consigneeList.finish();
        }
    }
}
