/*
 * Shows a coupon passed in the launching Intent under EXTRA_COUPON and lets the user consume it.
 * The deal type, the code with spaces inserted and the password fill the layout's text views, and
 * the address row is hidden. The button shows progress and runs VerifyCouponResultTask with the
 * coupon's code and password, passing this activity as both of the task's first two arguments.
 */
package com.pelsator.www.function.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import unnamed.CommonUtils;
import unnamed.Ticket;
import unnamed.VerifyCouponResultTask;

/**
 * A coupon found usable: its deal, number and password; the button consumes it.
 */
public class VerifyCouponResultActivity extends BaseActivity {

    private Ticket coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_send_coupon);
        setHeaderTitle("确认消费");

        // The extra must hold a Ticket; if it is missing, coupon is null and the lines below
        // throw.
        coupon = (Ticket) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_COUPON");

        ((TextView) findViewById(R.id.name)).setText(coupon.deal == null ? "" : coupon.deal.type);
        ((TextView) findViewById(R.id.code)).setText(CommonUtils.insertSpaces(coupon.code));
        ((TextView) findViewById(R.id.coupon_password)).setText(coupon.password);
        // Only the deal, the code and the password are shown for a coupon being consumed.
        findViewById(R.id.address).setVisibility(View.GONE);
        TextView consumeButton = (TextView) findViewById(R.id.btn);
        consumeButton.setText("确认消费");
        consumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("正在提交，请稍后...");
                // The coupon set in onCreate is read when the button is tapped, and each tap
                // starts a new task.
                new VerifyCouponResultTask(VerifyCouponResultActivity.this, VerifyCouponResultActivity.this,
                        coupon.code, coupon.password).execute();
            }
        });
    }
}
