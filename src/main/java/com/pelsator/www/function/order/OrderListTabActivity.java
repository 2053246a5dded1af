/*
 * Builds a tab strip above a ViewPager in code. Titles come from a string array resource, and one
 * OrderListFragment is made per title, so tab and page counts match. Both arrays are filled before
 * the adapter is created; titles are exposed through getTitles and the fragments through a public
 * field.
 */
package com.pelsator.www.function.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelsator.www.R;
import com.viewpagerindicator.TabPageIndicator;

import unnamed.OrderListFragment;
import unnamed.OrderListPagerAdapter;

/**
 * The signed-in user's orders in tabs by state: all, unpaid, paid and refund.
 */
public class OrderListTabActivity extends FragmentActivity {

    private String[] titles;

    public Fragment[] fragments;

    public static String[] getTitles(OrderListTabActivity activity) {
        return activity.titles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的订单");
        titles = getResources().getStringArray(R.array.order);
        // Same length as titles; index i of each belongs to tab i.
        fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Each fragment is created with no arguments, all of the same class.
            fragments[i] = new OrderListFragment();
        }

        // The tabs sit above the pager; the pager needs an id for its fragments.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabPageIndicator indicator = new TabPageIndicator(this);
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.viewpager);
        // Height 0 with weight 1 lets the pager fill the space under the tabs.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pager.setAdapter(new OrderListPagerAdapter(this, getSupportFragmentManager()));
        // Linked only after the adapter is set, because the indicator builds its tabs from the
        // pager's adapter.
        indicator.setViewPager(pager);
    }
}
