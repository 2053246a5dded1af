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
 * Drop-down of the city's districts from the Application: districts on the left and the streets of
 * the chosen one on the right. A district without streets, or a street, is reported to the
 * listener as the choice; the popup then closes.
 */
public class RegionFilterPopup extends PopupWindow {

	private ArrayList<District> regions;
	private SubCategoryAdapter regionAdapter;
	private StreetAdapter streetAdapter;
	private ListView streetList;
	/**
	 * Stays -1 until a district with streets is chosen; street clicks use it as the index into
	 * regions.
	 */
	private int expandedRegion = -1;
	RegionFilterListener listener;

	public RegionFilterPopup(Activity activity) {
		super(activity);

		regions = ((TTtuangouApplication) activity.getApplication()).getDistricts().districts;

		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setBackgroundColor(Color.WHITE);

		ListView regionList = new ListView(activity);
		regionAdapter = new SubCategoryAdapter(activity, regions, -1);
		regionList.setAdapter(regionAdapter);
		regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				regionAdapter.setSelectedPosition(position);
				regionAdapter.notifyDataSetChanged();
				District region = regions.get(position);
				// A null street list and an empty one both count as a district without streets.
				if (region.streets != null && region.streets.size() > 0) {
					expandedRegion = position;
					streetAdapter.setItems(region.streets);
					streetAdapter.notifyDataSetChanged();
					streetList.setVisibility(View.VISIBLE);
				} else {
					// The whole district: its id stands for the street too.
					listener.onRegionSelected(region.name, region.id, region.id);
					dismiss();
				}
			}
		});
		// Width 0 with weight 1 on both columns splits the row into two equal halves.
		view.addView(regionList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		streetList = new ListView(activity);
		// Starts with no streets; each click on a district with streets swaps in that district's
		// list.
		streetAdapter = new StreetAdapter(activity, new ArrayList<Street>(), "");
		streetList.setAdapter(streetAdapter);
		streetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on expandedRegion pointing at the district whose streets are currently
				// shown.
				District region = regions.get(expandedRegion);
				Street street = region.streets.get(position);
				streetAdapter.setSelectedId(street.id);
				// The "all streets" entry carries the district's id; the district's name is shown
				// for it.
				String name = street.id.equals(region.id) ? region.name : street.name;
				listener.onRegionSelected(name, street.id, region.id);
				dismiss();
			}
		});
		// INVISIBLE rather than GONE keeps the street column's half of the width reserved.
		streetList.setVisibility(View.INVISIBLE);
		view.addView(streetList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Fires on every dismiss, including outside touches and Back, not only after a
				// choice.
				listener.onVisibilityChange(View.GONE);
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Height is 60% of the screen, for example 1152 pixels on a display 1920 pixels high.
		setHeight((int) (dm.heightPixels * 0.6));
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets outside touches and Back close the popup.
		setBackgroundDrawable(new ColorDrawable(0x0));
	}

	/**
	 * Must be set before the popup is shown or clicked, because every listener call dereferences
	 * it directly.
	 */
	public void setListener(RegionFilterListener listener) {
		this.listener = listener;
	}

	public void showBelow(View anchor) {
		showAsDropDown(anchor);
		// VISIBLE is reported only after the popup is shown; GONE comes through the dismiss
		// listener.
		listener.onVisibilityChange(View.VISIBLE);
	}
}
