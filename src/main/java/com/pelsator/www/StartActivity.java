/*
 * Shows a full-screen splash image that fades in, then sends the user onward. If the application
 * knows a city id, which onCreate restores from preferences, it starts a LoadDistrictsTask and
 * opens the main tab; otherwise it opens the city list. onCreate also starts a StartupTask when
 * DataRepository has no auth token, or else copies the token into the application and starts
 * GetAppConstantsService. The fade's listener callbacks set the timing: onAnimationStart shows the
 * view, onAnimationEnd posts run on the handler, and onDestroy removes that post so the routing
 * does not fire after the activity is gone.
 */
package com.pelsator.www;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.pelsator.www.service.GetAppConstantsService;

import java.io.IOException;
import java.io.InputStream;

import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.LoadDistrictsTask;
import unnamed.StartupTask;

public class StartActivity extends Activity implements AnimationListener,
		Runnable {

	private Handler handler;
	private ImageView splashView;

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4, which halves the splash's memory, and the
	 * purgeable and shareable flags let the system drop the pixels and decode them again later.
	 * The stream is closed in finally even if decoding throws, and a failure to close is ignored.
	 */
	public static Bitmap loadSplashBitmap(Context c, int resId) {

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = c.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back skips the rest of the splash delay and takes the same route as run.
		case KeyEvent.KEYCODE_BACK:

			if (((TTtuangouApplication) getApplication()).getCityId() != null) {

				new LoadDistrictsTask(StartActivity.this).execute();

				openMainAndFinish();
			} else {
				openCityListAndFinish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, because the platform only accepts window features
		// before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(StartActivity.this);

		((TTtuangouApplication) getApplication()).setCityId(prefs.getString(
				"myCityId", null));

		((TTtuangouApplication) getApplication()).setCityName(prefs.getString(
				"myCityName", null));

		splashView = new ImageView(this);
		splashView.setScaleType(ImageView.ScaleType.FIT_XY);
		splashView.setBackgroundColor(0xFFFFFFFF);
		// Kept hidden until onAnimationStart, so nothing shows before the fade begins.
		splashView.setVisibility(View.GONE);

		if (DataRepository.getInstance(this).getAuthToken() == null) {

			new StartupTask(this, this).execute();
		} else {

			((TTtuangouApplication) getApplication())
					.setUserToken(DataRepository.getInstance(this)
							.getAuthToken());
			startService(new Intent(this, GetAppConstantsService.class));
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		setContentView(splashView, params);

		handler = new Handler();

		splashView.setImageBitmap(loadSplashBitmap(this, R.drawable.splash));

		AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
		// The 2000 ms fade plus the 1500 ms delay posted in onAnimationEnd keeps the splash up for
		// about 3.5 seconds.
		animation.setDuration(2000);
		animation.setAnimationListener(this);

		splashView.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (handler != null) {

			handler.removeCallbacks(this);
			handler = null;
		}
	}

	private void openMainAndFinish() {

		CommonUtils.openMainTab(this);

		StartActivity.this.finish();
	}

	private void openCityListAndFinish() {

		CommonUtils.openCityList(this);

		StartActivity.this.finish();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// handler is null after onDestroy, so nothing is posted for a destroyed activity.
		if (handler != null) {

			handler.postDelayed(this, 1500);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

		if (splashView != null) {
			splashView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void run() {

		if (((TTtuangouApplication) getApplication()).getCityId() != null) {

			new LoadDistrictsTask(StartActivity.this).execute();

			openMainAndFinish();
		} else {
			openCityListAndFinish();
		}
	}
}
