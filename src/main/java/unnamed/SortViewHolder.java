/*
 * Caches the name view of one SortAdapter row, along with that adapter.
 */
package unnamed;

import android.widget.TextView;

public class SortViewHolder {
	TextView nameView;
	final SortAdapter adapter;

	public SortViewHolder(SortAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
