/*
 * Loads payment options for one of two screens, chosen by which constructor was used. Exactly one
 * of the activity fields is non-null, and every callback checks rechargeActivity first. The cart
 * confirm request sends listall "5" plus product and order ids; the recharge request, built in
 * requestOrderInfo, sends listall "4" and the order id. Both store the PaymentListResponse in a
 * shared field that the main-thread result handling then reads. onPreExecute opens a loading
 * indicator that each result path closes at its end.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.cart.CartConfirmActivity;
import com.pelsator.www.function.order.ConfirmRechargeOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the payment options for the order, keyed by the first cart item's product id and the order
 * id. From ConfirmRechargeOrderActivity it loads the payment methods for the recharge order and
 * shows them, or shows a tip when there are none.
 */
public class OrderInfoTask extends AsyncTask<Void, Void, String> {
    private PaymentListResponse response;
    final CartConfirmActivity activity;
    final ConfirmRechargeOrderActivity rechargeActivity;
    /**
     * Leaves rechargeActivity null, which routes every callback to the cart confirm path.
     */
    public OrderInfoTask(CartConfirmActivity activity) {
      this.activity = activity;
      this.rechargeActivity = null;
    }
	/**
	 * Leaves activity null; the recharge branches never touch it.
	 */
	public OrderInfoTask(ConfirmRechargeOrderActivity activity) {
		this.activity = null;
		this.rechargeActivity = activity;
	}
    @Override
    protected String doInBackground(Void... params) {
      if (rechargeActivity != null) {
        return requestOrderInfo(params);
      }
      List<NameValuePair> data = new ArrayList<NameValuePair>();
      data.add(new BasicNameValuePair("listall", "5"));
      // Needs at least one cart item, since only index 0 supplies the product id.
      data.add(new BasicNameValuePair("product_id",
        CartConfirmActivity.getCartData(activity)
          .items.get(0).productId));
      data.add(new BasicNameValuePair("order",
        activity.order.orderId));
      response = DataRepository.getInstance(CartConfirmActivity.getContext(activity)).fetchPaymentList(data);
      return response.status;
    }
	/**
	 * The varargs parameter is not read; the request is built only from the recharge activity's
	 * order.
	 */
	protected String requestOrderInfo(Void ...params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("listall", "4"));
		pairs.add(new BasicNameValuePair("order", ConfirmRechargeOrderActivity.getOrder(rechargeActivity).orderId));
    	
    	response = DataRepository.getInstance(ConfirmRechargeOrderActivity.getActivityContext(rechargeActivity)).fetchPaymentList(pairs);

		return response.status;
	}
	
	protected void handleResult(String result) {
		// A null paymentInfo is treated like a failure. In that case, errorCode is whatever the
		// response carries.
		if (result.equals("ok") && response.paymentInfo != null) {
			
			ConfirmRechargeOrderActivity.setPaymentList(rechargeActivity, response.paymentInfo);
			
			if (ConfirmRechargeOrderActivity.getPaymentList(rechargeActivity).payments.size() > 0) {
				ConfirmRechargeOrderActivity.refreshPaymentItems(rechargeActivity);
			} else {

				rechargeActivity.findViewById(R.id.tips).setVisibility(View.VISIBLE);
			}
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(ConfirmRechargeOrderActivity.getActivityContext(rechargeActivity), errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		
		// Runs after success and failure alike, so the loading shown in onPreExecute always
		// closes.
		rechargeActivity.dismissLoading();
	}
	
    @Override
    protected void onPostExecute(String status) {
      if (rechargeActivity != null) {
        handleResult(status);
        return;
      }
      // A null paymentInfo is treated as failure even when status is "ok".
      if(status.equals("ok") && response.paymentInfo != null) {
          CartConfirmActivity.setPaymentOption(activity, response.paymentInfo);
          // The balance is refreshed before the options count is checked, so it updates even when
          // no methods are offered.
          CartConfirmActivity.refreshBalance(activity);
          if(CartConfirmActivity.getPaymentOption(activity).payments.size() > 0) {
            CartConfirmActivity.refreshPaymentList(activity);
          } else {
            // With zero payment methods, the pay button is disabled and a fixed message fills the
            // remaining-sum view, so no order can be paid from this screen.
            activity.payButton.setEnabled(false);
            CartConfirmActivity.getNoRemainingSumView(activity).setVisibility(View.VISIBLE);
            CartConfirmActivity.getNoRemainingSumView(activity).setText("暂无支付方式,如有疑问请联系官方客服");
          }
      } else {
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(CartConfirmActivity.getContext(activity),
          messages.getMessage(response.errorCode),
          Toast.LENGTH_SHORT);
      }
      activity.hideLoading();
    }
    @Override
    protected void onPreExecute() {
      // The recharge path shows its own loading text and returns, so only one indicator is opened.
      if (rechargeActivity != null) {
		ConfirmRechargeOrderActivity.showLoading(rechargeActivity, "\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f");
        return;
      }
      CartConfirmActivity.showLoading(activity, "正在获取订单信息,请稍后...");
    }
  }
