/*
 * Loads shipping options through the data repository off the main thread and fills the options
 * screen on the main thread. On a non-empty result, one option is flagged selected and recorded as
 * chosen. It is the option the screen was opened with if the new list contains it, otherwise the
 * first. Errors show a toast, and the loading layout is hidden after every outcome.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.adress.ExpresesActivirty;

import java.util.List;

import org.apache.http.NameValuePair;

public class ExpressListLoadTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final ExpresesActivirty activity;

    private Context context;
    /**
     * Set in doInBackground and read in onPostExecute for the options and the error code.
     */
    private ExpressListResponse result;

    public ExpressListLoadTask(ExpresesActivirty activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @SafeVarargs
    @Override
    protected final String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> nameValuePairs = null;
        if (params.length > 0) {
            nameValuePairs = params[0];
        }

        result = DataRepository.getInstance(context).fetchExpressList(nameValuePairs);

        return result.status;
    }

    @Override
    protected void onPostExecute(String status) {
        if (status.equals("ok")) {
            //有数据返回
            if (result.expressList.options.size() < 1) {
                // With no options, only the empty view appears; the list and adapter are not
                // replaced and no option is chosen here.
                ExpresesActivirty.getEmptyView(activity).setVisibility(View.VISIBLE);
            } else {
                ExpresesActivirty.setExpressList(activity, result.expressList);

                // contains and indexOf match through ExpressOption.equals.
                if (ExpresesActivirty.getExpress(activity) != null && ExpresesActivirty.getExpressList(activity).options.contains(ExpresesActivirty.getExpress(activity))) {
                    ExpresesActivirty.getExpressList(activity).options.get(ExpresesActivirty.getExpressList(activity).options.indexOf(ExpresesActivirty.getExpress(activity))).selected = true;
                    ExpresesActivirty.setSelectedExpress(activity, ExpresesActivirty.getExpressList(activity).options.get(ExpresesActivirty.getExpressList(activity).options.indexOf(ExpresesActivirty.getExpress(activity))));

                } else {
                    ExpresesActivirty.getExpressList(activity).options.get(0).selected = true;
                    ExpresesActivirty.setSelectedExpress(activity, ExpresesActivirty.getExpressList(activity).options.get(0));
                }

                // The adapter gets the same list object, so flags set here and by row taps are
                // exactly what its radio buttons show.
                ExpresesActivirty.getAdapter(activity).setItems(ExpresesActivirty.getExpressList(activity).options);
                ExpresesActivirty.getAdapter(activity).notifyDataSetChanged();
            }
        } else if (status.equals("server.netover")) {
            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            //显示对应错误信息
            ErrorMessages parser = new ErrorMessages();
            CommonUtils.showToast(context, parser.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }

        ExpresesActivirty.getLoadingLayout(activity).setVisibility(View.GONE);
    }
}
