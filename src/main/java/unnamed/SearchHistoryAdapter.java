/*
 * Shows saved search strings followed by one footer row that is always present, even when the list
 * is empty. Position items.size() is the footer. getView inflates either a history row with a
 * holder or the footer layout without one, and binds only history rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {

	private final int TYPE_HISTORY = 0;
	private final int TYPE_FOOTER = 1;
	private final int TYPE_OTHER = 2;
	private Context context;
	private ArrayList<String> items;

	public SearchHistoryAdapter(Context context, ArrayList<String> items) {

		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps the list without notifying observers; a null list makes getCount throw.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Example: 3 history entries give 4 rows, with the footer at position 3.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Valid only below items.size(); the footer position throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two types from getItemViewType, so ListView only passes back a convertView
		// of the same type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_HISTORY;
		if (position == items.size())
			type = TYPE_FOOTER;
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			switch (viewType) {
			case TYPE_HISTORY:
				view = LayoutInflater.from(context).inflate(
						R.layout.search_history_list_item, null);

				SearchHistoryViewHolder holder = new SearchHistoryViewHolder(
						this);
				holder.textView = (TextView) view.findViewById(R.id.history);
				view.setTag(holder);
				break;
			case TYPE_FOOTER:
				// The footer layout gets no holder, and nothing is bound into it later.
				view = LayoutInflater.from(context).inflate(
						R.layout.clear_search_history_list_footer, null);
				break;
			}
		}

		switch (viewType) {
		case TYPE_HISTORY:
			SearchHistoryViewHolder holder = (SearchHistoryViewHolder) view
					.getTag();
			holder.textView.setText(items.get(position));
			break;
		case TYPE_FOOTER:
			break;
		}
		return view;
	}
}
