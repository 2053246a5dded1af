/*
 * Groups the image, title, subtitle, description, price, tag and count views of one deal row;
 * owner is the ShopListAdapter that creates it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.common.views.SetTypeTextView;

class DealItemHolder {
	final ShopListAdapter owner;
	ImageView image;
	TextView titleView;
	TextView subtitleView;
	SetTypeTextView descriptionView;
	TextView priceView;
	TextView originalPriceView;
	TextView tagView;
	TextView countView;

	DealItemHolder(ShopListAdapter shopListAdapter){
		owner = shopListAdapter;
	}
}
