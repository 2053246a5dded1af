/*
 * Grid adapter whose items are the category names held by the nearby activity. The names are read
 * live through NearActivity.getCategoryNames, so the count and the text follow that list after
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsator.www.NearActivity;
import com.pelsator.www.R;

public class NearGridAdapter extends BaseAdapter {
	final NearActivity activity;
	private Context context;

	public NearGridAdapter(NearActivity activity, Context context) {
		this.activity = activity;

		this.context = context;
	}

	@Override
	public int getCount() {
		return NearActivity.getCategoryNames(activity).size();
	}

	@Override
	public Object getItem(int position) {
		return NearActivity.getCategoryNames(activity).get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and only a null convertView inflates a new item layout. The
		// name text is set either way.
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.deal_near_grid_item, null);
		}

		TextView textView = (TextView) v.findViewById(R.id.tv_grid_name);

		textView.setText((CharSequence) NearActivity.getCategoryNames(activity).get(position));

		return v;
	}
}
