/*
 * Caches the image and text views of one deal list row, plus the DealRowAdapter reference given at
 * construction, so a recycled row can be rebound.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.common.views.SetTypeTextView;

class DealViewHolder {
	final DealRowAdapter adapter;
	ImageView imageView;
	TextView brandView;
	TextView distanceView;
	SetTypeTextView titleView;
	TextView priceView;
	TextView originalPriceView;
	TextView psView;
	TextView discountView;

	DealViewHolder(DealRowAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
