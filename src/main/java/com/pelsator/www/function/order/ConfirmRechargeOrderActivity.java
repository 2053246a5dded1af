/*
 * Shows a recharge order's number and amount, lists the payment options that arrive later, and
 * submits the one the user picks. onCreate reads the Order from the intent and starts an
 * OrderInfoTask with this activity. The static accessors at the end let code holding the activity
 * do several things: store paymentList, build the rows through refreshPaymentItems, show a
 * progress dialog, and reach the handler, the order and the chosen paymentCode. Tapping pay runs
 * submitOrder, which records paymentCode and starts a RechargeSubmitTask. The handler expects a
 * String result in msg.obj.
 */
package com.pelsator.www.function.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.function.account.AccountRechargeActivity;
import com.pelsator.www.function.account.RechargeResultActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.OrderInfoTask;
import unnamed.Order;
import unnamed.PayResult;
import unnamed.PaymentInfo;
import unnamed.RechargeSubmitTask;

public class ConfirmRechargeOrderActivity extends BaseActivity {
	private Context activityContext = this;

	private TextView orderNoView;
	private TextView priceView;
	private LinearLayout paymentListView;

	private PaymentInfo paymentList;
	/**
	 * Index into paymentList.payments and paymentViews of the checked row. The default 0 matches
	 * the row that starts checked when the list is built.
	 */
	int selectedIndex;

	private String paymentCode;
	private Order order;
	
	/**
	 * Rows kept in the same order as paymentList.payments, so a row's tag is also its index in
	 * this list.
	 */
	ArrayList<View> paymentViews;

	/**
	 * Builds one row per payment, in list order, and appends it to paymentListView. A code
	 * matching none of the branches keeps the layout's own icon.
	 */
	private void addPaymentItems() {
		for (int i = 0; i < paymentList.payments.size(); i++) {
			View view = LayoutInflater.from(ConfirmRechargeOrderActivity.this).inflate(R.layout.payment_list_item, null);
			if (paymentList.payments.get(i).code.equals("self")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_balance_plugin);
			} else if (paymentList.payments.get(i).code.equals("alipaymobile")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_alipay_plugin);
			} else if (paymentList.payments.get(i).code.equals("kuaibillmobile")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_99bill_plugin);
			} else if (paymentList.payments.get(i).code.equals("yeepay")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_yeepay_plugin);
			} else if (paymentList.payments.get(i).code.equals("unionpaymobile")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_unionpay_plugin);
			} else if (paymentList.payments.get(i).code.equals("lianlianpay")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_lianlianpay_plugin);
			} else if (paymentList.payments.get(i).code.equals("icbc")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_icbc_plugin);
			} else if (paymentList.payments.get(i).code.equals("allinpay")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_allin_plugin);
			} else if (paymentList.payments.get(i).code.equals("cod")) {
				((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_daofu_plugin);
			}
			((TextView) view.findViewById(R.id.name)).setText(paymentList.payments.get(i).name);
			((TextView) view.findViewById(R.id.pay_tips)).setText(paymentList.payments.get(i).tips);
			// The tag carries the position, so the shared click logic can find this row's payment
			// and view.
			view.setTag(i);
			// Only the first row starts checked, in step with the default selectedIndex of 0.
			if (i == 0) {
				((RadioButton) view.findViewById(R.id.checked)).setChecked(true);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((RadioButton) paymentViews.get(selectedIndex).findViewById(R.id.checked)).setChecked(false);
					// The old row is cleared before selectedIndex moves, so one radio stays
					// checked. For example, tapping row 2 while row 0 is chosen unchecks 0 and
					// then checks 2.
					selectedIndex = (Integer) v.getTag();
					((RadioButton) paymentViews.get(selectedIndex).findViewById(R.id.checked)).setChecked(true);
				}
			});
			paymentListView.addView(view);
			paymentViews.add(view);
		}
	}

	/**
	 * Sends the chosen payment for this order. paymentCode is saved first so it can be read back
	 * through getPaymentCode while the request runs.
	 */
	final void submitOrder() {
		// Nothing to pay with until the payment options have come.
		if (paymentList == null || paymentList.payments.size() == 0) {
			return;
		}
		showProgressDialog("正在提交数据，请稍后...");
		paymentCode = paymentList.payments.get(selectedIndex).code;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server gets the order id and the payment's id. The payment code stays local in
		// paymentCode.
		params.add(new BasicNameValuePair("order", order.orderId));
		params.add(new BasicNameValuePair("payment_id", paymentList.payments.get(selectedIndex).id));
		new RechargeSubmitTask(ConfirmRechargeOrderActivity.this).execute(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.pay_recharge);
		setTitleText("确认充值");
		// Later steps dereference order without a check, so the starting intent must carry this
		// extra as an Order.
		order = (Order) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");
		
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		orderNoView = (TextView) findViewById(R.id.order_no);
		orderNoView.setText(order.orderId);
		priceView = (TextView) findViewById(R.id.price);
		priceView.setText(CommonUtils.trimTrailingZeros(order.money) + "元");
		paymentListView = (LinearLayout) findViewById(R.id.payment_list);
		// Created before the task starts, so rows built from its results have a list to join.
		paymentViews = new ArrayList<View>();
		new OrderInfoTask(ConfirmRechargeOrderActivity.this).execute();
	}
	
	/**
	 * Built with the activity on the main thread, so its messages are handled there. A message
	 * with no obj is ignored; otherwise obj must be a String that PayResult can parse.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				return;
			}
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// Only status "9000" opens RechargeResultActivity with the order and the raw result
			// text, sets result code 5 for the caller and finishes. For any status, the result's
			// message is then shown as a toast.
			if (resultStatus.equals("9000")) {
				Intent resultIntent = new Intent(activityContext, RechargeResultActivity.class);
				resultIntent.putExtra("com.pelsator.www.intent.extra.ORDER", order);
				resultIntent.putExtra("com.pelsator.www.intent.extra.ARG1", String.valueOf(msg.obj));
				activityContext.startActivity(resultIntent);
				setResult(5, new Intent(activityContext, AccountRechargeActivity.class));
				finish();
			}
			CommonUtils.showToast(activityContext, payResult.getMessage(), Toast.LENGTH_SHORT);
		}
	};

	/**
	 * These static accessors expose private state to code that holds an instance, such as the
	 * tasks built with this activity.
	 */
	public static Context getActivityContext(ConfirmRechargeOrderActivity activity) {
		return activity.activityContext;
	}

	public static String getPaymentCode(ConfirmRechargeOrderActivity activity) {
		return activity.paymentCode;
	}

	public static Handler getHandler(ConfirmRechargeOrderActivity activity) {
		return activity.handler;
	}

	public static Order getOrder(ConfirmRechargeOrderActivity activity) {
		return activity.order;
	}

	public static PaymentInfo getPaymentList(ConfirmRechargeOrderActivity activity) {
		return activity.paymentList;
	}

	public static PaymentInfo setPaymentList(ConfirmRechargeOrderActivity activity, PaymentInfo paymentList) {
		activity.paymentList = paymentList;
		return paymentList;
	}

	/**
	 * Appends rows for the current paymentList. setPaymentList must come first, because
	 * addPaymentItems reads that field without a null check.
	 */
	public static void refreshPaymentItems(ConfirmRechargeOrderActivity activity) {
		activity.addPaymentItems();
	}

	public static void showLoading(ConfirmRechargeOrderActivity activity, String message) {
		activity.showProgressDialog(message);
	}
}
