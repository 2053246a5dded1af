/*
 * Shows a coupon received as a Ticket extra and lets the user send its details by text message.
 * bindViews fills in the name, spaced code, password and a shop block, and the button opens the
 * system SMS composer with all of them in the body.
 */
package com.pelsator.www.function.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import unnamed.CommonUtils;
import unnamed.Ticket;

public class SendCouponNum extends BaseActivity {

    Ticket coupon;

    private void bindViews() {
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(coupon.deal.type);
        TextView code = (TextView) findViewById(R.id.code);
        code.setText(CommonUtils.insertSpaces(coupon.code));
        TextView couponPasswordView = (TextView) findViewById(R.id.coupon_password);
        couponPasswordView.setText(coupon.password);
        TextView address = (TextView) findViewById(R.id.address);
        // The shop block labels deal.size as the shop name, deal.origin as the address and
        // deal.material as the phone.
        address.setText("店名：" + coupon.deal.size + "\n地址：" + coupon.deal.origin + "\n电话：" + coupon.deal.material);
        View btn = findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用系统自带的短信界面
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));

                intent.putExtra("sms_body", "【" + getString(R.string.app_name) + "】" + coupon.deal.type
                        + "。券号：" + CommonUtils.insertSpaces(coupon.code) + " 密码：" + coupon.password
                        + "。店名：" + coupon.deal.size + "地址：" + coupon.deal.origin + "电话：" + coupon.deal.material
                        + "。订单详情请查看：http://www.groupbuy.example/");

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onHeaderButtonClick(int action) {
        if (action == 4) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_send_coupon);
        setHeaderTitle(R.string.share_deal_button_share);
        // Must be read before bindViews, which dereferences both coupon and coupon.deal.
        coupon = (Ticket) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_COUPON");//传递参数，即数据信息
        bindViews();
    }

}
