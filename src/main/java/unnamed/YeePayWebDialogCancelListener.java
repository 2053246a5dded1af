/*
 * Click handler that cancels the web payment screen's exit confirmation dialog and leaves the
 * payment screen open.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelsator.www.payment.YeePayWebDialog;

public class YeePayWebDialogCancelListener implements OnClickListener {
	final YeePayWebDialog dialog;

	public YeePayWebDialogCancelListener(YeePayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		YeePayWebDialog.getExitDialog(dialog).cancel();
	}
}
