/*
 * Binds child categories to category_child_item rows, whose name view is a checkable text that is
 * checked only for the category whose id equals selectedId. Views are looked up once per inflated
 * row and kept in a CategoryChildHolder in the tag. With selectedMode 0 the count slot shows the
 * level; any other mode removes it from the layout. The setters change fields only, so the list
 * shows a change on its next getView call.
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

public class CategoryChildAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Category> categories;
	private String selectedId;
	private int selectedMode = 0;			//0显示数量,其他隐藏数量
	
	
	
	
	/**
	 * selectedId must be non-null, because getView calls equals on it for every row and a null
	 * value would throw.
	 */
	public CategoryChildAdapter(Context context, ArrayList<Category> categories, String selectedId, int selectedMode) {
		this.context = context;
		this.categories = categories;
		this.selectedId = selectedId;
		this.selectedMode = selectedMode;
	}

	public Category getCategory(int position){
		return categories.get(position);
	}
	
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}
	
	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.category_child_item, null);
			CategoryChildHolder holder = new CategoryChildHolder(this);
			holder.nameView = (CheckedTextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			holder.hasChildView = (ImageView) convertView.findViewById(R.id.haschild);
			convertView.setTag(holder);
		}
		CategoryChildHolder holder = (CategoryChildHolder) convertView.getTag();
		//判断是否打勾
		if (selectedId.equals(getCategory(position).id))
			holder.nameView.setChecked(true);
		else 
			holder.nameView.setChecked(false);
		//设置名字和数量
		holder.nameView.setText(getCategory(position).name);
		// Mode 0 sets the text and makes the slot visible again. Other modes leave the old text in
		// place but use GONE, so the slot takes no space.
		if (selectedMode == 0){
		holder.countView.setVisibility(View.VISIBLE);
		holder.countView.setText(""+getCategory(position).level);
		}
		else{
			holder.countView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
