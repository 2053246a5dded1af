/*
 * Shows one deal on a pull-to-refresh scrolling screen. onCreate reads an optional Product and an
 * optional id from the launching intent, builds the views, binds whatever Product it already
 * holds, and then starts a DealDetailLoadTask for the id. bindDeal fills the price, tag, discount
 * and countdown views from the Product; updateBuyButton then decides from the current time,
 * deal.stock and deal.limit whether buying is possible. Favourites are kept in the
 * DataCacheManager entry "DataCache.collection", or sent to the collect and cancel tasks when
 * CacheHolder.isSet is true, and every local change is broadcast. The public static helpers at the
 * end let other classes read and replace the deal, set detailLoaded, rebind, and reach the views
 * that are filled from loaded details.
 */
package com.pelsator.www.function.deal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.common.views.DealDeatilScrollView;
import com.pelsator.www.common.views.NeedKnowItemView;
import com.pelsator.www.common.views.PointsLoopView;
import com.pelsator.www.common.views.RecommendView;
import com.pelsator.www.function.cart.CartListActivity;
import com.pelsator.www.function.seller.SellerDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConstants;
import unnamed.ApiUrls;
import unnamed.AddToCartTask;
import unnamed.CacheHolder;
import unnamed.CancelCollectTask;
import unnamed.CollectDealTask;
import unnamed.CollectionList;
import unnamed.CommonUtils;
import unnamed.Coupon;
import unnamed.DataCacheManager;
import unnamed.DealAlbumClickListener;
import unnamed.DealDetailLoadTask;
import unnamed.DealPopupDialog;
import unnamed.DealDetailRefreshListener;
import unnamed.EvaluationClickListener;
import unnamed.NetworkTypeChecker;
import unnamed.PhoneDialListener;
import unnamed.PositionListener;
import unnamed.Product;
import unnamed.ProductDetailResponse;
import unnamed.Seller;

/**
 * 团购详情页
 */
public class DealDetailActivity extends BaseScrollviewActivity implements OnClickListener, PositionListener {


	private TextView ratingTextView;
	private TextView ratingCountView;
	private RatingBar ratingBar;
	private LinearLayout dealTagsLayout;
	private View cartView;
	/**
	 * 商家信息的容器
	 */
	private View merchantContainer;
	/**
	 * 商家信息中的分店名条目
	 */
	private TextView branchNameView;
	/**
	 * 商家信息中的分店地址条目
	 */
	private TextView branchAddressView;
	/**
	 * 商家信息中的分店距离条目
	 */
	private TextView branchDistanceView;
	/**
	 * 所有分店的容器
	 */
	private View allSellerContainer;
	/**
	 * “所有分店”文字
	 */
	private TextView allSellerText;
	/**
	 * 用于展示“猜你喜欢”的组件
	 */
	private RecommendView recommendView;
	/**
	 * 购买须知内容布局
	 */
	private LinearLayout purchaseNotes;
	/**
	 * 购买须知标签
	 */
	private View needKnowLabel;
	/**
	 * 购买须知的布局容器
	 */
	private View purchaseNotesLayout;
	/**
	 * 商品详情（套餐）布局容器
	 */
	private View packageLayout;
	/**
	 * 商品详情（套餐）容器
	 */
	private LinearLayout packageContainer;
	/**
	 * 优惠信息布局容器
	 */
	private LinearLayout dealCutsLayout;

