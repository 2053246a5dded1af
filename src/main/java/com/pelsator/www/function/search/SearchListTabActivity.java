/*
 * Shows the results for one keyword as two pages under a tab strip. The keyword and both tab
 * titles are set before SearchPagerAdapter is created and are exposed through static accessors.
 * The pager gets a fixed id so it can hold fragments.
 */
package com.pelsator.www.function.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelsator.www.R;
import com.viewpagerindicator.TabPageIndicator;

import unnamed.SearchPagerAdapter;

/**
 * Results of a search in two tabs, deals and sellers, both for the keyword from the intent.
 */
public class SearchListTabActivity extends FragmentActivity {

    private String[] tabTitles = {"团购", "商家"};

    private String keyword;

    public static String[] getTabTitles(SearchListTabActivity activity) {
        return activity.tabTitles;
    }

    public static String getKeyword(SearchListTabActivity activity) {
        return activity.keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_SEARCH_NAME");
        // A null keyword gives an empty title, but the field itself stays null.
        setTitle(keyword == null ? "" : keyword);

        // The tabs sit above the pager; the pager needs an id for its fragments.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabPageIndicator indicator = new TabPageIndicator(this);
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.viewpager);
        // Height 0 with weight 1 lets the pager take all the space left below the tabs.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pager.setAdapter(new SearchPagerAdapter(this, getSupportFragmentManager()));
        // Linked after setAdapter, since the indicator reads its tabs from the pager's adapter.
        indicator.setViewPager(pager);
    }
}
