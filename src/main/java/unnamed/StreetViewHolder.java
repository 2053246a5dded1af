/*
 * Keeps one row's name, count and arrow views, found once when StreetAdapter inflates that row.
 */
package unnamed;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public class StreetViewHolder {
	CheckedTextView nameView;
	TextView countView;
	ImageView arrowView;
	final StreetAdapter adapter;
	public StreetViewHolder(StreetAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
