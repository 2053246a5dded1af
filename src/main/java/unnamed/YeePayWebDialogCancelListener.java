package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelsator.www.payment.YeePayWebDialog;
import com.pelsator.www.payment.YeePayWebDialog$1;

/**
 * Closes the exit confirmation of the YeePay dialog.
 */
public class YeePayWebDialogCancelListener implements OnClickListener {
	final YeePayWebDialog dialog;

	private YeePayWebDialogCancelListener(YeePayWebDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The marker argument is never used; it only lets this public constructor reach the private
	 * one.
	 */
	public YeePayWebDialogCancelListener(YeePayWebDialog dialog, YeePayWebDialog$1 accessMarker) {
		this(dialog);
	}

	@Override
	public void onClick(View arg0) {
		YeePayWebDialog.getExitDialog(dialog).cancel();
	}
}
