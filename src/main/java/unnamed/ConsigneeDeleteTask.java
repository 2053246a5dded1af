/*
 * Deletes one address through the data repository off the main thread, then updates the list
 * screen on the main thread. doInBackground stores the full response and returns its status.
 * onPostExecute branches on that status: it either drops the entry locally and redraws, or shows a
 * network or server error toast.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.adress.ConsigneeList;

import java.util.List;

import org.apache.http.NameValuePair;

public class ConsigneeDeleteTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final ConsigneeList consigneeList;

    private Context context;
    private Consignee consignee;
    /**
     * Written in doInBackground and read in onPostExecute for the error code; AsyncTask runs the
     * two in that order.
     */
    private AddressResponse result;

    public ConsigneeDeleteTask(ConsigneeList consigneeList, Context context, Consignee consignee) {
        super();
        this.consigneeList = consigneeList;
        this.context = context;
        this.consignee = consignee;
    }

    @SafeVarargs
    @Override
    protected final String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> nameValuePairs = null;
        // When the task is executed with no arguments, a null parameter list is passed to the
        // repository.
        if (params.length > 0) {
            nameValuePairs = params[0];
        }

        result = DataRepository.getInstance(context).deleteAddress(nameValuePairs);

        return result.status;
    }

    @Override
    protected void onPostExecute(String status) {
        if (status.equals("ok")) {
            //删除成功
            ConsigneeList.getAddressList(consigneeList).addresses.remove(consignee);
            // The entry is removed by equals from the local list rather than reloaded from the
            // server, and the adapter is handed the list again before the redraw.
            ConsigneeList.getAdapter(consigneeList).setAddresses(ConsigneeList.getAddressList(consigneeList));
            ConsigneeList.getAdapter(consigneeList).notifyDataSetChanged();
        } else if (status.equals("server.netover")) {
            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            //显示对应错误信息
            ErrorMessages parser = new ErrorMessages();
            CommonUtils.showToast(context, parser.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
    }
}
