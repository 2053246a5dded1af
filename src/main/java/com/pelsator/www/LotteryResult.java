/*
 * Shows the result of one prize. The prize record comes from the launching intent and fills the
 * title and the image straight away. The id is then sent as the "pid" parameter to
 * LotteryResultTask, which is given this activity, while a loading layout is visible. The static
 * accessors let other classes that hold the activity reach its private result views. Tapping the
 * deal area opens the deal detail for the same id, and the back key closes the screen.
 */
package com.pelsator.www;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.function.deal.DealDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiUrls;
import unnamed.LotteryResultTask;
import unnamed.NetworkTypeChecker;
import unnamed.PrizeResult;

public class LotteryResult extends BaseActivity {
	private TextView titleView;
	private TextView resultView;
	PrizeResult prizeResult;
	private TextView nameView;
	private TextView numberView;
	private TextView phoneView;
	private LinearLayout dataLoadLayout;
	private SharedPreferences preferences;
	private View resultContainer;
	private ImageLoader imageLoader;
	private ImageView prizeImage;
	private DisplayImageOptions displayOptions;
	private TextView labelView;

	/**
	 * These static accessors read the fields directly, so they return null until initViews has run
	 * in onCreate.
	 */
	public static TextView getLotteryResultView(LotteryResult lotteryResult) {
		return lotteryResult.resultView;
	}

	public static View getResultContainer(LotteryResult lotteryResult) {
		return lotteryResult.resultContainer;
	}

	public static TextView getLabelView(LotteryResult lotteryResult) {
		return lotteryResult.labelView;
	}

	public static TextView getNameView(LotteryResult lotteryResult) {
		return lotteryResult.nameView;
	}

	public static TextView getNumberView(LotteryResult lotteryResult) {
		return lotteryResult.numberView;
	}

	public static TextView getPhoneView(LotteryResult lotteryResult) {
		return lotteryResult.phoneView;
	}

	public static LinearLayout getDataLoadLayout(LotteryResult lotteryResult) {
		return lotteryResult.dataLoadLayout;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.prize_result_layout);
		super.setTitleRes(R.string.lottery_result);
		// This extra is required: showPrizeInfo and the "pid" parameter below dereference
		// prizeResult with no null check.
		prizeResult = (PrizeResult) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_PRIZE_RESULT");
		// initViews must come before showPrizeInfo, which uses the preferences, title view, image
		// loader, image view and display options that initViews sets.
		initViews();
		showPrizeInfo();
		// The loading layout is made visible just before the request starts; nothing in this class
		// hides it again.
		dataLoadLayout.setVisibility(View.VISIBLE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", prizeResult.id));
		// The list holding the single pid pair is passed as the task's one execute argument, so
		// the request runs off the UI thread.
		new LotteryResultTask(this, this).execute(params);
	}

	private void initViews() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	prizeImage = (ImageView) findViewById(R.id.image);
		
		titleView = (TextView) findViewById(R.id.title);
		resultView = (TextView) findViewById(R.id.lottery_result);
		nameView = (TextView) findViewById(R.id.name);
		numberView = (TextView) findViewById(R.id.number);
		phoneView = (TextView) findViewById(R.id.phone);
		labelView = (TextView) findViewById(R.id.label);
		dataLoadLayout = (LinearLayout) findViewById(R.id.data_load);
		resultContainer = findViewById(R.id.result_container);
		
		findViewById(R.id.deal_detail_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LotteryResult.this, DealDetailActivity.class);
				// The prize id doubles as the deal id, so the detail screen opens the deal this
				// prize belongs to.
				intent.putExtra("com.pelsator.www.intent.extra.DEALID", prizeResult.id);
				startActivity(intent);
			}
		});
		
		imageLoader = ImageLoader.getInstance();
    	initDisplayOptions();
    	
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams lp = prizeImage.getLayoutParams();
        // The image height follows the screen width at a ratio of 1.67 to 1. For example, 1080 px
        // wide gives 1080 / 1.67 = 646.7, and the int cast makes it 646 px.
        lp.height = (int) (screenWidth / 1.67);
        prizeImage.setLayoutParams(lp);
	}
    
    /**
     * The placeholder shows while loading, and the fallback shows for an empty URI or a failed
     * load. Results are cached in memory and on disk, and EXIF orientation is honoured.
     */
    private void initDisplayOptions(){
    	displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defalut_image) 
		.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(true) 
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
    }
	
	
	private void showPrizeInfo(){
		titleView.setText(prizeResult.flag);
		try {
    		// The image is loaded unless the no-picture setting is on and the device is on a
    		// mobile network. With the setting off, or on with Wi-Fi, it loads; with the setting
    		// on over mobile, the view is removed from the layout.
    		if (!preferences.getBoolean("com.pelsator.www.intent.setting.SETTING_3G_NO_PIC", false) || !NetworkTypeChecker.isMobileNetwork(this)) {
    			imageLoader.displayImage(ApiUrls.getInstance(LotteryResult.this).getLargeImageUrl(prizeResult.img), prizeImage, displayOptions);
    		}else {
    			prizeImage.setVisibility(View.GONE);
			}
    	} catch (Exception e) {
    		// ignore any exception
    		e.printStackTrace();
    	}
		
	}

	@Override
	protected void handleKeyCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
	}

}
