package unnamed;

import android.widget.TextView;

/**
 * Caches the text view of one history row.
 */
class SearchHistoryViewHolder {
	TextView textView;
	final SearchHistoryAdapter adapter;
	
	SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
