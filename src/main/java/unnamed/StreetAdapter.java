/*
 * List adapter that shows each Street's name in a checkable row and checks the row whose id
 * matches selectedId. A row is inflated from category_child_item only when no view is passed in
 * for reuse, and its views are then kept in a StreetViewHolder set as the view's tag. Every bind
 * hides the count view and clears the name's drawables. setItems and setSelectedId only replace
 * the fields, so the list changes only once the adapter is notified or its rows are bound again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.ArrayList;

/**
 * Adapter for Street rows; the row whose id equals selectedId is shown checked.
 */
public class StreetAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Street> items;
	private String selectedId;

	/**
	 * selectedId must not be null, because getView calls equals on it for every row.
	 */
	public StreetAdapter(Context context, ArrayList<Street> items,
			String selectedId) {

		this.context = context;
		this.items = items;
		this.selectedId = selectedId;
	}

	public Street getEntry(int position) {
		return items.get(position);
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	public void setItems(ArrayList<Street> items) {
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
		// The position is used as the id, so an id moves to another street when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.category_child_item, null);

			StreetViewHolder holder = new StreetViewHolder(this);
			holder.nameView = (CheckedTextView) view.findViewById(R.id.name);
			holder.countView = (TextView) view.findViewById(R.id.count);
			holder.arrowView = (ImageView) view.findViewById(R.id.haschild);
			view.setTag(holder);
		}

		final StreetViewHolder holder = (StreetViewHolder) view
				.getTag();
		// The check state is set in both branches because a reused row may still be checked from
		// the street it showed before.
		if (selectedId.equals(items.get(position).id)) {
			holder.nameView.setChecked(true);
		} else {
			holder.nameView.setChecked(false);
		}
		holder.nameView.setText(items.get(position).name);
		holder.nameView.setCompoundDrawables(null, null, null, null);
		holder.countView.setVisibility(View.INVISIBLE);

		return view;
	}

}
