/*
 * Binds a list of Category objects to category_item rows for a selectable list, and keeps each
 * row's views in a CategoryHolder stored in the row's tag. Each row shows the name, the level
 * value in the count slot, an arrow when the category has children, and a highlighted background
 * at selectedPosition. setSelectedPosition and setCategories only replace fields and do not
 * notify, so a change appears when the list next calls getView.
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

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Category> categories;
	private int selectedPosition;
	/**
	 * Value 1 hides the count view on every row; any other value shows it, except on a row whose
	 * id is countdown.
	 */
	private int mode =0;			//1时不显示数量
	
	public CategoryAdapter(Context context, ArrayList<Category> categories, int selectedPosition, int mode) {
		this.context = context;
		this.selectedPosition = selectedPosition;
		this.categories = categories;
		this.mode = mode;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public Category getCategory(int position) {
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
		// Only a fresh inflation builds a holder, while a recycled row already carries one in its
		// tag. Every later step sets both of its states, so a row keeps nothing from the position
		// it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
			CategoryHolder holder = new CategoryHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			holder.hasChildView = (ImageView) convertView.findViewById(R.id.haschild);
			convertView.setTag(holder);
		}
		//根据选择和不选择，设置高亮
		if (position == selectedPosition)
			convertView.setBackgroundResource(R.color.popwin_selected);
		else
			convertView.setBackgroundResource(R.color.popwin_default);
		
		CategoryHolder holder = (CategoryHolder) convertView.getTag();
		holder.nameView.setText(categories.get(position).name);
		// The count slot gets the level number as text, so level 2 shows 2. The id checked below
		// must be non-null, because equals is called on it.
		holder.countView.setText(""+getCategory(position).level);
		//如果有孩子就显示箭头
		if (getCategory(position).children != null && getCategory(position).children.size() > 0)
			holder.hasChildView.setVisibility(View.VISIBLE);
		else
			holder.hasChildView.setVisibility(View.INVISIBLE);

		//如果id为countdown或mode为1，数量不显示
		if (getCategory(position).id.equals("countdown") || mode==1)
			holder.countView.setVisibility(View.INVISIBLE);
		else 
			holder.countView.setVisibility(View.VISIBLE);
 
		return convertView;
	}

}
