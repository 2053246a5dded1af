/*
 * Click handler that cancels the payment web screen's exit confirmation dialog and leaves the
 * screen itself open.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelsator.www.payment.ICBCWebDialog;

public class ICBCWebDialogCancelListener implements OnClickListener {
	final ICBCWebDialog dialog;

	public ICBCWebDialogCancelListener(ICBCWebDialog activity) {
		this.dialog = activity;
	}

	@Override
	public void onClick(View arg0) {
		ICBCWebDialog.getExitDialog(dialog).cancel();
	}
}
