package com.pelsator.www;

import android.os.Bundle;

import unnamed.UserLocation;

/**
 * Deals of one category around the device: the nearby tab passes the category's position, which
 * becomes the deal list's category and location, sorted by distance.
 */
public class CateDealActivity extends DealActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written into the intent before super.onCreate, so they are in place when
        // DealActivity's onCreate runs.
        TTtuangouApplication app = (TTtuangouApplication) getApplication();
        // The key is written with a trailing space by NearActivity.
        int position = getIntent().getIntExtra("com.pelsator.www.intent.extra.NEAR_CATE ", 0);
        // With no category list or a position past its end, the category extra is not set; a
        // missing position reads as 0.
        if (app.getCategories() != null && position < app.getCategories().size()) {
            getIntent().putExtra("com.pelsator.www.intent.extra.EXTRA_CATEGORY", app.getCategories().get(position));
        }
        getIntent().putExtra("com.pelsator.www.intent.extra.ARG1",
                new UserLocation(app.getLongitude() + "", app.getLatitude() + "", ""));
        DealActivity.setSort(this, "location");
        super.onCreate(savedInstanceState);
    }
}
