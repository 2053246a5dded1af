/*
 * Lets the user type a recharge amount, keeps the text in a money format while typing, and enables
 * the recharge button only for a positive amount. Clicking the button sends the typed text as the
 * "money" parameter to RechargeSubmitTask. That task reaches back into the activity through the
 * static accessors to store the Order, read the context and show messages. A result code of 5 from
 * a started activity closes this screen.
 */
package com.pelsator.www.function.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unnamed.RechargeSubmitTask;
import unnamed.Order;

public class AccountRechargeActivity extends BaseActivity {

	private Context context = this;

	private Order rechargeOrder;

	private TextView actualMoneyView;

	EditText amountInput;

	Button rechargeButton;

	// Accessors used by the background tasks.
	public static Order setRechargeOrder(AccountRechargeActivity activity, Order order) {
		activity.rechargeOrder = order;
		return order;
	}

	public static void showMessage(AccountRechargeActivity activity, String message) {
		activity.showMessage(message);
	}

	public static Context getContext(AccountRechargeActivity activity) {
		return activity.context;
	}

	public static Order getRechargeOrder(AccountRechargeActivity activity) {
		return activity.rechargeOrder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 5 is acted on and requestCode is ignored, so any child activity that
		// returns 5 closes this screen.
		switch(resultCode){
			case 5:
				finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_recharge);
		setTitleResource(R.string.account_recharge);
		amountInput = (EditText) findViewById(R.id.text);
		// The watcher reads rechargeButton, which is assigned further down in onCreate, so it
		// relies on no text change happening before that assignment.
		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				if(s != null && !s.toString().equals(""))
				{
					if(s.toString().matches("[0-9]+(.[0-9]{1,2})?"))
					{
						if(Double.parseDouble(s.toString()) > 0.0)
							rechargeButton.setEnabled(true);
						else{
							rechargeButton.setEnabled(false);
						}
					}else {
						rechargeButton.setEnabled(false);
					}

					if(s.toString().contains(".")){
						// Cuts the input to two decimals. For "12.345" the dot is at index 2 and 6
						// - 1 - 2 = 3 > 2, so the text becomes "12.34". setText fires this watcher
						// again on the shortened text.
						if(s.length() - 1 - s.toString().indexOf(".") > 2)
						{
							s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
							amountInput.setText(s);
							amountInput.setSelection(s.length());
						}
					}

					// A lone "." becomes "0." with the cursor placed after the dot.
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						amountInput.setText(s);
						amountInput.setSelection(2);
					}
					// Blocks leading zeros. "05" is reset to "0" with the cursor at 1, while "0.5"
					// is kept because its second character is the dot.
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							amountInput.setText(s.subSequence(0, 1));
							amountInput.setSelection(1);
						}
					}
				}else {
					rechargeButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}
		});
		actualMoneyView = (TextView) findViewById(R.id.actual_money);
		rechargeButton = (Button) findViewById(R.id.recharge);



		rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				// The amount is sent exactly as typed, not as a parsed number.
				params.add(new BasicNameValuePair("money", amountInput.getText().toString()));

				new RechargeSubmitTask(AccountRechargeActivity.this).execute(params);
			}
		});

	}

}
