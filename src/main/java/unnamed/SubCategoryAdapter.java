/*
 * Adapts District items to the same category_item rows that CategoryAdapter uses, with a
 * SubCategoryHolder in each row's tag, so views are found once per inflation. The row at
 * selectedPosition gets the selected background and every other row gets the default one. This is
 * set on every bind, so recycled rows lose any stale highlight. setSelectedPosition only changes
 * the field, so the highlight moves on the list's next getView call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.ArrayList;

/**
 * Lists District items using the category row layout, and a non-empty street list shows the
 * arrow.
 */
public class SubCategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<District> categories;
	private int selectedPosition;

	public SubCategoryAdapter(Context context, ArrayList<District> category, int selectedPosition) {
		this.context = context;
		this.selectedPosition = selectedPosition;
		this.categories = category;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public District getCategory(int position) {
		return categories.get(position);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
			SubCategoryHolder holder = new SubCategoryHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			holder.hasChildView = (ImageView) convertView.findViewById(R.id.haschild);
			convertView.setTag(holder);
		}
		if (position == selectedPosition)
			convertView.setBackgroundResource(R.color.popwin_selected);
		else
			convertView.setBackgroundResource(R.color.popwin_default);

		SubCategoryHolder holder = (SubCategoryHolder) convertView.getTag();
		holder.nameView.setText(categories.get(position).name);
		// Removes every compound drawable from the name view on each bind, so no icon sits beside
		// a district name.
		holder.nameView.setCompoundDrawables(null, null, null, null);	
		// District rows never show the count slot; INVISIBLE still keeps its space in the row's
		// layout.
		holder.countView.setVisibility(View.INVISIBLE);
		// streets must be non-null here, or size() throws.
		if (getCategory(position).streets.size() == 0)
			holder.hasChildView.setVisibility(View.INVISIBLE);
		else
			holder.hasChildView.setVisibility(View.VISIBLE);

		return convertView;
	}

}
