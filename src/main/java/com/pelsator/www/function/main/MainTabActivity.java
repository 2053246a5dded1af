/*
 * Hosts the main tabbed screen: a NoScrollViewPager filled by a TitlePagerAdapter built from the
 * order string array. Its Back key handler exits the app and stops its service instead of just
 * leaving the screen.
 */
package com.pelsator.www.function.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.pelsator.www.R;
import com.pelsator.www.common.views.NoScrollViewPager;

import unnamed.CommonUtils;
import unnamed.TitlePagerAdapter;

public class MainTabActivity extends FragmentActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_main);
        String[] tabTitles = getResources().getStringArray(R.array.order);
        TitlePagerAdapter adapter=new TitlePagerAdapter(getSupportFragmentManager(),tabTitles);
        NoScrollViewPager pager=(NoScrollViewPager)findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        // Keeps up to four pages on either side of the current one alive, so moving between tabs
        // does not recreate their fragments.
        pager.setOffscreenPageLimit(4);
    }
    /**
     * 监控/拦截/屏蔽系统按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            CommonUtils.exitApp(this);
            CommonUtils.stopAppService(this);
            // Returning true consumes Back, so the default finish is skipped.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
