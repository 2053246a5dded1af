package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelsator.www.TTtuangouApplication;

import java.util.ArrayList;

/**
 * Drop-down of the Application's categories: the top categories on the left and the children of
 * the chosen one on the right. A category without children, or a child, is reported to the
 * listener as the choice; the popup then closes.
 */
public class CategoryFilterPopup extends PopupWindow {

	private ArrayList<Category> categories;
	private CategoryAdapter groupAdapter;
	private CategoryChildAdapter childAdapter;
	private ListView childList;
	/**
	 * -1 until a top category with children is opened; the child click handler indexes categories
	 * with it.
	 */
	private int expandedGroup = -1;
	/**
	 * Must be set before showing or clicking: showBelow, both item clicks and the dismiss handler
	 * call it without a null check.
	 */
	CategoryFilterListener listener;

	/**
	 * mode 0 shows each category's count, 1 hides it.
	 */
	public CategoryFilterPopup(Activity activity, int mode) {
		super(activity);

		categories = ((TTtuangouApplication) activity.getApplication()).getCategories();

		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setBackgroundColor(Color.WHITE);

		ListView groupList = new ListView(activity);
		// -1 starts with no top category marked.
		groupAdapter = new CategoryAdapter(activity, categories, -1, mode);
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectGroup(position);
				Category category = categories.get(position);
				// A category with a null or empty children list counts as a final choice.
				if (category.children != null && category.children.size() > 0) {
					expandGroup(position);
				} else {
					selectCode(category.id);
					listener.onCategorySelected(category.name, category.id);
					dismiss();
				}
			}
		});
		view.addView(groupList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		childList = new ListView(activity);
		// Starts with no children and no checked id; the right pane stays hidden until a group
		// opens.
		childAdapter = new CategoryChildAdapter(activity, new ArrayList<Category>(), "", mode);
		childList.setAdapter(childAdapter);
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the group opened last, whose children this list is showing.
				Category child = categories.get(expandedGroup).children.get(position);
				selectCode(child.id);
				listener.onCategorySelected(child.name, child.id);
				dismiss();
			}
		});
		// INVISIBLE, not GONE, so the right half keeps its width and the left list does not
		// stretch across.
		childList.setVisibility(View.INVISIBLE);
		view.addView(childList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Fires on every close, including outside touches and Back, so the listener always
				// learns the popup is gone.
				listener.onVisibilityChange(View.GONE);
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 60% of the screen height, for example 1920 px gives 1152 px.
		setHeight((int) (dm.heightPixels * 0.6));
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets outside touches and Back close the popup.
		setBackgroundDrawable(new ColorDrawable(0x0));
	}

	public void setListener(CategoryFilterListener listener) {
		this.listener = listener;
	}

	/**
	 * Marks the top category at the position as the chosen one.
	 */
	public void selectGroup(int position) {
		groupAdapter.setSelectedPosition(position);
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists the children of the top category at the position.
	 */
	public void expandGroup(int position) {
		expandedGroup = position;
		childAdapter.setCategories(categories.get(position).children);
		childAdapter.notifyDataSetChanged();
		childList.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks the child category with the id.
	 */
	public void selectCode(String code) {
		childAdapter.setSelectedId(code);
		childAdapter.notifyDataSetChanged();
	}

	public void showBelow(View anchor) {
		showAsDropDown(anchor);
		listener.onVisibilityChange(View.VISIBLE);
	}
}