	/**
	 * 团购图像
	 */
	private ImageView picView;
	/**
	 * 配合DealDetailScrollView实现浮动标签效果用，此View存在于滚动区域的底部
	 */
	private View scrollBottomView;
	/**
	 * 配合DealDetailScrollView实现浮动标签效果用，包含“立即抢购”按钮
	 */
	private View scrollTopView;
	/**
	 * 倒计时
	 */
	private CountDownTimer countDownTimer;
	/**
	 * 价格条目数据
	 */
	private TextView priceView;
	/**
	 * 价值条目数据（原价）
	 */
	private TextView valueView;
	/**
	 * 已售/剩余条目数据
	 */
	private TextView salesView;
	/**
	 * 分店名称
	 */
	private TextView branchNameLabel;
	/**
	 * 团购具体标题
	 */
	private TextView titleView;
	/**
	 * 剩余时间数据
	 */
	private TextView remainingTimeView;
	/**
	 * 评分的布局容器
	 */
	private View ratingLayout;
	/**
	 * 加载提示条目
	 */
	private PointsLoopView loadTipsView;
	/**
	 * 程序全局偏好
	 */
	private SharedPreferences prefs;
	/**
	 * 抢购按钮
	 */
	private TextView buyButton;
	/**
	 * 当前团购对象
	 */
	private Product deal;
	/**
	 * Comes from the DEALID extra and stays null when that extra is absent. It is what loadDeal,
	 * the detail cache keys and the collection broadcast use, even when deal itself came from
	 * EXTRA_DEAL.
	 */
	private String dealId;

	/**
	 * 是否允许加载团购数据
	 */
	private boolean loadingEnabled = true;

	/**
	 * 无图模式
	 */
	private boolean noPicMode = false;

	/**
	 * Built once in initImageOptions and reused for every picView load, so its placeholders and
	 * caching apply on each rebind.
	 */
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	/**
	 * 详情信息是否已获取完毕
	 */
	private boolean detailLoaded = false;

