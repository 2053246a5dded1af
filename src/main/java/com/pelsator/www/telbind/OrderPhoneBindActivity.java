package com.pelsator.www.telbind;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import unnamed.PhoneBindClickListener;

/**
 * Binds the phone to which orders' messages and coupons go; the caller gets RESULT_OK once it is
 * bound.
 */
public class OrderPhoneBindActivity extends BaseActivity {

    private EditText phoneInput;

    public static EditText getPhoneInput(OrderPhoneBindActivity activity) {
        return activity.phoneInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the quick-login layout; only the phone field and the button stay visible.
        setContentLayout(R.layout.login_phone_quick);
        setHeaderTitle(getString(R.string.buy_bind_new_phone_lab));

        // Only the phone and the button are used here.
        findViewById(R.id.verify_code).setVisibility(View.GONE);
        findViewById(R.id.image).setVisibility(View.GONE);
        findViewById(R.id.get_code).setVisibility(View.GONE);
        findViewById(R.id.edit_code).setVisibility(View.GONE);
        findViewById(R.id.register_progress).setVisibility(View.GONE);
        findViewById(R.id.user_agreement_text_link).setVisibility(View.GONE);

        phoneInput = (EditText) findViewById(R.id.edit_phone);
        // PhoneBindClickListener reads the number through getPhoneInput.
        findViewById(R.id.btn_register).setOnClickListener(new PhoneBindClickListener(this));
    }
}
