/*
 * Fetches a payment result and shows it on RechargeResultActivity. onPreExecute posts a
 * please-wait message through relayMessage, and doInBackground stores the response in
 * paymentResult. onPostExecute sets the label and icon, then calls dismissProgress, which runs on
 * every outcome.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.account.RechargeResultActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class PaymentResultTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final RechargeResultActivity activity;
    private PaymentResultResponse paymentResult;

    public PaymentResultTask(RechargeResultActivity rechargeResultActivity) {
        this.activity = rechargeResultActivity;
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(List<NameValuePair>... params) {
        // An empty varargs array sends null to fetchPaymentResult.
        List<NameValuePair> list = params.length > 0 ? params[0] : null;
        DataRepository dataRepository = DataRepository.getInstance(this.activity);
        this.paymentResult = dataRepository.fetchPaymentResult(list);
        return this.paymentResult.status;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        RechargeResultActivity.relayMessage(this.activity, "正在检测支付结果，请稍后");
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String status) {
        ErrorMessages errorMessages;
        // Only an ok status reveals the container. Within it, TRADE_OK is the sole result read as
        // success, and every other result gets the failure text and icon.
        if (status.equals("ok")) {
            RechargeResultActivity.getContainer(this.activity).setVisibility(View.VISIBLE);
            if (this.paymentResult.result.equals("TRADE_OK")) {
                RechargeResultActivity.getLabel(this.activity).setText("支付成功");
            } else {
                RechargeResultActivity.getLabel(this.activity).setText("支付失败");
                RechargeResultActivity.getIcon(this.activity).setBackgroundResource(R.drawable.ic_payresult_fail);
            }
        } else {
            // On a failed request the container's visibility is left untouched, while the label
            // and failure icon are still set. ErrorMessages maps the error code to the toast text.
            errorMessages = new ErrorMessages();
            CommonUtils.showToast(this.activity, errorMessages.getMessage(this.paymentResult.errorCode), Toast.LENGTH_SHORT);
            RechargeResultActivity.getLabel(this.activity).setText("获取支付结果失败");
            RechargeResultActivity.getIcon(this.activity).setBackgroundResource(R.drawable.ic_payresult_fail);
        }
        this.activity.dismissProgress();
    }
}
