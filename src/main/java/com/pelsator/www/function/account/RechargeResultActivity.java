/*
 * Shows the outcome of a recharge payment. onCreate reads the order and a stream value from the
 * launching Intent, shows the price, then starts a PaymentResultTask that is handed this activity
 * and posts the order id and stream. The static accessors below expose the private container, icon
 * and label views, and relay messages, to code outside this class. The views are looked up before
 * the task is created, so they already exist when the task is handed this activity.
 */
package com.pelsator.www.function.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.Order;
import unnamed.PaymentResultTask;
import unnamed.CommonUtils;

public class RechargeResultActivity extends BaseActivity {
	private Order order;
	private View container;
	private ImageView icon;
	private TextView label;
	/**
	 * Starts empty, but onCreate overwrites it with the ARG1 extra, which is null when the Intent
	 * lacks that extra.
	 */
	private String stream = "";
	
	public static View getContainer(RechargeResultActivity activity) {
		return activity.container;
	}
	
	public static void relayMessage(RechargeResultActivity activity, String msg) {
		activity.showMessage(msg);
	}
	
	public static TextView getLabel(RechargeResultActivity activity) {
		return activity.label;
	}
	
	public static ImageView getIcon(RechargeResultActivity activity) {
		return activity.icon;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.recharge_result_activity);
		setTitleText(R.string.recharge_result);
		
		// The order extra is required, because its money and orderId are read below without a null
		// check.
		order = (Order) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");
		stream = getIntent().getStringExtra("com.pelsator.www.intent.extra.ARG1");
		
		label = (TextView) findViewById(R.id.label);
		container = findViewById(R.id.container);
		icon = (ImageView) findViewById(R.id.icon);
		
		// back button listener
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// set price
		((TextView) findViewById(R.id.price)).setText(CommonUtils.trimTrailingZeros(order.money) + "元");
		// for payment result
		PaymentResultTask task = new PaymentResultTask(this);
		// Parameters are sent as name/value pairs: "order" carries the order id and "stream"
		// carries the ARG1 value.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("order", order.orderId));
		parameters.add(new BasicNameValuePair("stream", stream));
		task.execute(parameters);
	}
}
