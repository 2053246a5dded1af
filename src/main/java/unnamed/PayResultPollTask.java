/*
 * Polls the server for an order after payment until its paid amount is positive. Each run fetches
 * the order. A payMoney above zero shows success; zero or less schedules a new task 200 ms later
 * with the order id as its parameter. The activity's poll counter bounds this chain, and once it
 * reaches 10 a timeout message is shown. Every end state calls finishLoading.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.PayResultActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayResultPollTask extends AsyncTask<List<NameValuePair>, Void, String> {

    private OrderDetailResponse result;


    final PayResultActivity activity;
    
    public PayResultPollTask(PayResultActivity activity){
    	this.activity = activity;
    }
    
    @Override
    protected String doInBackground(List<NameValuePair>... data) {

        List<NameValuePair> nameValuePairs = null;
        if (data.length > 0)
            nameValuePairs = data[0];

        result = DataRepository.of(activity).fetchOrderInfo(nameValuePairs);
        return result.status;

    }

    @Override
    protected void onPostExecute(String status) {

        if (status.equals("ok")) {

            // payMoney is a string parsed as a double, so "0.00" counts as unpaid and "12.5" as
            // paid.
            if (Double.parseDouble(result.order.payMoney) > 0) {

                PayResultActivity.getResultView(activity).setText("购买成功");
                // The extra number view is filled only when the deal's remark is set and is not
                // "0". A null number shows as empty text.
                if(PayResultActivity.getDealInfo(activity).remark!=null&&!PayResultActivity.getDealInfo(activity).remark.equals("0")){
                	((TextView)activity.findViewById(R.id.yungou_number)).setText(result.order.yungouNumbers!=null?result.order.yungouNumbers:"");
                }
                activity.finishLoading();

            } else if (PayResultActivity.getPollCount(activity) < 10) {

            	// poll again shortly until the payment shows up
            	PayResultActivity.getHandler(activity).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    	// Incremented before each follow-up run. If the counter starts at 0, up to
                    	// ten follow-ups run, about two seconds of delays in total, before the
                    	// timeout branch is taken.
                    	PayResultActivity.incrementPollCount(activity);
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("order", PayResultActivity.getPayOrder(activity).orderId));
                        // A fresh task is needed because an AsyncTask instance can run only once.
                        new PayResultPollTask(activity).execute(params);

                    }
                }, 200);

            } else {

            	PayResultActivity.getResultView(activity).setText("请求超时,请您稍后查询订单");
            	activity.finishLoading();

            }

        } else if (status.equals("server.netover")) {
            CommonUtils.showToast(activity,R.string.error_netover,Toast.LENGTH_SHORT);
            activity.finishLoading();
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(activity,errorMessages.getMessage(result.errorCode),Toast.LENGTH_SHORT);
            activity.finishLoading();
        }

    }

}
