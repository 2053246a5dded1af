/*
 * Confirms a submitted review by showing the reviewed deal's name and the given star rating, both
 * read from intent extras; the back key closes the screen.
 */
package com.pelsator.www.function.evaluation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import unnamed.Order;

public class CommentResultActivity extends BaseActivity {

    private TextView dealNameView;

    private RatingBar ratingBar;

    private Order order;

    private String ratingText;

    @Override
    protected void handleBackKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
    }

    private void initViews() {
        dealNameView = (TextView) findViewById(R.id.deal_name);
        // The name comes from a format resource filled with order.product.type, so the ORDER extra
        // must be present.
        dealNameView.setText(String.format(
            getResources().getString(R.string.order_review_deal_name),
            order.product.type));

        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        // The NUM extra is parsed as an integer, e.g. "4" gives four stars; a missing or
        // non-numeric value throws NumberFormatException.
        ratingBar.setRating(Integer.parseInt(ratingText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.fragment_order_review_success);

        setTitleResource(R.string.review_title);

        order = (Order) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");
        ratingText = getIntent().getStringExtra("com.pelsator.www.intent.extra.NUM");
        
        // Must run after both extras are read, since initViews uses order and ratingText.
        initViews();
    }

}
