package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelsator.www.payment.ICBCWebDialog;
import com.pelsator.www.payment.ICBCWebDialog$1;

/**
 * Closes the exit confirmation of the ICBC payment dialog.
 */
public class ICBCWebDialogCancelListener implements OnClickListener {
	final ICBCWebDialog dialog;

	private ICBCWebDialogCancelListener(ICBCWebDialog activity) {
		this.dialog = activity;
	}

	/**
	 * The marker argument is never used; it only lets this public constructor reach the private
	 * one.
	 */
	public ICBCWebDialogCancelListener(ICBCWebDialog activity, ICBCWebDialog$1 accessMarker) {
		this(activity);
	}

	@Override
	public void onClick(View arg0) {
		ICBCWebDialog.getExitDialog(dialog).cancel();
	}
}
