/*
 * Holds the image, title, price and description views of one row, plus the PointsAdapter given at
 * construction.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView priceView;
	TextView descView;
	final PointsAdapter adapter;

	ImageTextViewHolder(PointsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