	/**
	 * Order matters here: the extras are read first, the views are built next, and bindDeal can
	 * only write into views after initViews has found them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras are independent and optional. If EXTRA_DEAL is missing, deal stays null and
		// bindDeal does nothing until another caller supplies a deal through setDeal and
		// refreshDeal.
		if (getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL") != null) {
			deal = (Product) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL");
		}
		if (getIntent().getSerializableExtra("com.pelsator.www.intent.extra.DEALID") != null) {
			dealId = (String) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.DEALID");
		}

		// initViews uses the inherited scrollView and rootView, and it runs after these base-class
		// setup calls.
		setTitleText(getString(R.string.deal_detail));
		initTitleBar();
		initContentView();

		// Binding before the load means a Product passed in the intent fills the screen at once,
		// while the network load for dealId is still running.
		initViews();
		bindDeal();

		// The first load passes false for forceRefresh; pull-to-refresh goes through loadData, which
		// passes true.
		loadDeal(dealId,false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * 初始化视图及相应操作
	 */
	private void initViews() {
		// Inflated without a parent; it is attached later when it is added to scrollView, after
		// the listeners have been set.
		View view = LayoutInflater.from(this).inflate(R.layout.fragment_dealdetail, null);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// 读取3G网络下无图的设置
		noPicMode = prefs.getBoolean("com.pelsator.www.intent.setting.SETTING_3G_NO_PIC", false);
		// imageOptions is assigned by initImageOptions and must be set before loadImage runs
		// inside bindDeal.
		imageLoader = ImageLoader.getInstance();
		initImageOptions();

		picView = (ImageView) view.findViewById(R.id.pic);
		picView.setOnClickListener(new DealAlbumClickListener(this));
		// Fixed image loading view size
		DisplayMetrics metrics = new DisplayMetrics();
		// The picture keeps a fixed aspect ratio of width to height of 1.67 to 1. For example, a
		// 1080 px wide screen gives (int)(1080 / 1.67) = 646 px of height.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		ViewGroup.LayoutParams params = picView.getLayoutParams();
		params.height = (int) (screenWidth / 1.67);
		picView.setLayoutParams(params);

		// The price, value and buy views are looked up inside scrollTopView, so they move with it
		// when onScrollYChanged repositions it.
		scrollBottomView = view.findViewById(R.id.myscorllbottom);
		scrollTopView = view.findViewById(R.id.myscorlltop);
		priceView = (TextView) scrollTopView.findViewById(R.id.price);
		valueView = (TextView) scrollTopView.findViewById(R.id.value);
		buyButton = (TextView) scrollTopView.findViewById(R.id.buy);
		salesView = (TextView) view.findViewById(R.id.sales);

		// 立即购买
		buyButton.setOnClickListener(this);

		dealTagsLayout = (LinearLayout) view.findViewById(R.id.deal_tags);

		ratingLayout = view.findViewById(R.id.rating);
		ratingLayout.setOnClickListener(new EvaluationClickListener(this));
		ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		ratingTextView = (TextView) view.findViewById(R.id.rating_text);
		ratingCountView = (TextView) view.findViewById(R.id.rating_count);

		branchNameLabel = (TextView) view.findViewById(R.id.branchname);
		titleView = (TextView) view.findViewById(R.id.title);
		loadTipsView = (PointsLoopView) view.findViewById(R.id.loadtips);
		loadTipsView.restartLoop();

		merchantContainer = view.findViewById(R.id.merchant_container);
		branchNameView = (TextView) view.findViewById(R.id.branch_name);
		branchAddressView = (TextView) view.findViewById(R.id.branch_address);
		branchDistanceView = (TextView) view.findViewById(R.id.branch_distance);
		allSellerContainer = view.findViewById(R.id.all_seller_container);
		allSellerText = (TextView) view.findViewById(R.id.all_seller_container_text);
		// deal is read when the row is tapped, not when the listener is set, so the tap sees
		// whichever Product the latest bind holds. Its color value becomes the Seller id.
		view.findViewById(R.id.branch_info).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DealDetailActivity.this, SellerDetailActivity.class);
				Seller seller=new Seller();
				seller.id=deal.color;
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER",seller);
				startActivity(intent);
			}
		});

		view.findViewById(R.id.branch_call_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// deal.material is split on commas. With "a,b" there are two entries, so a chooser
				// dialog lists both and hands the choice to PhoneDialListener. With one entry, the
				// dialer opens directly with "tel:" plus the raw string.
				if (deal.material != null && deal.material.split(",").length > 1) {
					AlertDialog.Builder chooseACallDialog = new AlertDialog.Builder(DealDetailActivity.this)
							.setItems(deal.material.split(","), new PhoneDialListener(DealDetailActivity.this));
					chooseACallDialog.create().show();
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + deal.material));
					startActivity(intent);
				}
			}
		});

		// Both the Product and the id are passed, so the about page can work from either one.
		view.findViewById(R.id.check_detail_container).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.openDealAbout(DealDetailActivity.this, deal, dealId);
			}
		});

		remainingTimeView = (TextView) view.findViewById(R.id.remaining_time);

		((DealDeatilScrollView) scrollView.getRefreshableView()).setPositionListener(this);
		// A layout pass puts scrollTopView back at its position in the layout, so each pass
		// re-applies the floating position from the current scrollY.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				onScrollYChanged(((ScrollView) scrollView.getRefreshableView()).getScrollY());
			}
		});
		// 下拉刷新监听
		scrollView.setOnRefreshListener(new DealDetailRefreshListener(this));
		// The inflated content goes inside the pull-to-refresh container, while the cart bar added
		// in initCartBar goes to rootView and stays outside the scrolling area.
		scrollView.addView(view);

		if (noPicMode) {
		}

		initCartBar();

		purchaseNotes = (LinearLayout) view.findViewById(R.id.purchase_notes);
		needKnowLabel = view.findViewById(R.id.needknow_label);
		purchaseNotesLayout = view.findViewById(R.id.purchase_notes_layout);
		packageLayout = view.findViewById(R.id.dealinfo_package_layout);
		packageContainer = (LinearLayout) view.findViewById(R.id.dealinfo_package);
		recommendView = (RecommendView) view.findViewById(R.id.recommend_view);
		// Unlike the lookups above, this one goes through the activity's own view hierarchy
		// instead of the inflated view.
		dealCutsLayout = (LinearLayout) findViewById(R.id.deal_cuts);
	}

	/**
	 * The bar starts hidden. Only updateBuyButton shows it, once the deal is on sale and the cart
	 * conditions hold.
	 */
	private void initCartBar() {
		View cartBottomTab = LayoutInflater.from(this).inflate(R.layout.cart_bottom_tab, null);

		cartView = cartBottomTab.findViewById(R.id.root_cart_view);
		cartView.setVisibility(View.GONE);
		cartBottomTab.findViewById(R.id.add_cart).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog appears first, and the task is then posted with product_id
				// set to deal.id. The activity is handed to AddToCartTask.
				showLoadingDialog("正在处理...");
				AddToCartTask addToCartTask = new AddToCartTask(DealDetailActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("product_id", deal.id));
				addToCartTask.execute(params);
			}
		});
		cartBottomTab.findViewById(R.id.look_cart).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DealDetailActivity.this, CartListActivity.class);
				startActivity(intent);
			}
		});
		// Added to rootView so the cart bar sits outside the scrolling content.
		rootView.addView(cartBottomTab);
	}

	private void initImageOptions() {
		// A default image is shown while loading, and a thumbnail-none image for an empty URI or a
		// failed load. Results are cached in memory and on disc, and EXIF orientation is taken
		// into account.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}

	/**
	 * 绑定Deal数据到视图上
	 */

	private void bindDeal() {
		// Safe to run again: tags and discounts clear their old rows, and any previous timer is
		// cancelled before a new one starts.
		if (deal != null) {
			loadImage();
			bindTags();

			bindDiscounts();

			// A deal flagged onSale is written into the local collection cache, and
			// addToCollection skips it when an equal item is already there.
			if (deal.onSale != null && deal.onSale) {
				addToCollection(true);
			}

			priceView.setText(CommonUtils.trimTrailingZeros("" + deal.discount));

			// A remark that is null or "0" selects normal mode, where deal.code must be non-null
			// and "prize" changes the button label. Any other remark selects the cloud-buy
			// wording.
			if (deal.remark == null || deal.remark.equals("0")) {
				if (deal.code.equals("prize")) {
					buyButton.setText(getString(R.string.deal_btn_prize_now));
				} else {
					buyButton.setText("立即抢购");
				}
				// setFlags replaces every paint flag. That is why the other branch's setFlags(0)
				// removes the strike-through when a rebind switches modes, and why anti-alias is
				// turned back on afterwards.
				valueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				valueView.setText(CommonUtils.trimTrailingZeros("" + deal.rating) + "元");
			} else {
				buyButton.setText("立即云购");
				valueView.getPaint().setFlags(0);
				valueView.setText("即可参与");
			}

			valueView.getPaint().setAntiAlias(true);

			branchNameLabel.getPaint().setAntiAlias(true);
			branchNameLabel.setText(deal.type);
			titleView.setText(Html.fromHtml(deal.brand));

			// 猜你喜欢
			recommendView.loadRecommend(this, deal.id);

			// For sort 12 and limit 30, this shows "已售12,剩余30".
			salesView.setText("已售" + deal.sort + ",剩余" + deal.limit);
			// Without this cancel, a rebind would leave two timers writing into the same
			// remainingTimeView.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// deal.stock is treated as seconds left, and the 1000L multiplier keeps the product a
			// long. With stock 3600, the timer runs 3,600,000 ms. A tick at 3,599,500 ms shows
			// 3599 seconds, and onFinish passes -1.
			countDownTimer = new CountDownTimer(deal.stock * 1000L, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
					remainingTimeView.setText(CommonUtils.formatCountdown(millisUntilFinished / 1000L));
				}

				@Override
				public void onFinish() {
					remainingTimeView.setText(CommonUtils.formatCountdown(-1L));
				}
			};
			countDownTimer.start();

			// Runs last so its "not started", "ended" or "sold out" text overrides the label set
			// above.
			updateBuyButton();
		}
	}

	/**
	 * The first child of dealTagsLayout is kept and every later child is removed. When images is
	 * null, nothing is cleared and the old rows remain.
	 */
	private void bindTags() {
		if (deal.images != null) {
			if (dealTagsLayout.getChildCount() > 1) {
				dealTagsLayout.removeViews(1, dealTagsLayout.getChildCount() - 1);
			}
			// 每行两个标签
			int count = deal.images.size() == 0 ? 0 : (deal.images.size() % 2 == 0 ? deal.images.size() / 2 : deal.images.size() / 2 + 1);
			for (int i = 0; i < count; i++) {
				View tagItem = LayoutInflater.from(this).inflate(R.layout.deal_tags_item, null);
				// j covers indexes 2i and 2i+1. An even index fills text, and an odd one makes
				// text_next visible. With 5 images, the third row has only j = 4, so its text_next
				// keeps its layout default.
				for (int j = 2 * i, k = 0; j < deal.images.size() && k < 2; j++, k++) {
					if (j % 2 == 0) {
						((TextView) tagItem.findViewById(R.id.text)).setText(deal.images.get(j).url);
					} else {
						((TextView) tagItem.findViewById(R.id.text_next)).setVisibility(View.VISIBLE);
						((TextView) tagItem.findViewById(R.id.text_next)).setText(deal.images.get(j).url);
					}
				}
				dealTagsLayout.addView(tagItem);
			}
		}
	}

	private void loadImage() {
		try {
			// The picture is hidden only when the no-picture setting is on and the device is on a
			// mobile network. Otherwise the large-image URL built from deal.image is loaded.
			if (noPicMode == true && NetworkTypeChecker.isMobileNetwork(this)) {
				picView.setVisibility(View.GONE);
			} else {
				picView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(ApiUrls.getInstance(this).getLargeImageUrl(deal.image), picView, imageOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rows are rebuilt from scratch: one per coupon showing coupon.expire, then optional
	 * cash-back, VIP and cloud-buy rows. deal.coupons must be non-null.
	 */
	private void bindDiscounts() {
		if (dealCutsLayout.getChildCount() > 0) {
			dealCutsLayout.removeAllViews();
		}

		for (Coupon coupon : deal.coupons) {
			View dealDiscount = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) dealDiscount.findViewById(R.id.discount)).setText(coupon.expire);
			dealCutsLayout.addView(dealDiscount);
		}
		// A score of 5 adds a row with the tag "返" and the text "购买此产品可获得返现5元".
		if (deal.score > 0) {
			View gotoCash = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) gotoCash.findViewById(R.id.tag)).setText("返");
			((TextView) gotoCash.findViewById(R.id.discount)).setText("购买此产品可获得返现" + deal.score + "元");
			dealCutsLayout.addView(gotoCash);
		}
		// A count of 3 adds the row "仅限VIP3和更高等级用户购买".
		if (deal.count > 0) {
			View inviteBuy = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) inviteBuy.findViewById(R.id.tag)).setText("限");
			((TextView) inviteBuy.findViewById(R.id.discount)).setText("仅限VIP" + deal.count + "和更高等级用户购买");
			dealCutsLayout.addView(inviteBuy);
		}
		// Mirrors the mode test in bindDeal, so the cloud-buy row appears only for a remark other
		// than null or "0".
		if (deal.remark == null || deal.remark.equals("0")) {
		} else {
			View cloudBuy = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) cloudBuy.findViewById(R.id.tag)).setText("购");
			((TextView) cloudBuy.findViewById(R.id.discount)).setText("云购商品购买人次越多获得几率也越高");
			dealCutsLayout.addView(cloudBuy);
		}
	}

	/**
	 * Compares seconds since the epoch with deal.startTime and stops at the first match, in order:
	 * not started, then stock below 1, then limit below 1. For example, when startTime is 1000 and
	 * now is 900, the label reads "未开始" even if stock is 0.
	 */
	private void updateBuyButton() {
		long nowTime = System.currentTimeMillis() / 1000;
		if (nowTime < deal.startTime) {
			cartView.setVisibility(View.GONE);
			buyButton.setEnabled(false);
			buyButton.setText("未开始");
		} else if (deal.stock < 1) {
			cartView.setVisibility(View.GONE);
			buyButton.setEnabled(false);
			buyButton.setText("已结束");
		} else if (deal.limit < 1) {
			cartView.setVisibility(View.GONE);
			buyButton.setEnabled(false);
			buyButton.setText("卖光了");
		} else {
			// This branch sets no label, so the label written in bindDeal stays. The cart bar
			// appears only when AppConstants.cartOpen is "1" and the deal is not a prize.
			buyButton.setEnabled(true);
			if (AppConstants.cartOpen != null && AppConstants.cartOpen.equals("1") && !deal.code.equals("prize")) {
				cartView.setVisibility(View.VISIBLE);
			} else {
				cartView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 显示评分、商家信息、购买须知、猜你喜欢及优惠信息等组件
	 */
	private void showHiddenViews() {
		ratingLayout.setVisibility(View.VISIBLE);
		merchantContainer.setVisibility(View.VISIBLE);
		purchaseNotesLayout.setVisibility(View.VISIBLE);
		recommendView.setVisibility(View.VISIBLE);
		dealCutsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 展示购买须知部分信息
	 */
	private void showNeedKnowSection() {
		// Clearing first means a repeated call leaves one NeedKnowItemView, built from deal.shop.
		purchaseNotes.setVisibility(View.VISIBLE);
		needKnowLabel.setVisibility(View.VISIBLE);
		purchaseNotes.removeAllViews();
		NeedKnowItemView itemView = new NeedKnowItemView(DealDetailActivity.this, deal.shop);
		purchaseNotes.addView(itemView);
	}

	@Override
	protected void handleBackKey(int action) {
		// Action 4 returns this intent as the result, 6 toggles the favourite state, and 7 opens
		// the deal popup; 6 and 7 do nothing until a deal is held.
		if (action == 4) {
			setResult(RESULT_OK, getIntent());
			finish();
		} else if (action == 6 && deal != null) {
			// When CacheHolder.isSet is true, the toggle goes through the collect or cancel task
			// with pid set to deal.id. Otherwise it is done locally with a toast, a flipped onSale
			// flag and a broadcast.
			if (CacheHolder.isSet(this)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", deal.id));
				if (deal.onSale != null && deal.onSale) {
					new CancelCollectTask(this).execute(params);
				} else {
					new CollectDealTask(this).execute(params);
				}
			} else {
				if (deal.onSale == null || !deal.onSale) {
					CommonUtils.showToast(this, getString(R.string.analyse_collect_success), Toast.LENGTH_LONG);
					addToCollection(true);
					deal.onSale = true;
					sendCollectionBroadcast(deal.onSale);
					addToCollection(true);
				} else {
					CommonUtils.showToast(this, getString(R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
					addToCollection(false);
					deal.onSale = false;
					sendCollectionBroadcast(deal.onSale);
					removeFromCollection();
				}
			}
		} else if (action == 7 && deal != null) {
			DealPopupDialog popupDialog = new DealPopupDialog(this, deal);
			popupDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
			popupDialog.show();
		}
	}

	/**
	 * 新增收藏
	 */
	protected void addToCollection(boolean force) {
		// Reads the cached list and starts an empty one when nothing is cached.
		CollectionList collectionList = null;

		if ("DataCache.collection" != null && !TextUtils.isEmpty("DataCache.collection")) {
			collectionList = (CollectionList) DataCacheManager.getInstance(this).load("DataCache.collection");
		}
		if (collectionList == null) {
			collectionList = new CollectionList();
		}

		// Items are matched by Product.equals, and a match returns before saving, so an equal deal
		// is never added twice.
		for (int i = 0; i < collectionList.items.size(); i++) {
			if (collectionList.items.get(i).equals(deal)) {
				return;
			}
		}

		// force is passed straight to DataCacheManager.save.
		collectionList.items.add(deal);
		if ("DataCache.collection" != null && !TextUtils.isEmpty("DataCache.collection")) {
			DataCacheManager.getInstance(this).save("DataCache.collection", collectionList, force);
		}
	}

	/**
	 * 缓存当前团购的详情数据，以便下次展示时用
	 */
	public void cacheDealDetail(boolean force, ProductDetailResponse detail, String dealId) {

		// The key is the prefix plus the id, so a null dealId yields "DataCache.deal_detailnull".
		// getCachedDetail builds the same key, and the two must stay in step.
		String key = "DataCache.deal_detail" + dealId;
		if (key != null && !TextUtils.isEmpty(key)) {
			DataCacheManager.getInstance(this).save(key, detail, force);
		}
	}

	/**
	 * 实现浮动标签效果
	 */
	@Override
	public void onScrollYChanged(int scrollY) {
		// With the bottom placeholder at 800 and scrollY at 300, top is 800 and the bar rests in
		// place. At scrollY 1000, top is 1000 and the bar stays pinned at the top of the visible
		// area.
		int top = Math.max(scrollY, scrollBottomView.getTop());
		scrollTopView.layout(0, top, scrollTopView.getWidth(), top + scrollTopView.getHeight());
	}

	/**
	 * 获取缓存的当前团购的详情数据
	 */
	public ProductDetailResponse getCachedDetail(String dealId) {
		// Returns null both on a cache miss and when the stored object is not a
		// ProductDetailResponse, because the ClassCastException is swallowed.
		ProductDetailResponse detailResponse = null;
		String key = "DataCache.deal_detail" + dealId;
		if (key != null && !TextUtils.isEmpty(key)) {
			try {
				detailResponse = (ProductDetailResponse) DataCacheManager.getInstance(this).load(key);
			} catch (ClassCastException e) {
			}
		}
		return detailResponse;
	}

	@Override
	protected void loadData() {
		// Pull-to-refresh forces a fresh load, unlike the first load in onCreate.
		loadDeal(dealId,true);
	}

	/**
	 * While paused, loadDeal drops requests. resumeLoading also ends the pull-to-refresh
	 * indicator.
	 */
	public void pauseLoading() {
		loadingEnabled = false;
	}

	public void resumeLoading() {
		scrollView.onRefreshComplete();
		loadingEnabled = true;
	}

	@Override
	public void onClick(View v) {

		// Until detailLoaded is set through setDetailLoaded, a tap only shows a toast. Every click
		// is then passed on to the base class.
		if (v == buyButton) {
			// Until detailLoaded becomes true, a tap on the buy button only shows a wait toast
			// instead of opening the order screen.
			if (detailLoaded) {
				CommonUtils.openSubmitOrder(this, deal);
			} else {
				CommonUtils.showToast(this, "正在获取" + AppConstants.appName + "信息,请稍后", Toast.LENGTH_SHORT);
			}
		}
		super.onClick(v);
	}


	private void loadDeal(String dealId,boolean forceRefresh) {
		// The request is dropped without notice while loading is paused.
		if (loadingEnabled) {
			new DealDetailLoadTask(this, this,forceRefresh).execute(dealId);
		}
	}


	/**
	 * Expects the cached list to exist, because unlike addToCollection it creates no empty list.
	 * The list is saved with force true after deal is removed by equals.
	 */
	protected void removeFromCollection() {
		CollectionList collectionList = null;

		if ("DataCache.collection" != null && !TextUtils.isEmpty("DataCache.collection")) {
			collectionList = (CollectionList) DataCacheManager.getInstance(this).load("DataCache.collection");
		}
		collectionList.items.remove(deal);
		if ("DataCache.collection" != null && !TextUtils.isEmpty("DataCache.collection")) {
			DataCacheManager.getInstance(this).save("DataCache.collection", collectionList, true);
		}
	}

	/**
	 * Carries the dealId field, which may be null, together with the new collected state.
	 */
	private void sendCollectionBroadcast(boolean collect) {
		Intent intent = new Intent();
		intent.putExtra("com.pelsator.www.intent.extra.DEALID", dealId);
		intent.putExtra("com.pelsator.www.intent.extra.EXTRA_COLLECTION_CHANGED", collect);
		intent.setAction("com.pelsator.www.action.ACTION_CHANGE_COLLECTION");
		sendBroadcast(intent);
	}

	/**
	 * These public static helpers let code outside the class read and replace private state and
	 * call private methods.
	 */
	public static Product getDeal(DealDetailActivity activity) {
		return activity.deal;
	}

	/**
	 * Only replaces the field; the screen changes once refreshDeal rebinds.
	 */
	public static Product setDeal(DealDetailActivity activity, Product deal) {
		activity.deal = deal;
		return deal;
	}

	public static String getDealId(DealDetailActivity activity) {
		return activity.dealId;
	}

	/**
	 * This flag gates the buy button in onClick.
	 */
	public static boolean setDetailLoaded(DealDetailActivity activity, boolean loaded) {
		activity.detailLoaded = loaded;
		return loaded;
	}

	public static void loadDeal(DealDetailActivity activity, String dealId, boolean forceRefresh) {
		activity.loadDeal(dealId, forceRefresh);
	}

	public static void sendCollectionBroadcast(DealDetailActivity activity, boolean collect) {
		activity.sendCollectionBroadcast(collect);
	}

	public static void addCollectionFromActivity(DealDetailActivity activity, Boolean force) {
		activity.addToCollection(force);
	}

	/**
	 * Local side of a cancel, as the guest path of handleBackKey does it.
	 */
	public static void addCollectionFromActivity2(DealDetailActivity activity, Boolean force) {
		// addToCollection skips a deal that is already present and then removeFromCollection drops
		// the first equal item, so the saved list ends up without the deal.
		activity.addToCollection(force);
		activity.removeFromCollection();
	}

	public static void refreshBuyState(DealDetailActivity activity) {
		activity.updateBuyButton();
	}

	public static void showContentViews(DealDetailActivity activity) {
		activity.showHiddenViews();
	}

	public static void showNeedKnowItems(DealDetailActivity activity) {
		activity.showNeedKnowSection();
	}

	public static void refreshDeal(DealDetailActivity activity) {
		activity.bindDeal();
	}

	public static CountDownTimer getCountDownTimer(DealDetailActivity activity) {
		return activity.countDownTimer;
	}

	/**
	 * Replacing the held timer does not cancel the old one, and onDestroy cancels only the timer
	 * held at that time.
	 */
	public static CountDownTimer setCountDownTimer(DealDetailActivity activity, CountDownTimer timer) {
		activity.countDownTimer = timer;
		return timer;
	}

	public static TextView getSalesView(DealDetailActivity activity) {
		return activity.salesView;
	}

	public static TextView getRemainingTimeView(DealDetailActivity activity) {
		return activity.remainingTimeView;
	}

	public static TextView getBranchNameView(DealDetailActivity activity) {
		return activity.branchNameView;
	}

	public static TextView getBranchAddressView(DealDetailActivity activity) {
		return activity.branchAddressView;
	}

	public static TextView getBranchDistanceView(DealDetailActivity activity) {
		return activity.branchDistanceView;
	}

	public static LinearLayout getPurchaseNotes(DealDetailActivity activity) {
		return activity.purchaseNotes;
	}

	public static View getNeedKnowLabel(DealDetailActivity activity) {
		return activity.needKnowLabel;
	}

	public static View getPackageLayout(DealDetailActivity activity) {
		return activity.packageLayout;
	}

	public static LinearLayout getPackageContainer(DealDetailActivity activity) {
		return activity.packageContainer;
	}

	public static RatingBar getRatingBar(DealDetailActivity activity) {
		return activity.ratingBar;
	}

	public static View getAllSellerContainer(DealDetailActivity activity) {
		return activity.allSellerContainer;
	}

	public static TextView getAllSellerText(DealDetailActivity activity) {
		return activity.allSellerText;
	}

	public static View getRatingLayout(DealDetailActivity activity) {
		return activity.ratingLayout;
	}

	public static TextView getRatingTextView(DealDetailActivity activity) {
		return activity.ratingTextView;
	}

	public static TextView getRatingCountView(DealDetailActivity activity) {
		return activity.ratingCountView;
	}

	/**
	 * The loading-tips view starts looping in initViews.
	 */
	public static PointsLoopView getLoadTipsView(DealDetailActivity activity) {
		return activity.loadTipsView;
	}
}
