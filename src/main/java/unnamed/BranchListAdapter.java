/*
 * Builds every row in code, with no layout file. The header takes position 0, so list indexes are
 * shifted down by one. The two view types keep recycled header and branch rows apart, which lets
 * getView cast convertView without checking its type. Each branch row holds an info column with
 * three TextViews and a call button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The branches of a seller: a first row with their number, then one row per branch with its name,
 * address, distance and a button that dials its phone.
 */
public class BranchListAdapter extends BaseAdapter {

	private Context context;
	private ResultPage page;

	public BranchListAdapter(Context context, ResultPage page) {
		this.context = context;
		this.page = page;
	}

	/**
	 * Swaps the data; the caller notifies the list.
	 */
	public void setData(ResultPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		// One extra slot for the header row, so an empty branch list still shows "共0家分店" (assuming
		// total is 0).
		return page.list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no data item, so position 0 gives null.
		return position == 0 ? null : page.list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// getView's casts rely on this split: the list only passes back a recycled view of the
		// same type.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TextView countView = (TextView) convertView;
			if (countView == null) {
				countView = new TextView(context);
			}
			countView.setText("共" + page.total + "家分店");
			return countView;
		}

		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout info = new LinearLayout(context);
			info.setOrientation(LinearLayout.VERTICAL);
			info.addView(new TextView(context));
			info.addView(new TextView(context));
			info.addView(new TextView(context));
			// Width 0 with weight 1 lets the info column take all the width the call button leaves
			// over.
			row.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button callButton = new Button(context);
			callButton.setText("拨打");
			// Buttons inside a row would take the row's clicks otherwise.
			callButton.setFocusable(false);
			row.addView(callButton);
		}
		// Row positions start at 1, so position 1 shows list index 0.
		Seller branch = page.list.get(position - 1);
		LinearLayout info = (LinearLayout) row.getChildAt(0);
		((TextView) info.getChildAt(0)).setText(branch.sellerName);
		((TextView) info.getChildAt(1)).setText(branch.address);
		((TextView) info.getChildAt(2)).setText(CommonUtils.formatDistanceText(branch.distance));
		Button callButton = (Button) row.getChildAt(1);
		// A new listener is set on every bind, so a recycled row dials the branch it now shows,
		// not the one it showed before.
		callButton.setOnClickListener(new CallServiceClickListener(context, branch.sellerPhone));
		// With no phone number, the button is hidden instead of opening the dialer with just
		// "tel:".
		callButton.setVisibility(branch.sellerPhone == null || branch.sellerPhone.length() == 0 ? View.GONE : View.VISIBLE);
		return row;
	}
}
