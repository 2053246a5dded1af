/*
 * Click handler that finishes the payment web screen with result code 14 and an intent naming
 * ConfirmOrderActivity. The activity that started it for a result receives that code in
 * onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelsator.www.ConfirmOrderActivity;
import com.pelsator.www.payment.ICBCWebDialog;

public class ICBCWebDialogConfirmListener implements OnClickListener {
	final ICBCWebDialog dialog;

	public ICBCWebDialogConfirmListener(ICBCWebDialog activity) {
		this.dialog = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog, ConfirmOrderActivity.class);
		dialog.setResult(14, intent);
		dialog.finish();
	}
}
