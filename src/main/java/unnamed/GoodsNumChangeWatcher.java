/*
 * Keeps a quantity field within the purchase limit as the user types. On each change it does one
 * of three things: rejects a number above the view's maximum with a toast and restores the last
 * accepted number, stores the typed number, or stores 0 for blank input. It then reports the
 * current number to the view's listener and refreshes the buttons.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.pelsator.www.common.views.GoodsNumCountView;

public class GoodsNumChangeWatcher implements TextWatcher {

	final GoodsNumCountView view;

	public GoodsNumChangeWatcher(GoodsNumCountView view) {
		this.view = view;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		if ((text != null)
				&& (!text.toString().trim().equals(""))) {
			// A maximum of 0 or less means no limit; with a maximum of 5, typing 7 shows the toast
			// and puts the stored number back.
			if ((GoodsNumCountView.getMaxNum(this.view) > 0)
					&& (Integer.parseInt(text.toString()) > GoodsNumCountView
							.getMaxNum(this.view))) {
				// 如果超出最大可购买数量, 则弹出提示
				CommonUtils.showToast(
						GoodsNumCountView.getContext(this.view), "最多只能购买"
								+ GoodsNumCountView.getMaxNum(this.view) + "件",
						Toast.LENGTH_SHORT);
				// Setting the text here re-enters onTextChanged with the restored value.
				this.view.numberEdit.setText(""
						+ GoodsNumCountView.getNumValue(this.view));
			} else {
				GoodsNumCountView.setCurrentNum(this.view, Integer
						.parseInt(this.view.numberEdit.getText().toString()));
			}
		} else {
			// Null, empty or whitespace-only text counts as 0.
			GoodsNumCountView.setCurrentNum(this.view, 0);
		}
		GoodsNumCountView.getListener(this.view).onCountChanged(
				GoodsNumCountView.getNumValue(this.view));
		GoodsNumCountView.refreshButtons(this.view);
	}
}
