/*
 * Shows a cart order for confirmation, lets the user pick consignee, express option and payment
 * method, and submits the order for payment. onCreate reads the order, cart data and SKU map from
 * the launching intent, lists the items, sums the weight of "stuff" items and starts
 * OrderInfoTask. Results from chooser screens and payment flows come back through
 * onActivityResult, onNewIntent and the two handlers. The fields consignee, express, freight,
 * insufficientBalance and paymentMethod are shared state that onPayClicked checks before
 * submitOrder starts SubmitOrderTask. Static accessors at the end give outside code access to this
 * state and to the private methods.
 */
package com.pelsator.www.function.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.PayResultActivity;
import com.pelsator.www.R;
import com.pelsator.www.common.views.CartCofirmItemView;
import com.pelsator.www.common.views.PaymentItemView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttrValue;
import unnamed.CacheHolder;
import unnamed.CartData;
import unnamed.CartItem;
import unnamed.CityItem;
import unnamed.CommonUtils;
import unnamed.CartExpressClickListener;
import unnamed.Consignee;
import unnamed.Order;
import unnamed.OrderInfoTask;
import unnamed.PayResult;
import unnamed.PaymentInfo;
import unnamed.PaymentTypeDialogListener;
import unnamed.Product;
import unnamed.ResultCallback;
import unnamed.ShowDetailClickListener;
import unnamed.ExpressOption;
import unnamed.SubmitOrderTask;
import unnamed.UpdateAddressTask;
import unnamed.MemberInfo;

