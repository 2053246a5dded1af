/*
 * Drives the order-submission screen: it takes a Product from the launching intent, starts a
 * DealInfoTask for its id, and builds the quantity counter, spec spinners and coupon choices from
 * the deal. onCountChanged recomputes the subtotal with BigDecimal from the unit price, the chosen
 * attribute prices and the selected coupon, and is rerun whenever quantity, attribute or coupon
 * changes. Logged-out users get a quick sign-in form (phone, image captcha, dynamic code) whose
 * buttons are kept in step by text watchers and a one-second countdown on timerHandler. Logged-in
 * users go to phone-binding checks and then order creation or an order query. Public static
 * helpers expose private fields and methods so the listener and task objects built with this
 * activity can read and drive its state.
 */
package com.pelsator.www.function.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.GeneralWebView;
import com.pelsator.www.LoginActivity;
import com.pelsator.www.R;
import com.pelsator.www.common.views.GoodsNumCountView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiUrls;
import unnamed.AttrValue;
import unnamed.Brand;
import unnamed.ChangePhoneListener;
import unnamed.CacheHolder;
import unnamed.QuickSignInTask;
import unnamed.ValueListener;
import unnamed.CommonUtils;
import unnamed.Coupon;
import unnamed.DealInfoTask;
import unnamed.MessageHandler;
import unnamed.MessageListener;
import unnamed.OrderQueryTask;
import unnamed.PhoneVerifyTask;
import unnamed.PriceSelectionListener;
import unnamed.Product;
import unnamed.SubmitOrderCancelListener;
import unnamed.SubmitOrderClickListener;
import unnamed.CreateOrderTask;
import unnamed.MemberInfo;

/**
 * 购买的控制器类
 *
 */
@SuppressLint("InlinedApi")
public class SubmitOrderActivity extends BaseActivity implements ValueListener, MessageListener {

	TextView promotionsText, quickPhone;
	Button getCodeButton, submitButton;
	ImageView captchaImage;
	EditText captchaInput;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Price views keyed by spec id; onCountChanged writes each binding attribute's quantity-scaled
	 * price into the view for its spec.
	 */
	private HashMap<String, TextView> attrPriceViews;
	List<RadioButton> discountRadios;
	/**
	 * Chosen attribute value per spec; the keys are elements of deal.specs, looked up by
	 * onCountChanged and joined into the attrs parameter by submitOrder.
	 */
	private HashMap<Brand, AttrValue> selectedAttrs;
	private Dialog bindPhoneDialog;
	private AlertDialog tipDialog;
	private TextView dealPrice;
	private Product deal;
	private LinearLayout buyContainer;
	private TextView subtotalView;
	private LinearLayout stuffTypeContainer;
	private LinearLayout promotionsSubContainer;
	private ScrollView rootScroll;
	private TextView phoneText;
	private TextView bindPhoneText;
	private LinearLayout changePhoneView;
	private TextView phoneLabel;
	private TextView orderLabel;
	private TextView loginLink;
	private TextView agreementLink;
	private TextView codeEdit;
	private View promotionsContainer;

	/**
	 * Set through setCodeSent; isQuickLoginValid refuses quick sign-in until it is true.
	 */
	private boolean codeSent = false;
	/**
	 * Mirrors phoneLengthOk; both get-code enabling paths read this flag.
	 */
	boolean phoneEntered = false;
	boolean codeReady = true; // determines whether verify code can be obtained again 
	/**
	 * Seconds left before a new code can be requested; onMessage counts it down through
	 * peekCountdown and decrementCountdown.
	 */
	private int countdown = 0; 
	private MessageHandler timerHandler = new MessageHandler();
	private GoodsNumCountView goodsNumCountView;
	/**
	 * Per-unit face value of the selected coupon, 0 when none; it is multiplied by quantity both
	 * in the subtotal and in the saved-amount label.
	 */
	double discountAmount = 0;
	/**
	 * Sent as the cuts parameter when creating an order; empty when no coupon is selected.
	 */
	String discountId = "";
	// 购买的数量。使用BigDecimal处理运算，避免出现0.1+0.2=0.30000000004的问题。
	BigDecimal quantity = new BigDecimal("1");

	// 手机号码11位的标志
	boolean phoneLengthOk = false;
	// 验证码输入，标志
	boolean verifyCodeEntered = false;
	// 验证码是否为空，标志
	boolean codeFieldFilled  = false;

