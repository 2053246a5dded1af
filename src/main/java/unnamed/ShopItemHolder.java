/*
 * Groups a shop row's name, info, image, child container and count views; owner is the
 * OrderListAdapter that creates it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopItemHolder {
	final OrderListAdapter owner;
	TextView nameView;
	TextView infoView;
	ImageView image;
	LinearLayout childContainer;
	TextView countView;

	ShopItemHolder(OrderListAdapter orderListAdapter){
		owner = orderListAdapter;
	}
}
