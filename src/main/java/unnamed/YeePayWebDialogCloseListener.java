/*
 * Click handler that finishes the web payment screen with result code 5 and the intent returned by
 * getResultIntent. The caller receives both in onActivityResult.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelsator.www.payment.YeePayWebDialog;

public class YeePayWebDialogCloseListener implements OnClickListener {
	final YeePayWebDialog dialog;

	public YeePayWebDialogCloseListener(YeePayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.setResult(5, YeePayWebDialog.getResultIntent(dialog));
		dialog.finish();
	}
}
