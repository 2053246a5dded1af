package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelsator.www.TTtuangouApplication;

import java.util.ArrayList;

/**
 * Drop-down of the Application's sort orders; the one tapped is reported to the listener and the
 * popup closes.
 */
public class SortPopup extends PopupWindow {

	private ArrayList<Address> sortOptions;
	SortSelectListener listener;

	public SortPopup(Activity activity) {
		super(activity);

		sortOptions = ((TTtuangouApplication) activity.getApplication()).getSortOptions();
		// SortAdapter lists names held in categories: one per sort order, its key as the id.
		ArrayList<Category> names = new ArrayList<Category>();
		for (Address option : sortOptions) {
			// Category's third argument is null for every sort option.
			names.add(new Category(option.key, option.name, null));
		}

		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new SortAdapter(activity, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes sortOptions directly, because names holds one entry per
				// option in the same order.
				Address option = sortOptions.get(position);
				// The key is passed as the sort code. This popup always passes false as the third
				// argument.
				listener.onSortSelected(option.name, option.key, false);
				dismiss();
			}
		});

		// Runs on every close, whether by a tap, an outside touch or Back, so the listener always
		// hears GONE.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onVisibilityChange(View.GONE);
			}
		});

		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets outside touches and Back close the popup.
		setBackgroundDrawable(new ColorDrawable(0x0));
	}

	public void setListener(SortSelectListener listener) {
		this.listener = listener;
	}

	public void showBelow(View anchor) {
		showAsDropDown(anchor);
		// setListener must be called before this, because the listener is called here and in both
		// handlers without a check.
		listener.onVisibilityChange(View.VISIBLE);
	}
}