public class CartConfirmActivity extends BaseActivity implements
		ResultCallback {
	
	private Context context = this;
	public Button payButton;
	private MemberInfo account;
	private PaymentInfo paymentOption;
	private TextView remainingSumView, noRemainingSumView;

	/**
	 * Set only by updateBalanceHint; while true, choosing the "self" payment method shows a toast
	 * instead of the confirmation dialog.
	 */
	private Boolean insufficientBalance = false;
	/**
	 * True when at least one cart item has type "stuff"; then a consignee and an express option
	 * are required before paying, and their ids go into the submit request.
	 */
	boolean needsExpress = false;
	
	
	/**
	 * Sum of weight times quantity over "stuff" items, with "kg" weights multiplied by 1000, so a
	 * value of 1000 here matches 1 Kg in the express text, which divides units by 1000.
	 */
	private double  totalWeight = 0.0;
	private Consignee consignee;
	private ExpressOption express;
	/**
	 * Stays 0.0 until an express option is known; it is added to order.totalPrice for the shown
	 * price and for the balance check.
	 */
	private double freight = 0.0;

	private TextView consigneeView, expressView, freightView, orderPriceView;
	private View expressWayView;
	public Order order;
	private CartData cartData;
	private HashMap<String, ArrayList<AttrValue>> skuMap;
	private LinearLayout  dealContainer;

	/**
	 * Set by onResult; onPayClicked does nothing while it is null.
	 */
	private CityItem paymentMethod;

	private AlertDialog payDialog;
	/**
	 * Only read and written through getPaymentType and setPaymentType.
	 */
	private String paymentType = "mobile_debit";
	private LinearLayout paymentListLayout;

	/**
	 * Expects msg.obj to be the raw result string. Only a status of "9000" opens the result screen
	 * with type 1 and closes this activity, and the message toast is shown in every case, success
	 * included.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				PayResult payResult = new PayResult((String) msg.obj);
				if (payResult.getResultStatus().equals("9000")) {
					openPayResult(context, 1, (String) msg.obj);
					finish();
				}
				CommonUtils.showToast(context, payResult.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	};
	
	
	
	
	/**
	 * Built by createSubmitHandler during field initialisation.
	 */
	private Handler submitHandler = createSubmitHandler();

	/**
	 * Starts PayResultActivity with the current order, a fixed Product with code "cart", the
	 * result type and an optional extra string. Callers pass types 1, 3, 4, 5 and 6 on different
	 * payment paths. It does not finish this activity; callers that need that do it themselves.
	 */
	private void openPayResult(Context context, int type, String arg1) {
		Intent i = new Intent(context, PayResultActivity.class);
		i.putExtra("com.pelsator.www.intent.extra.ORDER", order);
		Product deal = new Product();
		deal.type = "购物车商品";
		deal.code = "cart";
		deal.remark="0";
		i.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", deal);
		i.putExtra("com.pelsator.www.intent.extra.TYPE", type);
		i.putExtra("com.pelsator.www.intent.extra.ARG1", arg1);
		startActivity(i);
	}

	/**
	 * Operation 5 acts the same as the pay button; every other operation is left to the base
	 * class.
	 */
	@Override
	protected void onOperation(int op) {
		if (op == 5) {
			onPayClicked();
		} else {
			super.onOperation(op);
		}
	}

	/**
	 * Called back with the chosen payment method; until then onPayClicked returns without doing
	 * anything.
	 */
	@Override
	public void onResult(CityItem payment) {
		paymentMethod = payment;
	}

	/**
	 * Branches on resultCode alone, so each code must be unique across the screens and payment
	 * flows started from here. The base class is called afterwards for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch (resultCode) {
		case 2:
			// 手动选择完收货地址
			Consignee consi = (Consignee) data.getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE");
			consignee = consi;
			// A new address can change the express choice, so the old one is dropped and
			// onPayClicked will ask for a new one; freight and the shown price keep their values
			// until case 3 runs.
			express = null;
			// just reset and select again
			expressView.setText(getString(R.string.express_no_choose));
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("order", order.orderId));
			pairs.add(new BasicNameValuePair("address_id", consignee.id));
			showProgress("正在切换收货人，请稍后...");
			// Sends the order id and the new address id to the server while a progress dialog is
			// shown.
			new UpdateAddressTask(this).execute(pairs);

			consigneeView.setText(consi.name + " " + CommonUtils.maskMiddle(consi.phone) + " " + consi.region + " "
					+ consi.address);
			
			
			

			break;
		case 3:
			// 手动选择完配送方式
			ExpressOption exp = (ExpressOption) data.getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_EXPRESS");
			express = exp;
			// just reset and select again
			expressView.setText(express.name + "\n"+"首重：" + exp.firstUnit.intValue() / 1000.0 + "Kg/" + CommonUtils.trimTrailingZeros(""+exp.firstPrice) + "元" +"\n"+"续重：" + exp.continueUnit.intValue() / 1000.0 + "Kg/" + CommonUtils.trimTrailingZeros(""+exp.continuePrice) + "元");
			// Freight is the step price of the chosen option for the summed weight of "stuff"
			// items.
			freight = CommonUtils.calculateStepPrice(exp,new BigDecimal( Double.toString(totalWeight)).doubleValue());
			freightView.setText(CommonUtils.trimTrailingZeros(String.valueOf((freight)))+"元");
			// Adds through BigDecimal built from strings so decimal prices add exactly, e.g.
			// totalPrice "99.5" plus freight 10.0 gives 109.5.
			double price  =  new BigDecimal( order.totalPrice).add(new BigDecimal(Double.toString(freight))).doubleValue();
			orderPriceView.setText(CommonUtils.trimTrailingZeros(""+price)+"元");
			// Recomputes insufficientBalance for the new total.
			updateBalanceHint();
			break;

		// Payment failed: the user is told to pick another method or resubmit, and this screen
		// closes.
		case 5:
			CommonUtils.showToast(this, "支付失败,请选择其他支付方式,或者重新提交订单.", Toast.LENGTH_LONG);
			finish();
			break;
			
		case 4:
			openPayResult(context, 4, null);
			finish();
			break;
		
		// Opens the result screen with type 6 but keeps this activity open, unlike cases 4 and 5.
		case 14:
			openPayResult(context, 6, null);
			break;
			
		// Expects a "pay_result" extra of success, fail or cancel, compared case-insensitively;
		// any other value does nothing.
		case RESULT_OK:
			String  payResult = data.getExtras().getString("pay_result"); 

			if(payResult.equalsIgnoreCase("success")){
				openPayResult(context, 1, null);
				finish();
			}else if(payResult.equalsIgnoreCase("fail")){
				CommonUtils.showToast(this,"支付失败",Toast.LENGTH_LONG);
			}else if(payResult.equalsIgnoreCase("cancel")){
				CommonUtils.showToast(this,"用户中途取消操作",Toast.LENGTH_LONG);
			}
			
			break;
		// Reads the JSON string extra "result" and succeeds only when its "allinpay_pay_res"
		// equals "allinpay_pay_success". A JSON error leaves the value null, which is shown as a
		// failure, and a null intent is ignored.
		case 1356:
			if (data != null) {
				String allinpayResult = null;
				try {
					JSONObject object = new JSONObject(data.getExtras().getString("result"));
					allinpayResult = object.getString("allinpay_pay_res");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ((allinpayResult != null) && allinpayResult.equals("allinpay_pay_success")) {
					openPayResult(context, 4, null);
					finish();
				} else {
					CommonUtils.showToast(this, "支付失败", Toast.LENGTH_LONG);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Handles a relaunch carrying "orderId" and "payResult"; both must be non-empty, and payResult
	 * must be numeric or parseInt throws NumberFormatException. Code 1 opens the result screen
	 * with type 3 and closes, 0 and 2 only show toasts, and other codes are ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		String orderId = intent.getStringExtra("orderId");
		String payResult = intent.getStringExtra("payResult");
		if (TextUtils.isEmpty(orderId) == false && TextUtils.isEmpty(payResult) == false) {
			switch (Integer.parseInt(payResult)) {
			case 0:
				CommonUtils.showToast(context, "交易取消", Toast.LENGTH_SHORT);
				break;
			case 1:
				openPayResult(context, 3, null);
				finish();
				break;
			case 2:
				CommonUtils.showToast(context, "支付失败", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}

		}

		super.onNewIntent(intent);
	}
	
	
	/**
	 * Views are bound before showCartItems fills them. The order extra must be read first, since a
	 * cart with "stuff" items reads order.consignee and order.express.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.confirm_cart_order);  
		setTitleRes(R.string.payorder_confirm_order);
		setOperationLabel("确认支付");
		// May be null; then no balance is shown and updateBalanceHint skips its check.
		account = CacheHolder.get(this);
		dealContainer = (LinearLayout) findViewById(R.id.cart_deal_container);
		consigneeView = (TextView) findViewById(R.id.consignee);
		consigneeView.setOnClickListener(new ShowDetailClickListener(this));
		expressView = (TextView) findViewById(R.id.express);
		expressView.setOnClickListener(new CartExpressClickListener(this));
		remainingSumView = (TextView) findViewById(R.id.remaining_sum);
		freightView = (TextView) findViewById(R.id.deal_freight);
		
		orderPriceView = (TextView) findViewById(R.id.order_price);
		expressWayView = findViewById(R.id.rl_express_way);
		paymentListLayout = (LinearLayout) findViewById(R.id.payment_list);
		noRemainingSumView = (TextView) findViewById(R.id.no_remaining_sum);

		payButton = (Button) findViewById(R.id.pay);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPayClicked();
			}
		});

		/**
		 * 易宝支付方式
		 */
		final String[] payArr = new String[] { "易宝储蓄卡支付", "易宝信用卡支付" };
		// Dialog offered when the payment method code is "yeepay"; the selected index goes to
		// PaymentTypeDialogListener.
		payDialog = new AlertDialog.Builder(this).setTitle(R.string.choose_operation)
				.setItems(payArr, new PaymentTypeDialogListener(this)).create();
		payDialog.setCanceledOnTouchOutside(true); // 点击屏幕外关闭对话框
		
		
		

		
		order = (Order) this.getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");
		cartData = (CartData) this.getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DATA");
		// Maps product id to attribute values. showCartItems looks up each item here, so the map
		// must be non-null whenever the cart has items.
		skuMap = (HashMap<String, ArrayList<AttrValue>>) this.getIntent().getSerializableExtra("com.pelsator.www.intent.extra.TYPE");

		showCartItems();
		
		
		if (account != null) {
			remainingSumView.setText(account.balance+"元");
		}

		// Loads order info in the background with this activity passed to the task.
		showProgress("正在加载数据...");
		new OrderInfoTask(this).execute(new Void[0]);
	}

	/**
	 * Only messages with what 1 are handled. msg.obj is parsed as JSON; a ret_code of "0000" or
	 * "2008" shows a success toast and opens the result screen with type 5 without closing this
	 * one, and any other code shows ret_msg.
	 */
	private Handler createSubmitHandler() {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String response = (String) msg.obj;
				switch (msg.what) {
				case 1:
				
					JSONObject result = CommonUtils.parseJson(response);
					String ret_code = result.optString("ret_code");
					String ret_msg = result.optString("ret_msg");
					if ("0000".equals(ret_code) || "2008".equals(ret_code)) {
						CommonUtils.showToast(context, "支付成功", Toast.LENGTH_LONG);
						openPayResult(context, 5, null);
					} else {
						CommonUtils.showToast(context, ret_msg, Toast.LENGTH_LONG);
					}
					break;

				} // case end
				super.handleMessage(msg);
			}// handle end
		};// handler end
	}

	
	
	/**
	 * Adds one row per cart item and, for "stuff" items, adds to totalWeight and shows the express
	 * section. E.g. weight 1.5 with unit "kg" and quantity 2 adds 1.5 × 1000 × 2 = 3000, while 300
	 * in another unit with quantity 2 adds 600. Nothing happens if cartData or its items are null.
	 */
	private void showCartItems() {
		if (cartData != null && cartData.items != null) {
			needsExpress=false;

			for (CartItem item : cartData.items) {
				CartCofirmItemView itemView = new CartCofirmItemView(this, item, skuMap.get(item.productId) );
				dealContainer.addView(itemView);
				
				if(item.type.equals("stuff")){
					if(needsExpress ==false){
						needsExpress=true;
					}
					
					if(item.weightUnit.equals("kg")){
						// Values go through String into BigDecimal so the sum is exact in decimal
						// before it is turned back into a double.
						BigDecimal bigTotal = new BigDecimal(String.valueOf(totalWeight));//转换成BigDecimal
						BigDecimal bigWeight = new BigDecimal(String.valueOf(item.weight));//转换成BigDecimal
						BigDecimal bigCount = new BigDecimal(String.valueOf(item.quantity));//转换成BigDecimal
						BigDecimal bigK = new BigDecimal("1000");//转换成BigDecimal
						totalWeight =bigTotal.add(bigWeight.multiply(bigK).multiply(bigCount)).doubleValue();
					}else{
						BigDecimal bigTotal = new BigDecimal(String.valueOf(totalWeight));//转换成BigDecimal
						BigDecimal bigWeight= new BigDecimal(String.valueOf(item.weight));//转换成BigDecimal
						BigDecimal bigCount = new BigDecimal(String.valueOf(item.quantity));//转换成BigDecimal
					    totalWeight = bigTotal.add(bigWeight.multiply(bigCount)).doubleValue();
					}
					
					expressWayView.setVisibility(View.VISIBLE);
					findViewById(R.id.express_lab).setVisibility(View.VISIBLE);
				}
				
			}
			
			if (needsExpress) {
				// 显示选择收货地址
				expressWayView.setVisibility(View.VISIBLE);
				updateDeliveryInfo();
			}
		}
	}
	

	/**
	 * Copies consignee and express from the server order, when present, into the shared fields so
	 * onPayClicked accepts them without a manual choice. Freight, total price and the balance hint
	 * are computed only when an express option came with the order.
	 */
	private void updateDeliveryInfo() {
		if (order.consignee != null) {
			consignee = order.consignee;
			consigneeView.setText(consignee.name + " " +  CommonUtils.maskMiddle( consignee.phone)+ " " + consignee.region + " "
					+ consignee.address);
		} else {
			consigneeView.setText("请选择收货人");
		}
		if (order.express != null) {
			express = order.express;
			expressView.setText(express.name + "\n"+"首重：" + express.firstUnit.intValue() / 1000.0 + "Kg/" + CommonUtils.trimTrailingZeros(""+express.firstPrice) + "元" +"\n"+"续重：" + express.continueUnit.intValue() / 1000.0 + "Kg/" + CommonUtils.trimTrailingZeros(""+express.continuePrice) + "元");
			freight = CommonUtils.calculateStepPrice(express,new BigDecimal( Double.toString(totalWeight)).doubleValue());
			freightView.setText(CommonUtils.trimTrailingZeros(""+(freight))+"元");
			double price = new BigDecimal( order.totalPrice).add(new BigDecimal( Double.toString(freight))).doubleValue();
			
			orderPriceView.setText(CommonUtils.trimTrailingZeros(""+price)+"元");
			updateBalanceHint();
		} else {
			expressView.setText("请选择快递方式");
		}
	}

	/**
	 * Appends a new row for the current paymentOption on each call, so rows add up in
	 * paymentListLayout. This activity is passed as the row's ResultCallback.
	 */
	private void addPaymentItemView() {
		PaymentItemView view = new PaymentItemView(context, paymentOption, this);
		paymentListLayout.addView(view);
	}

	/**
	 * Compares the parsed account balance with order total plus freight; e.g. balance "100"
	 * against 99.5 + 10.0 = 109.5 sets insufficientBalance and shows the warning view. Does
	 * nothing when no account is cached, and account.balance must be numeric or parseDouble
	 * throws.
	 */
	private void updateBalanceHint() {
		if (account != null) {
			
			insufficientBalance = Double.parseDouble(account.balance) < new BigDecimal( order.totalPrice).add(new BigDecimal( Double.toString(freight))).doubleValue();
			if (insufficientBalance) {
				noRemainingSumView.setVisibility(View.VISIBLE);
			} else {
				noRemainingSumView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks run in order: consignee and express, only for orders needing delivery, then the
	 * payment method, then a branch on its code. "self" pays from the balance after confirmation
	 * unless the balance is short, "yeepay" opens the card-type dialog, and any other code submits
	 * at once.
	 */
	final void onPayClicked() {

		if (needsExpress) {

			if (consignee == null) {
				CommonUtils.showToast(context, "\u672a\u9009\u62e9\u6536\u8d27\u4eba\uff0c\u8bf7\u9009\u62e9\u6536\u8d27\u4eba",
						Toast.LENGTH_LONG);
				return;
			}
			if (express == null) {
				CommonUtils.showToast(context,"\u672a\u9009\u62e9\u914d\u9001\u65b9\u5f0f\uff0c\u8bf7\u9009\u62e9\u914d\u9001\u65b9\u5f0f",
						Toast.LENGTH_LONG);
				return;
			}
		}

		// Nothing to pay with until the payment options have come.
		if (paymentMethod == null) {
			return;
		}
		if (paymentMethod.code.equals("self")) {
			if (insufficientBalance) {
				CommonUtils.showToast(context, "余额不足，请选择其他付款方式", Toast.LENGTH_LONG);
			} else {
				new AlertDialog.Builder(CartConfirmActivity.this)
						.setMessage("是否使用余额支付？")
						.setCancelable(false)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								submitOrder();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
							}
						}).show();
			}
		} else if (paymentMethod.code.equals("yeepay")) {
			payDialog.show();
		} else {
			submitOrder();
		}
	}
	
	
	/**
	 * Requires paymentMethod, and also express and consignee when needsExpress, to be non-null;
	 * onPayClicked checks these before calling. It sends the order id and payment id, plus
	 * express, address and phone for orders needing delivery.
	 */
	private void submitOrder() {
		showProgress("\u6b63\u5728\u63d0\u4ea4\u6570\u636e\uff0c\u8bf7\u7a0d\u540e...");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("order", order.orderId));
		pairs.add(new BasicNameValuePair("payment_id", paymentMethod.id));
		if (needsExpress) {
			pairs.add(new BasicNameValuePair("express_id", express.id));
			pairs.add(new BasicNameValuePair("address_id", consignee.id));
			pairs.add(new BasicNameValuePair("phone", consignee.phone));
		}
		new SubmitOrderTask(this).execute(pairs);
	}
	
	/**
	 * Reports resume and pause to the MobclickAgent analytics agent alongside the base lifecycle.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Static accessors let code outside the class read and change private state and call private
	 * methods. Getters return the live fields, and each setter returns the value it stored.
	 */
	public static Context getContext(CartConfirmActivity activity) {
		return activity.context;
	}

	public static CartData getCartData(CartConfirmActivity activity) {
		return activity.cartData;
	}

	public static PaymentInfo getPaymentOption(CartConfirmActivity activity) {
		return activity.paymentOption;
	}

	public static PaymentInfo setPaymentOption(CartConfirmActivity activity, PaymentInfo paymentOption) {
		activity.paymentOption = paymentOption;
		return paymentOption;
	}

	public static void refreshBalance(CartConfirmActivity activity) {
		activity.updateBalanceHint();
	}

	/**
	 * Appends another payment row on each call.
	 */
	public static void refreshPaymentList(CartConfirmActivity activity) {
		activity.addPaymentItemView();
	}

	public static TextView getNoRemainingSumView(CartConfirmActivity activity) {
		return activity.noRemainingSumView;
	}

	public static void showLoading(CartConfirmActivity activity, String message) {
		activity.showProgress(message);
	}

	public static Consignee getConsignee(CartConfirmActivity activity) {
		return activity.consignee;
	}

	public static Consignee setConsignee(CartConfirmActivity activity, Consignee consignee) {
		activity.consignee = consignee;
		return consignee;
	}

	public static TextView getConsigneeView(CartConfirmActivity activity) {
		return activity.consigneeView;
	}

	public static ExpressOption getExpress(CartConfirmActivity activity) {
		return activity.express;
	}

	public static double getFreight(CartConfirmActivity activity) {
		return activity.freight;
	}

	public static CityItem getPaymentMethod(CartConfirmActivity activity) {
		return activity.paymentMethod;
	}

	public static String getPaymentType(CartConfirmActivity activity) {
		return activity.paymentType;
	}

	public static String setPaymentType(CartConfirmActivity activity, String paymentType) {
		activity.paymentType = paymentType;
		return paymentType;
	}

	/**
	 * Calls submitOrder directly, without the checks done in onPayClicked.
	 */
	public static void triggerSubmit(CartConfirmActivity activity) {
		activity.submitOrder();
	}

	public static Handler getPayHandler(CartConfirmActivity activity) {
		return activity.payHandler;
	}

	public static Handler getSubmitHandler(CartConfirmActivity activity) {
		return activity.submitHandler;
	}

	public static void showPayResult(CartConfirmActivity activity, Context context, int type, String arg1) {
		activity.openPayResult(context, type, arg1);
	}
}
