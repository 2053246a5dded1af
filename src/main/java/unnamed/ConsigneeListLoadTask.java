/*
 * Loads the address list through the data repository on a background thread and fills the list
 * screen on the main thread. On a non-empty result exactly one entry is flagged selected and
 * stored as last added, which the use actions send back. That entry is the consignee the screen
 * was opened with if the new list contains it, otherwise the first entry. Errors show a toast.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.adress.ConsigneeList;

import java.util.List;

import org.apache.http.NameValuePair;

public class ConsigneeListLoadTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final ConsigneeList consigneeList;

    private Context context;
    /**
     * Kept from doInBackground so onPostExecute can read the address list and the error code.
     */
    private ConsigneeListResponse result;

    public ConsigneeListLoadTask(ConsigneeList consigneeList, Context context) {
        super();
        this.consigneeList = consigneeList;
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> nameValuePairs = null;

        if (params.length > 0) {
            nameValuePairs = params[0];
        }

        result = DataRepository.getInstance(context).fetchConsignees(nameValuePairs);

        return result.status;
    }

    @Override
    protected void onPostExecute(String status) {
        if (status.equals("ok")) {
            //有数据返回
            if (result.consignees.addresses.size() < 1) {
                // An empty result only reveals the empty view; the screen's previous address list
                // and adapter contents are left as they were.
                ConsigneeList.getEmptyView(consigneeList).setVisibility(View.VISIBLE);
            } else {
                ConsigneeList.setAddressList(consigneeList, result.consignees);
                // contains and indexOf rely on Consignee.equals, so the preselected consignee
                // matches an entry by equality, not identity.
                if (ConsigneeList.getConsignee(consigneeList) != null && ConsigneeList.getAddressList(consigneeList).addresses.contains(ConsigneeList.getConsignee(consigneeList))) {
                    ConsigneeList.getAddressList(consigneeList).addresses.get(ConsigneeList.getAddressList(consigneeList).addresses.indexOf(ConsigneeList.getConsignee(consigneeList))).selected = true;
                    ConsigneeList.setLastAdded(consigneeList, ConsigneeList.getAddressList(consigneeList).addresses.get(ConsigneeList.getAddressList(consigneeList).addresses.indexOf(ConsigneeList.getConsignee(consigneeList))));
                } else {
                    // Index 0 exists here because the empty case was handled above.
                    ConsigneeList.getAddressList(consigneeList).addresses.get(0).selected = true;
                    ConsigneeList.setLastAdded(consigneeList, ConsigneeList.getAddressList(consigneeList).addresses.get(0));
                }
                ConsigneeList.getAdapter(consigneeList).setAddresses(ConsigneeList.getAddressList(consigneeList));
                ConsigneeList.getAdapter(consigneeList).notifyDataSetChanged();
            }
        } else if (status.equals("server.netover")) {
            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            //显示对应错误信息
            ErrorMessages parser = new ErrorMessages();
            CommonUtils.showToast(context, parser.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }

        // Runs after success, network failure and server error alike, so the spinner never stays
        // up.
        ConsigneeList.getLoadingLayout(consigneeList).setVisibility(View.GONE);
    }
}
