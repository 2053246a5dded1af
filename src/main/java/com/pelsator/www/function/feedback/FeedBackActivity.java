/*
 * Collects a user's feedback (suggestion, name, phone and other contact) and hands it to
 * FeedBackSendTask. onCreate sets up the layout and header, binds the fields and the
 * customer-service row, then prefills name and phone from the cached member if one is stored. The
 * header action callback drives the rest. Action 4 closes the screen. Action 5 checks the required
 * fields in order and, only if all pass, builds the form parameters and starts the send task.
 */
package com.pelsator.www.function.feedback;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CacheHolder;
import unnamed.CallServiceClickListener;
import unnamed.CommonUtils;
import unnamed.FeedBackSendTask;
import unnamed.MemberInfo;

public class FeedBackActivity extends BaseActivity {

	private EditText suggestionText;

	private EditText nameText;

	private EditText phoneText;

	private EditText contactText;

    private LinearLayout customerServiceLayout;

	private void initViews() {
		suggestionText = (EditText) findViewById(R.id.txt_customer_suggestion);
		nameText = (EditText) findViewById(R.id.txt_customer_name);
		phoneText = (EditText) findViewById(R.id.txt_customer_phone);
		contactText = (EditText) findViewById(R.id.txt_customer_contact_info);

        customerServiceLayout = (LinearLayout)findViewById(R.id.layout_customer_service); // 客服专区
        // The customer-service row only gets a click handler when the application holds contact
        // info with a non-null phone. Otherwise it shows a fixed no-phone text and stays inert.
        if (((TTtuangouApplication) getApplication()).getContactInfo()!=null && ((TTtuangouApplication) getApplication()).getContactInfo().phone!=null){
            customerServiceLayout.setOnClickListener(new CallServiceClickListener(this,((TTtuangouApplication) getApplication()).getContactInfo().phone));
            ((TextView)findViewById(R.id.customer_service_phone)).setText(((TTtuangouApplication) getApplication()).getContactInfo().phone);

        }else{
            ((TextView)findViewById(R.id.customer_service_phone)).setText("暂无客服电话");

        }
    }

	private void fillUserInfo() {

		if (CacheHolder.isSet(this)) {
			MemberInfo userInfo = CacheHolder.get(this);
			// Appending an empty string turns a null field into the text "null" rather than
			// throwing. The contact field is seeded with the same phone value.
			nameText.setText(userInfo.name + "");
			phoneText.setText(userInfo.phone + "");
			contactText.setText(userInfo.phone + "");
		}
	}

	@Override
	protected void onActionClick(int action) {
		switch (action) {
		case 4: // close the screen
			finish();
			break;

		case 5: // submit the feedback

			// Required fields are checked in the order suggestion, name, phone. The first empty
			// one shows its message, and the break leaves the switch without sending. The extra
			// contact field may be empty.
			if (suggestionText.getText().toString().length() < 1) {
                CommonUtils.showToast(this, getString(R.string.customer_suggestions_lbl_s), Toast.LENGTH_LONG);
				break;
			}
			if (nameText.getText().toString().length() < 1) {
                CommonUtils.showToast(this, getString(R.string.msg_customer_name_info), Toast.LENGTH_LONG);
				break;
			}
			if (phoneText.getText().toString().length() < 1) {
				CommonUtils.showToast(this, getString(R.string.msg_customer_phone_info), Toast.LENGTH_LONG);
				break;
			}

			// Values are the raw, untrimmed text, so a field holding only spaces passes the length
			// checks above.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("content", suggestionText.getText().toString()));
			params.add(new BasicNameValuePair("phone", phoneText.getText().toString()));
			params.add(new BasicNameValuePair("name", nameText.getText().toString()));
			params.add(new BasicNameValuePair("elsecontat", contactText.getText().toString()));

			new FeedBackSendTask(this, this).execute(params);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.customer_suggestions);

		setHeaderTitle(R.string.customer_suggestions_title);
		setActionLeft(getString(R.string.customer_suggestions_btn_send));

		// initViews must assign the fields before fillUserInfo writes into them, so this order is
		// required.
		initViews();
		fillUserInfo();

	}

}
