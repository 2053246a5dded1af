package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.common.views.SetTypeTextView;

/**
 * Holds the views of one deal row for DealListAdapter.
 */
class DealItemHolder2 {
	final DealListAdapter owner;
	ImageView image;
	TextView brandView;
	TextView distanceView;
	SetTypeTextView titleView;
	TextView priceView;
	TextView originalPriceView;
	TextView psView;
	TextView discountView;
	DealItemHolder2(DealListAdapter dealListAdapter){
		owner = dealListAdapter;
	}
}
