/*
 * Lists Category entries by name and reuses recycled rows through a SortViewHolder stored in the
 * view tag. getEntry, getItem and getView index the list directly, so positions must be in range.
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

public class SortAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Category> items;

	public SortAdapter(Context context, ArrayList<Category> items) {

		this.context = context;
		this.items = items;
	}

	public Category getEntry(int position) {
		return items.get(position);
	}

	public void setItems(ArrayList<Category> items) {
		// Swaps the list without notifying observers; call notifyDataSetChanged afterwards.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Category entry = null;
		View view = convertView;
		// Only freshly inflated rows get a holder; recycled rows already carry one from this step.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.sort_item,
					null);

			SortViewHolder holder = new SortViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		}

		SortViewHolder holder = (SortViewHolder) view.getTag();
		entry = getEntry(position);
		holder.nameView.setText(entry.name);
		return view;
	}

}
