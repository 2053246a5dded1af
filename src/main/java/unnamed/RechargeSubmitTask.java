/*
 * Runs a recharge request on a background thread in one of two modes, chosen by the constructor
 * used; the other activity field stays null. doInBackground sends the first parameter list to
 * DataRepository and returns the response's status string. onPostExecute passes that status to the
 * matching handler on the UI thread. The response object is kept in a field between the two steps
 * so the handler can read the order or the error code.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.account.AccountRechargeActivity;
import com.pelsator.www.function.order.ConfirmRechargeOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * From AccountRechargeActivity: submits a recharge request and opens the order confirmation page
 * for the returned order. From ConfirmRechargeOrderActivity: submits the recharge order with its
 * payment; when it succeeds and Alipay is chosen, it chains into RechargePayTask.
 */
public class RechargeSubmitTask extends AsyncTask {
	final AccountRechargeActivity activity;
	/**
	 * Written by submitRecharge in the background and read by onRechargeResult afterwards;
	 * AsyncTask runs those two in that order.
	 */
	private RechargeOrderResponse result;

	final ConfirmRechargeOrderActivity confirmActivity;
	/**
	 * Written by putRecharge and read by handleResult for the error code.
	 */
	private EmptyResponse3 response;

	public RechargeSubmitTask(AccountRechargeActivity activity) {
		this.activity = activity;
		this.confirmActivity = null;
	}

	public RechargeSubmitTask(ConfirmRechargeOrderActivity activity) {
		this.activity = null;
		this.confirmActivity = activity;
	}

	/*
	 * 执行方法
	 */
	@SuppressWarnings("unchecked")
	protected String submitRecharge(List<NameValuePair>[] params) {
		List<NameValuePair> pairs = null;
		if (params.length > 0)
			pairs = params[0];
		// The request goes through DataRepository with the first parameter list, or null if none was
		// given.
		this.result = DataRepository.getInstance(AccountRechargeActivity.getContext(activity))
				.createRechargeOrder(pairs);
		return this.result.status;
	}

	/*
	 * 判断参数字符串是否为"ok"且result.order不为空, 给rechargeTask赋值 如果条件满足,
	 * intent使用putExtra("com.pelsator.www.intent.extra.ORDER", rechargeTask)
	 * 调用startActivityForResult启动ConfirmRechargeOrderActivity.class
	 * 否则参数字符串为"server.netover", 弹出网络错误提示 否则 根据错误码
	 * 弹出提示 最后, 调用隐藏进度条提示
	 */
	protected void onRechargeResult(String status) {
		// Both conditions are needed: an "ok" status without an order falls through to the
		// error-code toast.
		if ((status.equals("ok")) && (this.result.order != null)) {
			AccountRechargeActivity.setRechargeOrder(this.activity, this.result.order);
			Intent intent = new Intent(AccountRechargeActivity.getContext(activity),
					ConfirmRechargeOrderActivity.class);
			intent.putExtra(
					"com.pelsator.www.intent.extra.ORDER",
					AccountRechargeActivity.getRechargeOrder(activity));
			// The confirmation page's result comes back to this activity under request code 1.
			this.activity.startActivityForResult(intent, 1);
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(AccountRechargeActivity.getContext(activity), R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(AccountRechargeActivity.getContext(activity),
					errorMessages.getMessage(this.result.errorCode),
					Toast.LENGTH_SHORT);
		}
		// The loading view is hidden on every branch, including success after the confirmation
		// page is started.
		this.activity.hideLoading();
	}

	protected String putRecharge(List<NameValuePair> ...params) {
		List<NameValuePair> pairs = null;
		if (params.length > 0) {
			pairs = params[0];
    	}
		
		response = DataRepository.getInstance(ConfirmRechargeOrderActivity.getActivityContext(confirmActivity)).putRechargeOrder(pairs);
		
		return response.status;
	}

	protected void handleResult(String status) {
		if (status.equals("ok")) {
			// Only the "alipaymobile" payment code chains a payment task; dismissLoading is not
			// called on the ok path.
			if (ConfirmRechargeOrderActivity.getPaymentCode(confirmActivity) != null && "alipaymobile".equals(ConfirmRechargeOrderActivity.getPaymentCode(confirmActivity))) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		    	pairs.add(new BasicNameValuePair("order", ConfirmRechargeOrderActivity.getOrder(confirmActivity).orderId));
		    	// The task receives the order id under "order" and "raw" under "linker" as its
		    	// first parameter list.
		    	pairs.add(new BasicNameValuePair("linker", "raw"));
				new RechargePayTask(confirmActivity).execute(new List[]{pairs}); 
			}
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(ConfirmRechargeOrderActivity.getActivityContext(confirmActivity), errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			confirmActivity.dismissLoading();
		}
	}

	/*
	 * 执行方法之前 显示进度条提示
	 */
	protected void onPreExecute() {
		// Only the first mode shows a message here; confirm mode shows none in onPreExecute.
		if (activity != null) {
			AccountRechargeActivity.showMessage(activity, "正在提交订单");
		}
	}

	/*
	 * 返回执行方法
	 */
	@SuppressWarnings("unchecked")
	protected Object doInBackground(Object[] params) {
		if (confirmActivity != null) {
			// AsyncTask hands the arguments over as Object[]; copying them into a List[] gives the
			// typed array the helpers expect, and throws ArrayStoreException if an argument is not
			// a List.
			return putRecharge(java.util.Arrays.copyOf(params, params.length, List[].class));
		}
		return submitRecharge(java.util.Arrays.copyOf(params, params.length, List[].class));
	}

	/*
	 * 执行方法之后 调用结果处理方法
	 */
	protected void onPostExecute(Object status) {
		// Chooses the handler by the same confirmActivity check that doInBackground used.
		if (confirmActivity != null) {
			handleResult((String) status);
			return;
		}
		onRechargeResult((String) status);
	}
}
