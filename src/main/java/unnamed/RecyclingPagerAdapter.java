/*
 * Adds list-style view recycling to PagerAdapter. Pages removed in destroyItem are filed in a
 * RecycleBin and handed back as convertView to getPageView when a page is instantiated. Subclasses
 * supply getPageView and may override the view-type methods. Type -1 keeps a page out of
 * recycling.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final RecycleBin recycleBin;

	public RecyclingPagerAdapter() {
		this(new RecycleBin());
		
	}

	RecyclingPagerAdapter(RecycleBin recycleBin) {
		this.recycleBin = recycleBin;
		// getViewTypeCount is called from the constructor, before subclass fields are initialised,
		// so an override must not depend on them.
		recycleBin.setViewTypeCount(getViewTypeCount());
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public abstract View getPageView(int position, View convertView,
			ViewGroup container);

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		View view = (View) object;
		container.removeView(view);

		// The type is looked up again by position, so it must match the type used when the page
		// was instantiated.
		final int viewType = getItemViewType(position);

		// views of type -1 are not recycled
		if (viewType != -1) {
			recycleBin.addScrapView(view, position, viewType);
		}

	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		final int viewType = getItemViewType(position);
		final View scrap = viewType != -1 ? recycleBin
				.getScrapView(position, viewType) : null;
		View view = getPageView(position, scrap, container);
		container.addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page object, so identity comparison
		// suffices.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Active views are moved to scrap before the pager is told to refresh.
		recycleBin.moveToScrap();
		super.notifyDataSetChanged();
	}

}
