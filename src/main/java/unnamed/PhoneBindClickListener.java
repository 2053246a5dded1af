/*
 * On click, reads the phone input and starts the bind task only when the entry is exactly 11
 * characters long.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.telbind.OrderPhoneBindActivity;

public class PhoneBindClickListener implements View.OnClickListener {

	final OrderPhoneBindActivity activity;

	public PhoneBindClickListener(OrderPhoneBindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = OrderPhoneBindActivity.getPhoneInput(activity)
				.getText().toString();
		if (phone != null) {
			// Only the length is checked, so any 11 characters pass, digits or not; other lengths
			// show an error toast.
			if (phone.length() != 11) {
				CommonUtils.showToast(activity, R.string.signup_phone_error,
						Toast.LENGTH_LONG);
			} else {
				new OrderPhoneBindTask(activity).execute(phone);
			}
		}
	}
}