	/**
     * 下单时弹出手机绑定页面
     */
	private void showAgreement() {
		// Does nothing without a deal; prize deals open the tel binding screen, all other deal
		// codes the order phone binding screen.
		if (deal!=null) {
			if (deal.code.equals("prize")) { // 大奖赛
				CommonUtils.openTelBind(SubmitOrderActivity.this);
			} else {
				CommonUtils.openOrderPhoneBind(SubmitOrderActivity.this);
			}
		}
	}

	public static void showAgreementFor(SubmitOrderActivity instance) {
		instance.showAgreement();
	}

	public static void refreshDealInfoFor(SubmitOrderActivity instance) {
		instance.refreshDealInfo();
	}
    
	public static MessageHandler getTimerHandler(SubmitOrderActivity instance) {
		return instance.timerHandler;
	}

	private void verifyAndSubmit() {
		// A null cached MemberInfo means not logged in, so the quick sign-in path is taken instead
		// of order submission.
		MemberInfo userInfo = CacheHolder.get(SubmitOrderActivity.this);
		if (userInfo==null) {
			// Only when phone, sent code and typed code pass the checks is the sign-in request
			// built from the quick phone and code fields.
			if (isQuickLoginValid()) {
				showLoading();
				QuickSignInTask checkTask = new QuickSignInTask(SubmitOrderActivity.this);
				List<NameValuePair> args = new ArrayList<NameValuePair>();
				args.add(new BasicNameValuePair("signInPhone", quickPhone.getText().toString()));
				args.add(new BasicNameValuePair("signInDynamicCode", codeEdit.getText().toString()));
				args.add(new BasicNameValuePair("signInType", "dynamicCode"));
				checkTask.execute(args);
			}
		} else {
			// Prize deals need prizePhone and go through OrderQueryTask; other deals need phone
			// and go to submitOrder. Either missing phone shows the bind dialog instead.
			if (deal.code.equals("prize")) {
				if (userInfo.prizePhone==null) {
					bindPhoneDialog.show();
				} else {
					new OrderQueryTask(SubmitOrderActivity.this, SubmitOrderActivity.this).execute(deal.id);
				}
				
			} else {
				if (userInfo.phone==null) {
					bindPhoneDialog.show();
				} else {
					submitOrder();
				}
			}
		}
	}

	/**
     * 提交订单
     */
	private void submitOrder() {
		// Only a blank quantity or the exact text "0" is rejected here; any other text is sent as
		// the amount as typed.
		if (goodsNumCountView.numberEdit!=null && !goodsNumCountView.numberEdit.getText().toString().trim().equals("") &&
            !goodsNumCountView.numberEdit.getText().toString().trim().equals("0")) {

			showLoading();
			CreateOrderTask submitTask = new CreateOrderTask(SubmitOrderActivity.this);
			List<NameValuePair> args = new ArrayList<NameValuePair>();
			args.add(new BasicNameValuePair("product", deal.id));
			args.add(new BasicNameValuePair("cuts", discountId));
			args.add(new BasicNameValuePair("amount", goodsNumCountView.numberEdit.getText().toString()));
			// 商品规格类型
			if (selectedAttrs.size()>0) {
				// Joins every selected spec/value pair; the block is skipped entirely when no
				// attribute has been chosen, so attrs is then not sent.
				StringBuilder builder = new StringBuilder();
				for (Brand brand : selectedAttrs.keySet()) {
					// Each pair is written as specId:valueId followed by %7C, the percent-encoded
					// pipe; pairs come out in HashMap iteration order, not deal.specs order.
					builder.append(brand.id + ":" + selectedAttrs.get(brand).id + "%7C");
				}
				// Drops the trailing three-character separator: specs 3→7 and 5→9 build
				// "3:7%7C5:9%7C", which becomes "3:7%7C5:9".
				String attrValue = builder.toString().substring(0, builder.length()-3);
				args.add(new BasicNameValuePair("attrs", attrValue));
			}
			submitTask.execute(args);
		} else {
			CommonUtils.showToast(this, "请输入正确的购买数量", Toast.LENGTH_SHORT);
		}
	}
	public static void showLoadingFor(SubmitOrderActivity instance) {
		instance.showLoading();
	}

