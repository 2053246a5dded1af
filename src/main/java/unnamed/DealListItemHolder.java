/*
 * Holds the views of one deal list row together with the adapter passed at construction; the class
 * has no behavior of its own.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.common.views.SetTypeTextView;

class DealListItemHolder {
	final DealListAdapter owner;
	ImageView image;
	TextView brandView;
	TextView distanceView;
	SetTypeTextView titleView;
	TextView priceView;
	TextView originalPriceView;
	TextView psView;
	TextView discountView;
	DealListItemHolder(DealListAdapter dealListAdapter){
		owner = dealListAdapter;
	}
}
