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
 * Adapter for AccountInfo rows; the row whose openId equals selectedName is shown checked.
 */
public class CategoryChildAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<AccountInfo> items;
	private String selectedName;

	/**
	 * selectedName must not be null, because getView calls equals on it for every row.
	 */
	public CategoryChildAdapter2(Context context, ArrayList<AccountInfo> items,
			String selectedName) {

		this.context = context;
		this.items = items;
		this.selectedName = selectedName;
	}

	public AccountInfo getEntry(int position) {
		return items.get(position);
	}

	/**
	 * Takes effect on the next redraw only; the caller must call notifyDataSetChanged.
	 */
	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	public void setItems(ArrayList<AccountInfo> items) {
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

		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.category_child_item, null);

			CategoryChildViewHolder holder = new CategoryChildViewHolder(this);
			holder.nameView = (CheckedTextView) view.findViewById(R.id.name);
			holder.countView = (TextView) view.findViewById(R.id.count);
			holder.arrowView = (ImageView) view.findViewById(R.id.haschild);
			view.setTag(holder);
		}

		final CategoryChildViewHolder holder = (CategoryChildViewHolder) view
				.getTag();
		// Both branches set the checked state, so a recycled row never keeps the mark from its
		// previous position.
		if (selectedName.equals(items.get(position).openId)) {
			holder.nameView.setChecked(true);
		} else {
			holder.nameView.setChecked(false);
		}
		holder.nameView.setText(items.get(position).email);
		// Drawables and the count label are cleared on every bind, so recycled rows never show
		// them.
		holder.nameView.setCompoundDrawables(null, null, null, null);
		holder.countView.setVisibility(View.INVISIBLE);

		return view;
	}

}