	/**
	* 初始化布局view
	*/
	private void initViews() {
		// The handler routes its messages to onMessage, so it must have this listener before any
		// countdown message is sent.
		timerHandler.setListener(this);
		// 初始化image-loader
		imageLoader = ImageLoader.getInstance();
		// Memory and disk caching are off, so every display of the captcha URL downloads a new
		// image rather than reusing a cached one.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defalut_image_square)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.considerExifParams(true)
		.build();
		selectedAttrs = new HashMap<Brand, AttrValue>();
        attrPriceViews = new HashMap<String, TextView>();
        rootScroll = (ScrollView)findViewById(R.id.buy_root);
        buyContainer = (LinearLayout) findViewById(R.id.rl_buy);
        changePhoneView = (LinearLayout) findViewById(R.id.change_phone);
        changePhoneView.setOnClickListener(new ChangePhoneListener(this));
        // Stays disabled until refreshBindPhone enables it for the logged-in user's binding state.
        changePhoneView.setEnabled(false);
        orderLabel = (TextView)findViewById(R.id.order_label);
        captchaInput = (EditText)findViewById(R.id.verify_code);
        captchaImage = (ImageView) findViewById(R.id.image);
        quickPhone = (TextView)findViewById(R.id.quick_phone);
        // The watchers below use getCodeButton and submitButton, which are looked up further down;
        // this works because watchers fire only on later edits.
        quickPhone.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
				// The trimmed phone must be exactly 11 characters; any other length disables the
				// get-code button and clears both phone flags.
				if (s!=null && s.toString().trim().length()==11) {
					phoneLengthOk = true;
					phoneEntered = true;
					// Get-code needs a valid phone, an expired countdown (codeReady) and a filled
					// captcha field all at once.
					getCodeButton.setEnabled(phoneEntered && codeReady && codeFieldFilled);
				} else {
					phoneLengthOk = false;
					phoneEntered = false;
					getCodeButton.setEnabled(false);
				}
				// Submit needs only a valid phone and a non-empty dynamic code; the captcha is not
				// part of this check.
				submitButton.setEnabled(phoneLengthOk && verifyCodeEntered);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
            		int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
            		int before, int count) {
            }
        }); 
        getCodeButton = (Button) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the phone together with the typed captcha; the task is given this activity
				// twice, as context and as a listener.
				PhoneVerifyTask verifyTask = new PhoneVerifyTask(SubmitOrderActivity.this, SubmitOrderActivity.this);
                List<NameValuePair> args = new ArrayList<NameValuePair>();
                args.add(new BasicNameValuePair("phone", quickPhone.getText().toString()));
                args.add(new BasicNameValuePair("seccode", captchaInput.getText().toString()));
                verifyTask.execute(args);
			}
		});
        // Not cancelable, so only its OK button closes it; other classes reach it through
        // getTipDialog.
        tipDialog = new AlertDialog.Builder(this)
        .setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	tipDialog.cancel();
            }
        }).create();
        codeEdit = (TextView)findViewById(R.id.edit_code);
        codeEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
				// Any non-blank input counts as entered; the code's length is not checked here.
				if (s!=null && s.toString().trim().length()>0) {
					verifyCodeEntered = true;
				} else {
					verifyCodeEntered = false;
				}
				submitButton.setEnabled(phoneLengthOk && verifyCodeEntered);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
            		int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
            		int before, int count) {
            }
        }); 
        // Clearing the captcha always disables get-code; filling it re-enables it only if the
        // phone and countdown flags also allow.
        captchaInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
        		if (s!=null && s.toString().trim().length()>0) {
        			codeFieldFilled = true;
        			getCodeButton.setEnabled(phoneEntered && codeReady && codeFieldFilled);
        		} else {
        			codeFieldFilled = false;
        			getCodeButton.setEnabled(false);
        		}
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
            		int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
            		int before, int count) {
            }
        }); 
        promotionsContainer = findViewById(R.id.promotions_container);
        promotionsText = (TextView) findViewById(R.id.promotionsed);
        agreementLink = (TextView) findViewById(R.id.user_agreement_text_link);
        loginLink = (TextView) findViewById(R.id.login);
		// Passes this class as an extra and uses request code 0; the result is handled in
		// onActivityResult, which ignores the request code.
		loginLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent loginIntent = new Intent(SubmitOrderActivity.this, LoginActivity.class);
				loginIntent.putExtra("com.pelsator.www.intent.extra.EXTRA_CLAZZ", SubmitOrderActivity.class);
				startActivityForResult(loginIntent, 0);
			}
		});
		// Loads the captcha once at start; tapping the image loads the same URL again, which
		// fetches a fresh image because caching is off.
		imageLoader.displayImage(ApiUrls.getInstance(this).getSeccodeUrl(), captchaImage, displayOptions);
		captchaImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageLoader.displayImage(ApiUrls.getInstance(SubmitOrderActivity.this).getSeccodeUrl(), 
					captchaImage, displayOptions);
			}
		});
        dealPrice = (TextView)findViewById(R.id.deal_price);
        subtotalView = (TextView)findViewById(R.id.subtotal);
        stuffTypeContainer = (LinearLayout)findViewById(R.id.ll_stuff_type);
        promotionsSubContainer = (LinearLayout)findViewById(R.id.promotions_sub_container);
        phoneLabel = (TextView) findViewById(R.id.phone_lab);
        phoneText = (TextView) findViewById(R.id.phone);
        bindPhoneText = (TextView) findViewById(R.id.bind_phone);
        submitButton = (Button)findViewById(R.id.submit);
		// bindPhoneDialog is shown by verifyAndSubmit when the user has no bound phone for the
		// deal type.
		submitButton.setOnClickListener(new SubmitOrderClickListener(this));
		bindPhoneDialog = new AlertDialog.Builder(this)
        .setMessage("请您先绑定手机号")
        .setPositiveButton("确定",new SubmitOrderCancelListener(this))
        .create();
		
	}

	public static GoodsNumCountView getGoodsNumCountView(SubmitOrderActivity instance) {
		return instance.goodsNumCountView;
	}
    
    /**
      * 设置下单数量
      */
    private void setupDealNum() {
    	// Prize deals get a fixed-quantity label instead of a counter, and the subtotal is
    	// computed once for a single unit.
    	if (deal.code.equals("prize")) { // 大奖赛
    		TextView dealNumPrize = (TextView) findViewById(R.id.deal_num_prize);
    		dealNumPrize.setVisibility(View.VISIBLE);
    		phoneLabel.setText(getString(R.string.prize_bind_phone_lab)); // 修改标题
    		onCountChanged(1);
    	} else { // 普通商品
    		// The counter exists only for non-prize deals; submitOrder and buildDiscounts, which
    		// use it, are reached only on non-prize paths.
    		goodsNumCountView = new GoodsNumCountView(this, deal.discount);
        	goodsNumCountView.setListener(this);
        	goodsNumCountView.setup(deal.limit, deal.height, deal.depth);
        	RelativeLayout.LayoutParams counterparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
        			RelativeLayout.LayoutParams.WRAP_CONTENT);
        	counterparams.addRule(RelativeLayout.BELOW, R.id.deal_price_sep);
        	counterparams.addRule(RelativeLayout.RIGHT_OF, R.id.deal_num_lab);
        	counterparams.addRule(RelativeLayout.ALIGN_RIGHT, -1);
        	goodsNumCountView.setLayoutParams(counterparams);
            buyContainer.addView(goodsNumCountView);
            // 动态生成下单的属性
            if (deal.specs!=null && deal.specs.size()>0) {
            	// A spinner row is built per spec only when the deal has at least one.
            	stuffTypeContainer.setVisibility(View.VISIBLE);
            	buildStuffTypes();
            }
    	}
	}

	/**
	 * Checks run in order and only the first failure is toasted: empty phone, then a code not yet
	 * sent or an empty dynamic code.
	 */
	private Boolean isQuickLoginValid() {
    	Boolean isValid = false;
    	if (quickPhone.getText()==null || quickPhone.getText().toString().trim().equals("")) {
    		CommonUtils.showToast(this, "手机号不能为空！", Toast.LENGTH_SHORT);
    	} else if (!codeSent || codeEdit.getText().toString().length()<1) {
        	CommonUtils.showToast(this, R.string.signup_send_first, Toast.LENGTH_LONG);
        } else {
        	isValid = true;
        }
    	return isValid;
    }

    public static HashMap<Brand, AttrValue> getSelectedAttrs(SubmitOrderActivity instance) {
    	return instance.selectedAttrs;
    }
    
    public static Product getDeal(SubmitOrderActivity instance) {
		return instance.deal;
	}

    public static HashMap getAttrPriceViews(SubmitOrderActivity instance) {
    	return instance.attrPriceViews;
    }

    public static void showMessageFor(SubmitOrderActivity instance, String message) {
    	instance.showMessage(message);
    }

    public static void showTipFor(SubmitOrderActivity instance, String message) {
    	instance.showMessage(message);
    }
    
    /**
      * 商品类别及属性相关的初始化
      */
    private void buildStuffTypes() {
		// 类别，属性
		for (int i = 0; i < deal.specs.size(); i++) { 
			
			// Specs not marked hot get a "不选择" option at position 0 with id "-1", price 0 and
			// binding false; the deal's list is modified in place, so a second run would add
			// another.
			if (!deal.specs.get(i).hot) {
				AttrValue emptyItem = new AttrValue("-1", "0", "不选择", Double.valueOf(0), false);
				deal.specs.get(i).items.add(0, emptyItem);
			}
			
			// Each spec gets its own inflated row, with the spec's logo text as the label.
			final View stuffTypeRootView = LayoutInflater.from(this).inflate(R.layout.stuff_type_item, null);
			stuffTypeRootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			TextView specNameView = (TextView) stuffTypeRootView.findViewById(R.id.deal_type_sub_lab);
			specNameView.setText(deal.specs.get(i).logo);

			Spinner spinner = (Spinner) stuffTypeRootView.findViewById(R.id.deal_type_sub_spi);
			spinner.setAdapter(buildAttrAdapter(deal.specs.get(i).items));
			// The spec index and the row's price view are stored as tags so the selection
			// listener, which receives only the spinner, can find the spec and its price label.
			spinner.setTag(i);
			spinner.setTag(R.id.type_lab_tag, stuffTypeRootView.findViewById(R.id.deal_type_sub_money)); // 属性对应的价格view
			spinner.setOnItemSelectedListener(new PriceSelectionListener(this));
			stuffTypeContainer.addView(stuffTypeRootView);
		}
    }
    
    private ArrayAdapter<String> buildAttrAdapter(List<AttrValue> items) {
		ArrayAdapter<String> attrAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, attrNames(items));
		// Names come from attrNames in list order, so a spinner position indexes the same entry in
		// the spec's items list.
		attrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return attrAdapter;
	}
    
    private static List<String> attrNames(List<AttrValue> items) {
		List<String> names = new ArrayList<String>();
		for (AttrValue child: items) {
			names.add(child.name);
		}
		return names;
	}

    /**
     * 数量加减的监控
     */
	@Override
	public void onCountChanged(int number) {
		// Doubles go through Double.toString before BigDecimal so the decimal text is used rather
		// than the binary value.
		BigDecimal dPrice = new BigDecimal(Double.toString(deal.discount));
		quantity = new BigDecimal(Integer.toString(number));
		BigDecimal dDiscount = new BigDecimal(Double.toString(discountAmount));
		
		// Only "stuff" deals with specs add attribute prices; every other case is unit price minus
		// coupon, both times quantity.
		if (deal.code.equals("stuff")) { // 根据规格计算初始价格
			if (deal.specs.size()>0) { // 含有规格类别，根据属性计算
				BigDecimal dAttributeSum = new BigDecimal("0");
				for (int i = 0; i < deal.specs.size(); i++) { 
					if (selectedAttrs.containsKey(deal.specs.get(i))) {
						// Binding attributes scale with quantity and update their price label
						// (only when the price is non-zero); non-binding ones are added once
						// regardless of quantity.
						if (selectedAttrs.get(deal.specs.get(i)).binding) {
							BigDecimal attrPrice = new BigDecimal(Double.toString(selectedAttrs.get(deal.specs.get(i)).price));
							if (selectedAttrs.get(deal.specs.get(i)).price!=0)
								attrPriceViews.get(deal.specs.get(i).id).setText(CommonUtils.trimTrailingZeros(attrPrice.multiply(quantity).doubleValue() + "") + "元");
							dAttributeSum = dAttributeSum.add(attrPrice.multiply(quantity));
						} else {
							dAttributeSum = dAttributeSum.add(new BigDecimal(Double.toString(selectedAttrs.get(deal.specs.get(i)).price)));
						}
					}
				}
				// Example: price 10.5, quantity 2, coupon 3, one binding attribute 2 gives 21 + 4
				// − 6 = 19元; a non-binding attribute 5 instead gives 21 + 5 − 6 = 20元.
				subtotalView.setText(CommonUtils.trimTrailingZeros(dPrice.multiply(quantity).add(dAttributeSum).subtract(dDiscount.multiply(quantity)).doubleValue() + "") + "元");
			} else { // 无规格类别
				subtotalView.setText(CommonUtils.trimTrailingZeros(dPrice.multiply(quantity).subtract(dDiscount.multiply(quantity)).doubleValue() + "") + "元");
			}
		} else {
			subtotalView.setText(CommonUtils.trimTrailingZeros(dPrice.multiply(quantity).subtract(dDiscount.multiply(quantity)).doubleValue() + "") + "元");
		}

		// The saved amount is the coupon value times quantity, e.g. 3 × 2 shows (已优惠6元).
		promotionsText.setText("(已优惠" + CommonUtils.trimTrailingZeros(new BigDecimal(String.valueOf(discountAmount)).multiply(quantity).toString()) + "元)"); //优惠金额
	}

	/**
     * 更新小计
     */
	@Override
	public void onValueChanged(String subtotal) {
		// Shows the counter's subtotal text as given, without recomputing.
		subtotalView.setText(subtotal);
	}
    
	public void setCountdown(int seconds) {
		countdown = seconds;
	}

	@Override
	public void onMessage(int what) {
		// Message 0 starts a 60-second countdown; 1 schedules message 2 one second later; 2
		// updates the button and either loops through 1 or ends the countdown.
		switch (what) {
		case 0:
			setCountdown(60);
			getTimerHandler(this).sendEmptyMessage(2);
			getCodeButton.setEnabled(false);
			break;

		case 1:
			getTimerHandler(this).sendEmptyMessageDelayed(2, 1000);
			break;
		case 2:
			// Starting from 60 the label shows 60 down to 2; when countdown reaches 1,
			// peekCountdown is 0 and the button resets.
			if (peekCountdown()>0) {
				getCodeButton.setText("(" + String.valueOf(decrementCountdown()) + ")重新获取");
				getTimerHandler(this).sendEmptyMessage(1);
			} else {
				codeReady = true;
				getCodeButton.setText("重新获取");
				// At the end the captcha flag is not checked, so the button is enabled with just
				// codeReady and a valid phone.
				getCodeButton.setEnabled(codeReady && phoneEntered);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRetry() {
		loadDeal();
	}
    
    /**
      * 加载数据
      */
    private void loadDeal() {
    	// Without a logged-in user the error view is shown instead of reloading the deal.
    	if (CacheHolder.get(this)==null) {
    		showErrorView();
		} else {
    		new DealInfoTask(this, this).execute(deal.id);
		}
	}
    /**
      * 刷新商品信息
      */
    private void refreshDealInfo() {
        // 详情加载
        if (deal!=null) {
            orderLabel.setText(deal.salesNum);
            String priceStr = CommonUtils.trimTrailingZeros(deal.discount + "");
            dealPrice.setText(priceStr + "元");
            // Coupons are shown only for non-prize deals with at least one coupon; a fresh radio
            // list is made before buildDiscounts fills it.
            if (!deal.code.equals("prize") && deal.coupons.size()>0) {
                promotionsContainer.setVisibility(View.VISIBLE);
                discountRadios = new ArrayList<RadioButton>();
                buildDiscounts();
            }
        }
    }

    public int decrementCountdown() {
		// Post-decrement: returns the value before subtracting, which is what the countdown label
		// shows.
		return countdown--;
	}

	public int peekCountdown() {
		// Looks one step ahead without changing the counter.
		return countdown - 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK, such as from the login screen, switches to the normal form and refreshes
		// the bound phone.
		switch (resultCode) {
		case Activity.RESULT_OK:
			showNormalLogin();
			refreshBindPhone();
			break;

		default:
			break;
		}
	};
	/**
     * 更新快速登录界面
     */
	private void showQuickLogin() {
		phoneLabel.setVisibility(View.GONE);
		changePhoneView.setVisibility(View.GONE);
		findViewById(R.id.quick_login_submit).setVisibility(View.VISIBLE);
		findViewById(R.id.quick_login_container).setVisibility(View.VISIBLE);
		submitButton.setText("快捷下单");
		// Stays disabled until the phone and code watchers enable it.
		submitButton.setEnabled(false);
		String agreementText = getString(R.string.quick_login_tip); // 已同意《用户协议》
		SpannableStringBuilder style = new SpannableStringBuilder(agreementText);
		// The clickable span runs from the bracketed agreement title to the end of the tip, so the
		// tip string must contain that title for indexOf to find it.
		style.setSpan(new ClickableSpan() {
              @Override
              public void onClick(View widget) {
            	  Intent intent = new Intent(SubmitOrderActivity.this, GeneralWebView.class);
					intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", getResources().getString(R.string.mt_user_agreement));
					intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", "http://www.shop.example/index.php?mod=wap&code=register&op=agreement"); // 用户协议
					startActivity(intent);
 				}
 				@Override
 				public void updateDrawState(TextPaint ds) {
 					super.updateDrawState(ds);
 					ds.setColor(getResources().getColor(R.color.green));
 					ds.setUnderlineText(false);
 					ds.clearShadowLayer();
 				}
          }, agreementText.indexOf("《"+getString(R.string.app_name) + "用户协议》"), agreementText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		agreementLink.setText(style);
		// A transparent highlight avoids a colored flash when the link is tapped.
		agreementLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
		agreementLink.setMovementMethod(LinkMovementMethod.getInstance());
		//已有账号，马上登录
		String loginText = getString(R.string.quick_to_login);
		SpannableStringBuilder loginStyle = new SpannableStringBuilder(loginText);
		// Colors from "登陆" to the end; the login text must contain that word.
		loginStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 
			loginText.indexOf("登陆"), loginText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		loginLink.setText(loginStyle);
	}
    /**
     * 更新普通登录界面
     */
	private void showNormalLogin() {
		phoneLabel.setVisibility(View.VISIBLE);
		changePhoneView.setVisibility(View.VISIBLE);
		findViewById(R.id.quick_login_submit).setVisibility(View.GONE);
		findViewById(R.id.quick_login_container).setVisibility(View.GONE);
		submitButton.setText("提交订单");
		// Enabled at once here because a logged-in user does not fill in the quick sign-in fields.
		submitButton.setEnabled(true);
	}

	public static void showNormalLoginForActivity(SubmitOrderActivity instance) {
		instance.showNormalLogin();
	}
	/**
     * 设置优惠信息
     */
    private void buildDiscounts() {
        // Clears earlier rows so rebuilding does not duplicate coupons; the radio list is replaced
        // by refreshDealInfo before this runs.
        promotionsSubContainer.removeAllViews();
        boolean first = true;
        for (Coupon coupon : deal.coupons) {
            // Only coupons whose used flag is true are offered.
            if (coupon.used) {
                View child = LayoutInflater.from(this).inflate(R.layout.choice_discount, null);
                TextView couponLabel = (TextView) child.findViewById(R.id.discount);
                couponLabel.setText(coupon.expire);
                child.setTag(coupon);
                child.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RadioButton couponRadio = (RadioButton) v.findViewById(R.id.checked);
                        if (!couponRadio.isChecked()) {
                            // Unchecks every radio before checking the tapped one, so at most one
                            // coupon is selected.
                            for (RadioButton radio : discountRadios) {
                                radio.setChecked(false);
                            }
                            couponRadio.setChecked(true);
                            promotionsText.setVisibility(View.VISIBLE);
                            Coupon chosen = (Coupon) v.getTag();
                            discountAmount = chosen.amount;//获取优惠券面额
                            promotionsText.setText("(已优惠" + CommonUtils.trimTrailingZeros(new BigDecimal(String.valueOf(getDiscountAmount(SubmitOrderActivity.this))).multiply(quantity).toString()) + "元)");
                            discountId = chosen.id;
                        } else {
                            // Tapping the already-selected coupon clears it, setting the discount
                            // back to 0 and the id to empty.
                            promotionsText.setVisibility(View.GONE);
                            couponRadio.setChecked(false);
                            discountAmount = 0;
                            discountId = "";
                        }
                        // Recomputes the subtotal for the current quantity with the new coupon
                        // value.
                        onCountChanged(goodsNumCountView.getCurrentNum());
                    }

                });
                // The first offered coupon is preselected and its discount applied immediately.
                if (first==true) {
                    discountAmount = coupon.amount; //获取优惠券面额
                    discountId = coupon.id;
                    promotionsText.setVisibility(View.VISIBLE);
                    promotionsText.setText("(已优惠" + CommonUtils.trimTrailingZeros(new BigDecimal(String.valueOf(discountAmount)).multiply(quantity).toString()) + "元)");
                    RadioButton couponRadio = (RadioButton) child.findViewById(R.id.checked);
                    couponRadio.setChecked(true);
                    onCountChanged(goodsNumCountView.getCurrentNum());
                    first = false;
                }
                discountRadios.add((RadioButton)child.findViewById(R.id.checked));
                promotionsSubContainer.addView(child);
            }
        }
    }
    
    public static double getDiscountAmount(SubmitOrderActivity instance) {
		return instance.discountAmount;
	}

    /**
     * Returns the value it stored, so callers can set and test in one expression.
     */
    public static boolean setCodeSent(SubmitOrderActivity instance,
    		boolean codeSent) {
    	instance.codeSent  = codeSent;
    	return codeSent;
    }

    public static boolean setCodeReady(SubmitOrderActivity instance,
    		boolean codeReady) {
    	instance.codeReady  = codeReady;
    	return codeReady;
    }

    public static AlertDialog getTipDialog(SubmitOrderActivity instance) {
    	return instance.tipDialog;
    }

    public static void showQuickLoginFor(SubmitOrderActivity activity) {
    	activity.showQuickLogin();
    }

    /**
     * Replaces the deal with the given one and returns it.
     */
    public static Product setDeal(SubmitOrderActivity instance, Product deal) {
		instance.deal = deal;
		return instance.deal;
	}

	/**
     * 更换绑定手机号码
     */
    public static void refreshBindPhoneFor(SubmitOrderActivity instance) {
    	instance.refreshBindPhone();
    }

    private void refreshBindPhone() {
    	// Nothing is shown when no user is cached; the content becomes visible only for a
    	// logged-in user.
    	MemberInfo userInfo = CacheHolder.get(this);
        if (userInfo!=null) {
        	rootScroll.setVisibility(View.VISIBLE);
            if (deal!=null) {
            	// A bound prize phone is shown masked and cannot be changed; without one, the
            	// change view is enabled with the bind prompt.
            	if (deal.code.equals("prize")) {
            		if (userInfo.prizePhone!=null) {
            			bindPhoneText.setVisibility(View.GONE);
            			changePhoneView.setEnabled(false);
            			phoneText.setText(CommonUtils.maskMiddle(userInfo.prizePhone));
            		} else {
            			changePhoneView.setEnabled(true);
            			bindPhoneText.setVisibility(View.VISIBLE);
            		}
            	} else {
            		// A bound ordinary phone is shown masked and can still be changed, with the
            		// prompt switched to the bind-new-phone text.
            		if (userInfo.phone!=null) {
            			changePhoneView.setEnabled(true);
            			bindPhoneText.setText(getString(R.string.buy_bind_new_phone_lab));
            			bindPhoneText.setVisibility(View.VISIBLE);
            			phoneText.setText(CommonUtils.maskMiddle(userInfo.phone));
            		} else {
            			changePhoneView.setEnabled(true);
            			bindPhoneText.setVisibility(View.VISIBLE);
            		}
            	}
            }
            showContent();
        }
	}

	public static void setupDealNumFor(SubmitOrderActivity instance) {
		instance.setupDealNum();
	}
    
	@Override
	protected void onAction(int action) {
        // Action 4 closes the screen; action 5 submits when logged in and reloads the deal
        // otherwise.
        switch (action) {
        case 4:
            finish();
            break;
            
        case 5:
        	if (CacheHolder.get(this)!=null) {
        		verifyAndSubmit();
        	} else {
        		loadDeal();
        	}
            break;
        }
	}

	public static void verifyAndSubmitFor(SubmitOrderActivity activity) {
		activity.verifyAndSubmit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.buy);
		setTitleRes(R.string.submit_order);
		setTitleText("提交订单");

		// The deal extra must be present, since deal.id is read just below.
		if (getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL")!=null) {
			deal = (Product) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL");
		}

		initViews();	
		// Views must be set up before the task starts, because its results are shown in them.
		new DealInfoTask(this, this).execute(deal.id);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the analytics agent in matching pairs.
		MobclickAgent.onPause(this); //友盟
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //友盟
	}
}
