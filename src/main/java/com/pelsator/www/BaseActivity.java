package com.pelsator.www;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsator.www.common.views.MtEditTextWithClearButton;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base of the app's screens: a title bar above the screen's own layout, a progress dialog, and an
 * error view with retry. The title bar and the frame around the layout are built in code.
 *
 * Title bar buttons report an action number: 1 more, 2 map, 3 home, 4 back, 5 the right button,
 * 6 favourite, 7 share. Screens override one of the hook names below (onOptionSelected,
 * onHeaderButtonClick, handleKey, ...); each hook passes the action on to the next one, and the
 * last one closes the screen on 4.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * The views of the title bar.
	 */
	public static class TitleBar {
		public LinearLayout root;
		public Button backButton;
		public TextView titleView;
		public MtEditTextWithClearButton searchEdit;
		public ProgressBar progressBar;
		public Button moreButton;
		public Button mapButton;
		public Button homeButton;
		public Button favoriteButton;
		public Button shareButton;
		public Button rightButton;
	}

	/**
	 * Null until buildFrame runs; reading it only after a title or layout call ensures the bar
	 * exists.
	 */
	protected TitleBar titleBar;

	/**
	 * Parameters that screens add to each of their list requests; null when there are none.
	 */
	protected List<NameValuePair> commonParams;

	private LinearLayout frame;
	private FrameLayout contentFrame;
	private View contentView;
	private TextView errorView;
	private ProgressDialog progressDialog;

	/**
	 * The tag carries the action number that onClick reads back. Buttons sit left to right in the
	 * order they are added.
	 */
	private Button addTitleButton(String text, int action) {
		Button button = new Button(this);
		button.setText(text);
		button.setTag(Integer.valueOf(action));
		button.setOnClickListener(this);
		titleBar.root.addView(button, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	/**
	 * Builds the title bar and the content frame once; setContentLayout puts them on the window.
	 */
	private void buildFrame() {
		// Every entry point calls buildFrame, so whichever runs first builds the frame; later
		// calls must not add a second title bar.
		if (frame != null) {
			return;
		}
		frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar();
		titleBar.root = new LinearLayout(this);
		titleBar.root.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.root.setGravity(Gravity.CENTER_VERTICAL);
		frame.addView(titleBar.root, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Added first so it sits at the left end.
		titleBar.backButton = addTitleButton("返回", 4);
		// Screens shown inside the main tabs have nowhere to go back to.
		if (isChild()) {
			titleBar.backButton.setVisibility(View.GONE);
		}

		titleBar.titleView = new TextView(this);
		titleBar.titleView.setGravity(Gravity.CENTER);
		titleBar.titleView.setSingleLine(true);
		// Width 0 with weight 1 gives the title all the room the buttons leave.
		titleBar.root.addView(titleBar.titleView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		titleBar.searchEdit = new MtEditTextWithClearButton(this);
		titleBar.searchEdit.setSingleLine(true);
		titleBar.searchEdit.setVisibility(View.GONE);
		// Uses the same weighted slot as the title; showSearchBar hides one and shows the other.
		titleBar.root.addView(titleBar.searchEdit, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		titleBar.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		titleBar.progressBar.setVisibility(View.GONE);
		titleBar.root.addView(titleBar.progressBar);

		titleBar.moreButton = addTitleButton("更多", 1);
		titleBar.moreButton.setVisibility(View.GONE);
		titleBar.mapButton = addTitleButton("地图", 2);
		titleBar.mapButton.setVisibility(View.GONE);
		titleBar.homeButton = addTitleButton("首页", 3);
		titleBar.homeButton.setVisibility(View.GONE);
		titleBar.favoriteButton = addTitleButton("收藏", 6);
		titleBar.favoriteButton.setVisibility(View.GONE);
		titleBar.shareButton = addTitleButton("分享", 7);
		titleBar.shareButton.setVisibility(View.GONE);
		// Its text is empty until setRightButtonText sets it and shows the button.
		titleBar.rightButton = addTitleButton("", 5);
		titleBar.rightButton.setVisibility(View.GONE);

		contentFrame = new FrameLayout(this);
		// Height 0 with weight 1 lets the content fill whatever the title bar leaves.
		frame.addView(contentFrame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		errorView = new TextView(this);
		errorView.setText("加载失败，点击重试");
		errorView.setGravity(Gravity.CENTER);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetry();
			}
		});
		// The error view stays in the frame for the activity's life, while layouts are inserted
		// below it at index 0.
		contentFrame.addView(errorView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the layout under the title bar. It may run before onCreate, as the list screens do.
	 */
	protected void setContentLayout(int layoutResID) {
		buildFrame();
		// Replacing the layout removes only the previous one; the error view stays.
		if (contentView != null) {
			contentFrame.removeView(contentView);
		}
		// Inflated without attaching, so addView at index 0 can place it under the error view.
		contentView = LayoutInflater.from(this).inflate(layoutResID, contentFrame, false);
		contentFrame.addView(contentView, 0);
		// Sets the same frame again on each call.
		setContentView(frame);
	}

	// ---------------------------------------------------------------- title

	protected void setHeaderTitle(String title) {
		buildFrame();
		titleBar.titleView.setText(title);
	}

	protected void setHeaderTitle(int titleId) {
		setHeaderTitle(getString(titleId));
	}

	protected void setHeaderTitleRes(int titleId) {
		setHeaderTitle(titleId);
	}

	protected void setHeaderText(String title) {
		setHeaderTitle(title);
	}

	protected void setHeaderTextRes(int titleId) {
		setHeaderTitle(titleId);
	}

	protected void setTitleText(String title) {
		setHeaderTitle(title);
	}

	protected void setTitleText(int titleId) {
		setHeaderTitle(titleId);
	}

	protected void setTitleLabel(String title) {
		setHeaderTitle(title);
	}

	protected void setTitleRes(int titleId) {
		setHeaderTitle(titleId);
	}

	protected void setTitleResource(int titleId) {
		setHeaderTitle(titleId);
	}

	protected void setTopbarTitle(int titleId) {
		setHeaderTitle(titleId);
	}

	protected void updateTitle(String title) {
		setHeaderTitle(title);
	}

	/**
	 * Shows the right button (action 5) with the given text.
	 */
	protected void setRightButtonText(String text) {
		buildFrame();
		titleBar.rightButton.setText(text);
		titleBar.rightButton.setVisibility(View.VISIBLE);
	}

	protected void setOperationLabel(String text) {
		setRightButtonText(text);
	}

	protected void setActionLeft(String text) {
		setRightButtonText(text);
	}

	/**
	 * Shows the more (1) and home (3) buttons.
	 */
	protected void showHeaderMenu() {
		buildFrame();
		titleBar.moreButton.setVisibility(View.VISIBLE);
		titleBar.homeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the map button (2).
	 */
	protected void showMapButton() {
		buildFrame();
		titleBar.mapButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the favourite (6) and share (7) buttons.
	 */
	protected void initTitleBar() {
		buildFrame();
		titleBar.favoriteButton.setVisibility(View.VISIBLE);
		titleBar.shareButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the search box in place of the title.
	 */
	protected void showSearchBar() {
		buildFrame();
		titleBar.titleView.setVisibility(View.GONE);
		titleBar.searchEdit.setVisibility(View.VISIBLE);
	}

	protected void setupHeader() {
		buildFrame();
	}

	protected void initContentView() {
		buildFrame();
	}

	/**
	 * The small progress bar of the title bar, hidden until its user shows it.
	 */
	protected ProgressBar getHeaderProgressBar() {
		buildFrame();
		return titleBar.progressBar;
	}

	protected ProgressBar getTitleProgressBar() {
		return getHeaderProgressBar();
	}

	/**
	 * Title bar clicks; screens that listen to their own views pass the click on here.
	 */
	@Override
	public void onClick(View v) {
		// The parent check keeps screen views with an Integer tag, passed on here, from being
		// taken as title actions.
		if (titleBar != null && v.getParent() == titleBar.root && v.getTag() instanceof Integer) {
			onOptionSelected((Integer) v.getTag());
		}
	}

	// ---------------------------------------------------------------- title bar actions

	protected void onOptionSelected(int action) {
		onTitleBarAction(action);
	}

	protected void onTitleBarAction(int action) {
		onOperation(action);
	}

	protected void onOperation(int action) {
		onHeaderButtonClick(action);
	}

	protected void onHeaderButtonClick(int action) {
		onActionClick(action);
	}

	protected void onActionClick(int action) {
		onTitleButtonClick(action);
	}

	protected void onTitleButtonClick(int action) {
		onAction(action);
	}

	protected void onAction(int action) {
		handleKeyCode(action);
	}

	protected void handleKeyCode(int action) {
		handleKey(action);
	}

	protected void handleKey(int action) {
		handleBackKey(action);
	}

	protected void handleBackKey(int action) {
		updateTopbar(action);
	}

	protected void updateTopbar(int action) {
		onStateChanged(action);
	}

	/**
	 * Last link; only back (4) acts here, other actions end unhandled.
	 */
	protected void onStateChanged(int action) {
		if (action == 4) {
			finish();
		}
	}

	// ---------------------------------------------------------------- content and error views

	/**
	 * Hides the layout and shows the error view; a tap on it calls onRetry.
	 */
	protected void showErrorView() {
		// Needs setContentLayout to have run first; before that contentView is null.
		buildFrame();
		contentView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	protected void showContent() {
		buildFrame();
		errorView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * The error view's tap lands here; loadData does nothing unless the screen overrides it.
	 */
	protected void onRetry() {
		loadData();
	}

	protected void loadData() {
	}

	/**
	 * Called when the signed-in user's profile has been reloaded.
	 */
	public void updateUi() {
	}

	// ---------------------------------------------------------------- progress dialog

	private ProgressDialog progressDialog() {
		// One dialog per activity, made on first use. It is not cancelable, so it stays until
		// dismissProgress.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		return progressDialog;
	}

	/**
	 * Lets the background tasks reach the dialog.
	 */
	public static ProgressDialog getProgressDialog(BaseActivity activity) {
		return activity.progressDialog();
	}

	public void showProgress(String message) {
		// Showing again while open only changes the message.
		progressDialog().setMessage(message);
		progressDialog().show();
	}

	public void showProgressDialog(String message) {
		showProgress(message);
	}

	public void showLoadingDialog(String message) {
		showProgress(message);
	}

	public void showLoading() {
		showProgress("正在加载...");
	}

	/**
	 * Shows the progress dialog, not a toast.
	 */
	public void showMessage(String message) {
		showProgress(message);
	}

	public void dismissProgress() {
		// Does nothing when the dialog was never made or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void hideLoading() {
		dismissProgress();
	}

	public void dismissLoading() {
		dismissProgress();
	}

	public void dismissLoadingDialog() {
		dismissProgress();
	}
}
