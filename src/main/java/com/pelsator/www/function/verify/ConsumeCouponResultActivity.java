/*
 * Shows a fixed success screen after a coupon is consumed. It reuses the recharge result layout
 * with the price view hidden and the container shown, and the back control just finishes the
 * activity.
 */
package com.pelsator.www.function.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

/**
 * Tells the seller that the coupon was consumed.
 */
public class ConsumeCouponResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.recharge_result_activity);
        setHeaderTitle("消费结果");

        ((TextView) findViewById(R.id.label)).setText("消费成功");
        // The shared layout's price view has nothing to show for a consumed coupon.
        findViewById(R.id.price).setVisibility(View.GONE);
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
