/*
 * Shows a checkout screen for an order passed in by intent, then submits the chosen payment.
 * onCreate reads the product, order, per-unit promotion and selected attribute values from the
 * intent, builds the views, and starts a loading task. The static accessors near the end let code
 * holding this activity read and change its private fields, run its private steps, and reach the
 * two result handlers. Freight, account balance and the useBalance flag all feed
 * updatePayableAmount, which decides whether the payment list is shown. onPayClicked checks that
 * the order is ready, then submitOrder sends the parameters to PayMethodSelectTask. Results come
 * back through the handlers, onActivityResult and onNewIntent.
 */
package com.pelsator.www;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressInvalidTask;
import unnamed.AttrValue;
import unnamed.CacheHolder;
import unnamed.CommonUtils;
import unnamed.Consignee;
import unnamed.ConfirmClickListener;
import unnamed.ExpressClickListener;
import unnamed.Order;
import unnamed.OrderInfoLoadTask;
import unnamed.PayMethodSelectTask;
import unnamed.PayResult;
import unnamed.PaymentInfo;
import unnamed.PaymentTypeClickListener;
import unnamed.Product;
import unnamed.ExpressOption;
import unnamed.MemberInfo;
import unnamed.ValueUtils;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so getContext can hand out the activity as a Context.
	 */
	private Context context = ConfirmOrderActivity.this;
	/**
	 * Index into both paymentInfo.payments and paymentViews; it starts at 0 to match the first
	 * item, which addPaymentItemViews checks by default.
	 */
	int selectedPayment = 0;
	/**
	 * Sent as payment_id when the balance covers the whole amount; setSelfPaymentId can replace
	 * the "0" default.
	 */
	private String selfPaymentId = "0";
	private String paymentMethod = "mobile_debit";
	public ProgressDialog progressDialog;
	private View expressRow;
	private Product deal;
	private TextView orderLabel,dealPrice,orderPrice,freightView,remainingSum,goodsNum,
		consigneeView,expressView,anotherPayView;
	TextView payRemainView;
	private LinearLayout paymentList;
	public Button payButton;
	private EditText orderNote;
	private ExpressOption express;
	private Consignee consignee;
	private MemberInfo account;
	private ScrollView rootView;
	private CountDownTimer payCountDown;
	/**
	 * Freight uses the same unit as weight, while weight is in grams: a deal with unit "kg" is
	 * multiplied by 1000, and express units are divided by 1000 for display in Kg.
	 */
	private double freight = 0;
	private double weight = 0;
	/**
	 * Discount per unit; showOrderSummary multiplies it by goodsCount before showing it.
	 */
	private double promotion = 0;//优惠的金额
    private PaymentInfo paymentInfo;
    private ArrayList<AttrValue> stuffTypes;
    public Order order;
	/**
	 * useBalance mirrors the checkbox. balanceCovers is only recomputed while useBalance is true,
	 * so it is read together with useBalance.
	 */
	boolean useBalance = false;
	private boolean balanceCovers = false;
	CheckBox useBalanceBox;
	private AlertDialog paymentChooser;
	private String paymentType;
	/**
	 * Parallel to paymentInfo.payments: the view at index i shows payment i and has i as its tag.
	 */
	ArrayList<View> paymentViews;
	
	public void onClick(View view) {
		if (view == payButton) 
			onPayClicked(); 
		 // Clicks are passed on to the base activity, including clicks on the pay button.
		 super.onClick(view);
	}
	
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		super.setContentLayout(com.pelsator.www.R.layout.pay_order);
		// deal and stuffTypes are used without null checks (initViews calls stuffTypes.size()), so
		// the caller must put both extras in the intent.
		deal = (Product)getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL");
		order = (Order) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");
		promotion = getIntent().getDoubleExtra("com.pelsator.www.intent.extra.ARG1", 0);
		stuffTypes = (ArrayList<AttrValue>) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.TYPE");
		setTitleRes(R.string.payorder_confirm_order);
		setOperationLabel("确认支付");
		initViews();
		// A description of "1" marks a limited-time deal. Such an order must be paid before the
		// countdown ends; initViews also shows a notice for it.
		if("1".equals(deal.description)) { 
			startPayCountdown();
		}
		// Runs after initViews, so the views the task may touch are already bound.
		new OrderInfoLoadTask(this).execute();
		
		// Only "stuff" deals need a consignee and express. For them weight is set before
		// refreshShipping so the freight is based on it. Example: priceValue 1.5 with unit "kg"
		// gives 1500.
		if(deal.code.equals("stuff")) {
			weight = (deal.unit.equals("kg")) ? deal.priceValue * 1000 : deal.priceValue;
			expressRow.setVisibility(View.VISIBLE);
			findViewById(R.id.express_lab).setVisibility(View.VISIBLE);
			refreshShipping();
		}
	}
	
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult result;
			// msg.obj carries the raw result string. Status "9000" opens the result page with type
			// 1 and finishes. The result's message is shown as a toast in every case.
			if (msg.obj != null) {		
				result = new PayResult((String) msg.obj);
				if (result.getResultStatus().equals("9000")) {
					CommonUtils.openPayResult(ConfirmOrderActivity.this,
							order, deal, 1, (String) msg.obj);
					finish();
				}
				CommonUtils.showToast(ConfirmOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	};
	
	@SuppressLint("InlinedApi") 
	private void addStuffTypeViews(LinearLayout container){
		// For each attribute value the item shows its label, and shows a price only when it is
		// nonzero. Example: 12.50 is shown through trimTrailingZeros with the currency suffix.
		for(int i = 0; i < stuffTypes.size(); i++){
			View v = LayoutInflater.from(this).inflate(R.layout.stuff_type_show_item, null);
			((TextView)v.findViewById(R.id.deal_type_sub_lab)).setText(stuffTypes.get(i).label);
			if (stuffTypes.get(i).price != 0) {
				((TextView)v.findViewById(R.id.deal_type_sub_money)).setText(
						CommonUtils.trimTrailingZeros(stuffTypes.get(i).price +"") + "元");
			}
			container.addView(v);
		}
	}
	
	private void refreshShipping() {
		// Uses the consignee and express stored on the order, so a returning order opens with its
		// shipping already filled in; the phone number is masked in the display.
		if (order.consignee!=null) {
			consignee = order.consignee;
			consigneeView.setText(consignee.name+" "+CommonUtils.maskMiddle(consignee.phone)+" "+
						consignee.region+" "+consignee.address);
		} else
			consigneeView.setText("请选择收货人");
		if (order.express!= null) {
			express = order.express; 
			expressView.setText(express.name+"\n"+"首重："+express.firstUnit.intValue()/1000.0+"Kg"+"/"
					+CommonUtils.trimTrailingZeros(express.firstPrice+"") +"元"+
					"\n续重："+express.continueUnit.intValue()/1000.0+"Kg"+"/"+
					CommonUtils.trimTrailingZeros(express.continuePrice+"") +"元");;
			// Shipping weight is weight times goodsCount, computed with BigDecimal from
			// Double.toString to avoid binary rounding. Example: 1500 g × 3 = 4500 g goes to
			// calculateStepPrice. The order price shown is totalPrice plus freight.
			freight = CommonUtils.calculateStepPrice(express, new BigDecimal(Double.toString(weight))
					.multiply(new BigDecimal(order.goodsCount)).doubleValue());
			freightView.setText(CommonUtils.trimTrailingZeros(freight+"")+"元");
			orderPrice.setText(CommonUtils.trimTrailingZeros((new BigDecimal(order.totalPrice).add(
					new BigDecimal(Double.toString(freight))).doubleValue())+"") +"元");
			updatePayableAmount();
		} else 
			expressView.setText("请选择快递方式");
	}
	
	private void startPayCountdown() {
		payRemainView.setVisibility(View.VISIBLE);
		// The deadline is 840000 ms (14 minutes) after buyTime, which is read as seconds and
		// scaled to ms. Example: ordered 60 s ago gives 780000 ms left. A deadline already past
		// makes CountDownTimer call onFinish at once, which disables the pay button.
		payCountDown = new CountDownTimer(840000L-System.currentTimeMillis()+
				ValueUtils.toLong(order.buyTime, 0L)*1000,1000) {
			public void onFinish() {
				payButton.setEnabled(false);
				payRemainView.setText("该订单已失效,请返回重新下单!");
			}

			public void onTick(long millisUntilFinished) {
				// Ticks arrive once per second, and the remaining time is formatted from whole
				// seconds.
				long secondsRemained = millisUntilFinished/1000;
				payRemainView.setText("剩余支付时间："+CommonUtils.formatCountdown(secondsRemained));
			}
		};
		payCountDown.start();
	}
	
	/**
	 * Built during field initialization, so it exists before onCreate runs.
	 */
	private Handler serverHandler = createServerHandler(); 
	
	private Handler createServerHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				// Only what == 1 is handled. Its text is JSON, and ret_code "0000" or "2008"
				// counts as success and opens the result page with type 5; any other code shows
				// ret_msg.
				String result = (String) msg.obj;
				switch (msg.what) {
				case 1:
					JSONObject json = CommonUtils.parseJson(result);
					String code = json.optString("ret_code");
					String errorMessage = json.optString("ret_msg");
					if ("0000".equals(code)||"2008".equals(code)) {
						CommonUtils.showToast(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_LONG);
						CommonUtils.openPayResult(ConfirmOrderActivity.this, order, deal, 5, null);
					} else {
						CommonUtils.showToast(ConfirmOrderActivity.this, errorMessage, Toast.LENGTH_LONG);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void initViews(){
		paymentViews = new ArrayList<View>();
		// The cached account can be null, in which case the balance and payable amount are never
		// shown.
		account = CacheHolder.get(this);
		rootView = (ScrollView)findViewById(R.id.buy_root);
		orderLabel = (TextView)findViewById(R.id.order_label);
		dealPrice = (TextView)findViewById(R.id.deal_price);
		orderPrice = (TextView)findViewById(R.id.order_price);
		freightView = (TextView)findViewById(R.id.deal_freight);
		remainingSum = (TextView)findViewById(R.id.remaining_sum);
		goodsNum = (TextView)findViewById(R.id.goods_num);
		expressRow = findViewById(R.id.rl_express_way);
		expressView = (TextView)findViewById(R.id.express);
		expressView.setOnClickListener(new ExpressClickListener(this));
		paymentList = (LinearLayout)findViewById(R.id.payment_list);
		payRemainView = (TextView)findViewById(R.id.pay_remain_time);
		payButton = (Button)findViewById(R.id.pay);
		anotherPayView = (TextView)findViewById(R.id.another_pay);
		orderNote = (EditText)findViewById(R.id.order_note);
		useBalanceBox = (CheckBox)findViewById(R.id.use_self);
		// Every change of the check state, including setChecked from the container below, updates
		// useBalance and recomputes the payable amount.
		useBalanceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //备注填写使用自身余额
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				useBalance = isChecked;
				updatePayableAmount();
			}});
		// Clicking the row toggles the checkbox, and that in turn runs the listener above.
		findViewById(R.id.use_self_container).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(useBalance){
						useBalanceBox.setChecked(false);
						useBalance = false;
					}else{
						useBalanceBox.setChecked(true);
						useBalance = true;
					}
				}
			});
		consigneeView = (TextView)findViewById(R.id.consignee);
		consigneeView.setOnClickListener(new ConfirmClickListener(this));
		progressDialog = getProgressDialog(this);
		progressDialog.setCancelable(false);
		payButton.setOnClickListener(this);
		// The chooser offers two card types. PaymentTypeClickListener handles the pick, and
		// onPayClicked opens the chooser for one payment code.
		paymentChooser = new AlertDialog.Builder(this).setTitle(R.string.choose_operation) //支付方式选择弹窗
				.setItems(new String[]{"易宝储蓄卡支付","易宝信用卡支付"},
						new PaymentTypeClickListener(this)).create();
		paymentChooser.setCanceledOnTouchOutside(true);
		if(deal.code.equals("stuff"))  
			expressRow.setVisibility(View.VISIBLE);
		if(stuffTypes.size() > 0) {
			addStuffTypeViews((LinearLayout)findViewById(R.id.ll_stuff_type));
			findViewById(R.id.ll_stuff_type).setVisibility(View.VISIBLE);
		}
		// The OK button only closes this notice.
		if("1".equals(deal.description)){  
			new AlertDialog.Builder(this)
						.setMessage("该产品为限时抢购,请在提交订单时起规定之内完成支付,超过规定时间,则该订单失效.")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {}
						}).create().show();
		}
	}
	
	private void addPaymentItemViews(){
		// One row is inflated per payment option, with an icon picked by its code; codes not
		// listed get no icon.
		for (int i = 0; i < paymentInfo.payments.size(); i++) {  //初始化paymentViews
			View v = LayoutInflater.from(this).inflate( R.layout.payment_list_item, null);
			//设置支付图标
			if(paymentInfo.payments.get(i).code.equals("alipaymobile")){
				((ImageView)v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_alipay_plugin);
			}else if(paymentInfo.payments.get(i).code.equals("kuaibillmobile")){
				((ImageView)v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_99bill_plugin);
			}else if(paymentInfo.payments.get(i).code.equals("yeepay")){
				((ImageView)v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_yeepay_plugin);
			}else if (paymentInfo.payments.get(i).code.equals("unionpaymobile")) {
				((ImageView) v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_unionpay_plugin);
			}else if (paymentInfo.payments.get(i).code.equals("lianlianpay")) {
				((ImageView) v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_lianlianpay_plugin);
			}else if (paymentInfo.payments.get(i).code.equals("icbc")) {
				((ImageView) v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_icbc_plugin);
			}else if (paymentInfo.payments.get(i).code.equals("allinpay")) {
				((ImageView) v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_allin_plugin);
			}else if (paymentInfo.payments.get(i).code.equals("cod")) {
				((ImageView) v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_daofu_plugin);
			}else if (paymentInfo.payments.get(i).code.equals("tenpaywap")) {
				((ImageView) v.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_tenpay_plugin);
			}
			((TextView)v.findViewById(R.id.name)).setText(paymentInfo.payments.get(i).name);
			((TextView)v.findViewById(R.id.pay_tips)).setText(paymentInfo.payments.get(i).tips);
			// The tag holds the row's index, so the shared click logic knows which option was
			// picked.
			v.setTag(i);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((RadioButton)paymentViews.get(selectedPayment).findViewById(R.id.checked)).
						setChecked(false);
					// The old row is unchecked before selectedPayment changes, so exactly one
					// radio button stays checked.
					selectedPayment = (Integer)v.getTag();
					((RadioButton)paymentViews.get(selectedPayment).findViewById(R.id.checked)).
						setChecked(true);
				}
			});
			// The first row starts checked, matching selectedPayment's initial 0.
			if(i == 0)
				((RadioButton)v.findViewById(R.id.checked)).setChecked(true);
			paymentList.addView(v); //支付方式的加载
			paymentViews.add(v);
		}
	}
	
	/**
	 * Nothing changes when no account is cached.
	 */
	private void updatePayableAmount() {
		if(account!=null) {
			BigDecimal totalPrice = new BigDecimal(order.totalPrice);
			BigDecimal freightAmount = new BigDecimal(Double.toString(freight));
			if (useBalance){ //使用了余额
				// The amount still to pay is totalPrice plus freight minus balance. Example: 100 +
				// 12 − 50 = 62, so the list stays visible. With a balance of 120 the result is −8,
				// so balanceCovers becomes true, "0元" is shown and the list is hidden.
				double rest = totalPrice.add(freightAmount).subtract(new BigDecimal(String.valueOf(account.balance))).doubleValue(); //应付余额 = 应付金额 - 余额
				if (rest>0) {
					balanceCovers = false;
					anotherPayView.setText(CommonUtils.trimTrailingZeros(rest+"")+"元");
					paymentList.setVisibility(View.VISIBLE); //支付方式
				} else {
					balanceCovers = true;
					anotherPayView.setText("0元");
					paymentList.setVisibility(View.GONE);
				}
			} else {
				anotherPayView.setText(CommonUtils.trimTrailingZeros(totalPrice.add(freightAmount).doubleValue()+"")+"元");
				paymentList.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Action 4 closes the screen, and action 5 pays just like the pay button.
	 */
	protected void onOperation(int action) {
		if (action == 4)
			finish();
		else if (action == 5)
			onPayClicked();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// The switch is on resultCode, not requestCode, so each returning screen is told apart by
		// the code it sets.
		switch (resultCode) {
			// The pay_result extra is compared without case. Only "success" opens the result page
			// (type 1) and finishes; "fail" and "cancel" only show a toast.
			case RESULT_OK:
				String result = data.getExtras().getString("pay_result");
				if (result.equalsIgnoreCase("success")) {
					CommonUtils.openPayResult(this,order, deal, 1, null);
					finish();
				}else if (result.equalsIgnoreCase("fail"))
					CommonUtils.showToast(this,"支付失败", Toast.LENGTH_LONG);
				else if (result.equalsIgnoreCase("cancel")) {
					CommonUtils.showToast(this,"用户中途取消操作", Toast.LENGTH_LONG);
					break;
				}
	            break;
			// Type 6 opens the result page but leaves this screen open.
			case 14:
		        CommonUtils.openPayResult(this,order, deal, 6, null);
		        break;
			case 4:
				CommonUtils.openPayResult(this,order, deal, 4, null);
				finish();
				break;
			case 5:
				CommonUtils.showToast(this,"支付失败,请选择其他支付方式,或者重新提交订单.", Toast.LENGTH_LONG);
				finish();
				break;
			// A newly chosen express replaces the old one. Freight is recomputed from weight ×
			// goodsCount, then the order price and payable amount are refreshed.
			case 3: //快递
				ExpressOption newExpress = (ExpressOption)data.getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_EXPRESS");
				this.express = newExpress;
				expressView.setText(this.express.name+"\n"+"首重："+
						this.express.firstUnit.intValue()/1000.0+"Kg"+"/"+
							CommonUtils.trimTrailingZeros(this.express.firstPrice+"") +"元"+
							"\n续重："+this.express.continueUnit.intValue()/1000.0+"Kg"+"/"+
							CommonUtils.trimTrailingZeros(this.express.continuePrice+"") +"元");//刷新界面
				freight = CommonUtils.calculateStepPrice(newExpress, 
						new BigDecimal(Double.toString(weight)).multiply(new BigDecimal(order.goodsCount)).doubleValue());
				freightView.setText(CommonUtils.trimTrailingZeros(CommonUtils.calculateStepPrice(newExpress,new BigDecimal(Double.toString(weight))
					.multiply(new BigDecimal(order.goodsCount)).doubleValue())+"")+"元");
				orderPrice.setText(CommonUtils.trimTrailingZeros((new BigDecimal(order.totalPrice).add(
						new BigDecimal(Double.toString(freight))).doubleValue())+"") +"元");
				updatePayableAmount();
				break;
			// A new consignee clears the express, so onPayClicked will ask for one again. The
			// order id and the new address id are sent to AddressInvalidTask behind a
			// non-cancelable progress dialog.
			case 2:
				Consignee newConsignee = (Consignee)data.getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE");
				consignee = newConsignee;
				express = null;
				expressView.setText(getString(R.string.express_no_choose));;
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("order", order.orderId));
				nvps.add(new BasicNameValuePair("address_id", consignee.id));
				progressDialog.setMessage("正在切换收货人，请稍后...");
				progressDialog.show();
				new AddressInvalidTask(this).execute(nvps);
				consigneeView.setText(newConsignee.name+" "+CommonUtils.maskMiddle(newConsignee.phone)+" "+
						newConsignee.region+" "+newConsignee.address);
				break;
			// The result extra is JSON. The page opens with type 4 only when its result field
			// equals the expected success string; a parse error leaves it null and shows failure.
			case 1356:
				if (data != null) {
					String allinResult = null;
					try {
						JSONObject resultJson = new JSONObject(data.getExtras().getString("result"));
						allinResult = resultJson.getString("allinpay_pay_res");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (allinResult==null||!allinResult.equals("allinpay_pay_success")) 
						CommonUtils.showToast(this,"支付失败", Toast.LENGTH_LONG);
					else {
						CommonUtils.openPayResult(this,order, deal, 4, null);
						finish();
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onNewIntent(Intent intent){ 
		String orderId = intent.getStringExtra("orderId");
		String result = intent.getStringExtra("payResult");
		// Both extras must be present, and payResult must be numeric or parseInt throws. 0 means
		// cancelled, 1 opens the result page with type 3 and finishes, and 2 shows a failure
		// toast.
		if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(result)) {
			switch(Integer.parseInt(result)) {
				case 0:
					CommonUtils.showToast(this,"交易取消",Toast.LENGTH_SHORT);
					break;
				case 1:
					CommonUtils.openPayResult(this,order, deal, 3, null);
					finish();
					break;
				case 2:
					CommonUtils.showToast(this,"支付失败", Toast.LENGTH_SHORT);
				default:
					break;
			}
		}
		super.onNewIntent(intent);
	}
	
	/**
	 * Makes the root visible and fills in the product, quantity and price. The price includes the
	 * current freight, which is still 0 unless shipping was computed earlier.
	 */
	private void showOrderSummary() {
		rootView.setVisibility(View.VISIBLE);
		orderLabel.setText(deal.salesNum);
		dealPrice.setText(CommonUtils.trimTrailingZeros(deal.discount+"")+"元");
		goodsNum.setText(String.valueOf(order.goodsCount));
		orderPrice.setText(CommonUtils.trimTrailingZeros((new BigDecimal(order.totalPrice).add(
				new BigDecimal(Double.toString(freight))).doubleValue())+"") +"元");
		// The saved amount shown is promotion × goodsCount. Example: 5 × 3 shows 15.
		if (promotion > 0){
			findViewById(R.id.promotionsed).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.promotionsed)).setText("(已优惠"+(CommonUtils.trimTrailingZeros(new BigDecimal(String.valueOf(promotion))
					.multiply(new BigDecimal(order.goodsCount)).toString())+"元)"));
		}
		if (account!=null)
			remainingSum.setText(account.balance+"元");
	}
	
	private void onPayClicked() {
		// For stuff deals both a consignee and an express must be chosen before paying; otherwise
		// a toast explains what is missing.
		if(deal.code.equals("stuff")) {
			if(consignee == null) {
				CommonUtils.showToast(ConfirmOrderActivity.this, "未选择收货人，请选择收货人", Toast.LENGTH_LONG);
				return;
			} else if(express == null) {
				CommonUtils.showToast(ConfirmOrderActivity.this, "未选择配送方式，请选择配送方式", Toast.LENGTH_LONG);
				return;
			}
		}
		// When the balance covers everything, the user is asked to confirm and no payment option
		// is needed. Every other case falls to the else branch.
		if(useBalance&&balanceCovers){
			new AlertDialog.Builder(this).setMessage("是否使用余额支付？").setCancelable(false)
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { //提交订单到服务器
					submitOrder();
				}}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}}).show();
		}else if((useBalance&&!balanceCovers)||!useBalance){
			// Nothing to pay with until the payment options have come.
			if (paymentInfo == null || paymentInfo.payments.size() == 0) {
				return;
			}
			// Only this code opens the card-type chooser first; other options submit at once.
			if(paymentInfo.payments.get(selectedPayment).code.equals("yeepay")) //用易宝支付
        		paymentChooser.show();
			else
				submitOrder();
		}
	}
	
	/**
	 * Precondition: for stuff deals express and consignee are non-null, and unless the balance
	 * covers everything, paymentInfo has an entry at selectedPayment. onPayClicked checks all of
	 * these.
	 */
	private void submitOrder() { //提交订单到服务器
		progressDialog.setMessage("正在提交数据，请稍后...");
		progressDialog.show();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
       	// is_mixed is "1" only when the balance pays part of the amount. paymentType becomes
       	// "self" for full balance payment; otherwise it is the selected option's code.
       	if(useBalance){
       		nvps.add(new BasicNameValuePair("is_mixed", balanceCovers?"0":"1"));
       		if (balanceCovers) {
       			nvps.add(new BasicNameValuePair("payment_id", selfPaymentId));//余额支付
       			paymentType ="self";
       		} else {
       			paymentType= paymentInfo.payments.get(selectedPayment).code;
       			nvps.add(new BasicNameValuePair("payment_id", paymentInfo.payments.get(selectedPayment).id));
       		}
       	} else {
       		nvps.add(new BasicNameValuePair("is_mixed", "0"));
       		nvps.add(new BasicNameValuePair("payment_id", paymentInfo.payments.get(selectedPayment).id));
       		paymentType= paymentInfo.payments.get(selectedPayment).code;
       	}
	    nvps.add(new BasicNameValuePair("order", order.orderId));
		// The note is sent whenever the field has text, even when empty.
		if(orderNote.getText() != null)
			nvps.add(new BasicNameValuePair("extmsg",orderNote.getText().toString()));
		// Shipping parameters go only with stuff deals, the same rule used for the checks in
		// onPayClicked.
		if(deal.code.equals("stuff")) {
			nvps.add(new BasicNameValuePair("express_id",express.id));
			nvps.add(new BasicNameValuePair("address_id",consignee.id));
			nvps.add(new BasicNameValuePair("phone",consignee.phone));
		}
		// The progress dialog shown above stays up while the task runs.
		new PayMethodSelectTask(this).execute(nvps);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer keeps onTick and onFinish from updating views after the activity is
		// destroyed.
		if (payCountDown != null)
			payCountDown.cancel();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics sessions are paused and resumed together with the activity.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * These static helpers take the activity as a parameter and forward to its private fields and
	 * methods; the setters return the value they store.
	 */
	public static Context getContext(ConfirmOrderActivity activity) {
		return activity.context;
	}

	public static Product getDeal(ConfirmOrderActivity activity) {
		return activity.deal;
	}

	public static PaymentInfo getPaymentInfo(ConfirmOrderActivity activity) {
		return activity.paymentInfo;
	}

	public static PaymentInfo setPaymentInfo(ConfirmOrderActivity activity, PaymentInfo paymentInfo) {
		activity.paymentInfo = paymentInfo;
		return paymentInfo;
	}

	public static String setSelfPaymentId(ConfirmOrderActivity activity, String selfPaymentId) {
		activity.selfPaymentId = selfPaymentId;
		return selfPaymentId;
	}

	public static void refreshPayableAmount(ConfirmOrderActivity activity) {
		activity.updatePayableAmount();
	}

	public static void addPaymentItemViewsFrom(ConfirmOrderActivity activity) {
		activity.addPaymentItemViews();
	}

	public static void showOrderSummaryFrom(ConfirmOrderActivity activity) {
		activity.showOrderSummary();
	}

	public static String getPaymentType(ConfirmOrderActivity activity) {
		return activity.paymentType;
	}

	public static String getPaymentMethod(ConfirmOrderActivity activity) {
		return activity.paymentMethod;
	}

	public static String setPaymentMethod(ConfirmOrderActivity activity, String paymentMethod) {
		activity.paymentMethod = paymentMethod;
		return paymentMethod;
	}

	public static void submitOrderFromDialog(ConfirmOrderActivity activity) {
		activity.submitOrder();
	}

	public static Handler getResultHandler(ConfirmOrderActivity activity) {
		return activity.resultHandler;
	}

	public static Handler getServerHandler(ConfirmOrderActivity activity) {
		return activity.serverHandler;
	}

	public static double getFreight(ConfirmOrderActivity activity) {
		return activity.freight;
	}

	public static Consignee getConsignee(ConfirmOrderActivity activity) {
		return activity.consignee;
	}

	public static Consignee setConsignee(ConfirmOrderActivity activity, Consignee consignee) {
		activity.consignee = consignee;
		return consignee;
	}

	public static TextView getConsigneeView(ConfirmOrderActivity activity) {
		return activity.consigneeView;
	}

	public static ExpressOption getExpress(ConfirmOrderActivity activity) {
		return activity.express;
	}
}
