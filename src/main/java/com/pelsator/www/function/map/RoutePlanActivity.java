/*
 * Shows three route pages for one seller in a ViewPager whose fragments come from
 * RoutePlanPagerAdapter. A row of equal-width buttons switches pages. The seller is read from the
 * intent before any view is built and is kept in a public field.
 */
package com.pelsator.www.function.map;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelsator.www.R;

import unnamed.RoutePlanPagerAdapter;
import unnamed.Seller;

/**
 * Routes from the device to a seller in three pages: by bus, by car and on foot; the intent
 * chooses the first page shown.
 */
public class RoutePlanActivity extends FragmentActivity {

    public Seller seller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the extra is missing; nothing here checks it.
        seller = (Seller) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_SELLER");
        setTitle("路线");

        // One button a page above the pager; the pager needs an id for its fragments.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewPager pager = new ViewPager(this);
        pager.setId(R.id.viewpager);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        String[] titles = {"公交", "驾车", "步行"};
        for (int i = 0; i < titles.length; i++) {
            // A final copy of the loop index, so each listener keeps its own page: 0 bus, 1 car, 2
            // walking.
            final int page = i;
            Button tab = new Button(this);
            tab.setText(titles[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row into three equal buttons.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);

        pager.setAdapter(new RoutePlanPagerAdapter(this, getSupportFragmentManager()));
        // Set after the adapter is attached; without the extra it defaults to page 0, bus.
        pager.setCurrentItem(getIntent().getIntExtra("com.pelsator.www.intent.extra.ARG1", 0));
    }
}
