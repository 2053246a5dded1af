/*
 * On click, opens the dialer filled in with a tel: URI made from the stored phone. ACTION_DIAL
 * only shows the number, and the user still has to place the call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the customer service number.
 */
public class CallServiceClickListener implements View.OnClickListener {
	final Context context;
	final String phone;

	public CallServiceClickListener(Context context, String phone) {
		this.context = context;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
