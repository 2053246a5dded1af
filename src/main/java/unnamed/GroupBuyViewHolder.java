/*
 * Caches the image and four text views of one group-buy row, which GroupBuyAdapter fills in
 * getView, plus that adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class GroupBuyViewHolder {
	final GroupBuyAdapter adapter;
	ImageView imageView;
	TextView titleView;
	TextView amountView;
	TextView resultView;
	TextView statusView;
	GroupBuyViewHolder(GroupBuyAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
