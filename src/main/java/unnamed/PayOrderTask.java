/*
 * Requests payment order details from the server in the background. On the UI thread it then
 * either hands a filled OrderInfo to the payment SDK through PayService.pay or shows the mapped
 * error as a toast. The order id comes from the constructor, and every other OrderInfo field comes
 * from the server response kept in result. The activity's loading indicator is hidden after either
 * outcome.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.qmoney.third.OrderInfo;
import com.qmoney.third.PayRequest;
import com.qmoney.tools.FusionField;
import com.qmoney.ui.PayService;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Title: 请求订单信息
 */
public class PayOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {
	private BaseActivity activity;
	private OrderInfoResponse result;
	/**
	 * Passed unchanged into the PayRequest.
	 */
	private View view;
	private String orderId;

	public PayOrderTask(BaseActivity activity, View view, String orderId) {
		this.activity = activity;
		this.view = view;
		this.orderId = orderId;
	}

	@SuppressWarnings("unchecked")
	protected String fetchPayOrder(List<NameValuePair>... param) {
		List<NameValuePair> pairs = null;
		if (param.length > 0) {
			pairs = param[0];
		}

		result = DataRepository.getInstance(activity).payByKuaibill(pairs);
		return result.status;
	}

	protected void startPayment(String status) {
		if (status.equals("ok")) {
			OrderInfo mOrderInfo = new OrderInfo();
			mOrderInfo.setOrderId(orderId);
			// The amount is turned into a string and passed through CommonUtils.trimTrailingZeros
			// before the SDK sees it.
			mOrderInfo.setAmt(CommonUtils.trimTrailingZeros( result.amount + "" ));

			mOrderInfo.setMerchantName(result.merchantName);
			mOrderInfo.setProductName(result.productName);
			mOrderInfo.setUnitPrice(result.unitPrice);
			mOrderInfo.setTotal(result.total);
			mOrderInfo.setMerchantOrderTime(result.merchantOrderTime);
			mOrderInfo.setOrderSign(result.orderSign);
			mOrderInfo.setQuerySign(result.querySign);

			// The order is also published through the SDK's static FusionField.orderInfo field,
			// besides being passed in the request.
			FusionField.orderInfo = mOrderInfo;

			// The package and class names tell the payment SDK which activity to return to: the
			// confirm screen that asked (the single order's or the cart's).
			PayRequest req = new PayRequest(activity, activity.getClass(), view, "com.pelsator.www", activity.getClass().getName(), result.mebCode,
					result.merchantId, result.partnerUserId, "", "", null, "", "https://mobile.99bill.com:443/payment", mOrderInfo);

			if (req != null) {
				PayService.pay(req);
			}
		} else {
			// There is no separate network-timeout branch here. Every non-ok status,
			// server.netover included, goes through ErrorMessages.
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(activity, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}

		activity.hideLoading();
	}

	protected String doInBackground(List<NameValuePair>... param) {
		return fetchPayOrder(param);
	}

	@Override
	protected void onPostExecute(String status) {
		startPayment(status);
	}
}
