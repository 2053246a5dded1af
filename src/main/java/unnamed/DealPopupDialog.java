/*
 * Builds the share dialog in code instead of from a layout: a vertical column holding the share
 * text and a button. Tapping the button sends that same text through the system chooser as a
 * plain-text share, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsator.www.R;

/**
 * The deal page's share dialog: the deal's name and price, and a button that hands them to the
 * device's share chooser.
 */
public class DealPopupDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Product deal;
	private Button shareButton;

	public DealPopupDialog(Context context, Product deal) {
		super(context);
		this.context = context;
		this.deal = deal;
		setTitle(R.string.share_deal_button_share);

		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(context);
		textView.setText(shareText());
		view.addView(textView);
		shareButton = new Button(context);
		shareButton.setText(R.string.share_deal_button_share);
		shareButton.setOnClickListener(this);
		view.addView(shareButton);
		setContentView(view);
	}

	/**
	 * Built on every call from the deal's current type and discount. The discount is turned into a
	 * string, its trailing zeros are removed, and the yuan sign is appended.
	 */
	private String shareText() {
		return deal.type + " " + CommonUtils.trimTrailingZeros("" + deal.discount) + "元";
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareText());
		// The chooser is started with the dialog's own context, and the dialog is dismissed
		// straight afterwards.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_deal_button_share)));
		dismiss();
	}
}
