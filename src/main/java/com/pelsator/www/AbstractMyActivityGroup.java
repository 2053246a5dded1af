package com.pelsator.www;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the main tab screen: each tab is an activity run by the local activity manager, and the
 * tab shown has its window placed in the container view.
 */
public abstract class AbstractMyActivityGroup extends ActivityGroup {

	private ViewGroup container;

	/**
	 * The view that holds the window of the tab shown.
	 */
	protected abstract ViewGroup getContainerView();

	/**
	 * Finds the tab views; called from onCreate, after the subclass has set its layout.
	 */
	protected abstract void initTabs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The container is fetched before initTabs, so a tab shown from initTabs already finds it
		// set.
		container = getContainerView();
		initTabs();
	}

	/**
	 * Shows the tab activity under the given id, starting it the first time.
	 */
	public void showContent(String id, Class<?> activityClass) {
		// Only the shown tab's window stays in the container; the other tab activities keep
		// running in the local activity manager.
		container.removeAllViews();
		// An id that is already running reuses its activity, so going back to a tab keeps its
		// state.
		Window window = getLocalActivityManager().startActivity(id, new Intent(this, activityClass));
		container.addView(window.getDecorView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected void switchTab(String id, Class<?> activityClass) {
		showContent(id, activityClass);
	}
}
