/*
 * Pools detached page views per view type. Each pool is a SparseArray keyed by the page position
 * the view last showed. setViewTypeCount must run first because it creates the pools. addScrapView
 * and moveToScrap file views into the pools, and getScrapView takes one out, preferring the view
 * saved for the same position. trimScrap caps each pool at the length of activeViews.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
	private SparseArray<View>[] scrapViews;
	private int viewTypeCount;
	private SparseArray<View> singleScrap;
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];

	/**
	 * Searches linearly for an exact key and otherwise takes the entry with the largest key, since
	 * SparseArray keeps keys ascending. Example: keys 2, 5 and 7 with 4 desired return the view at
	 * 7; an empty pool returns null.
	 */
	static View retrieveFromScrap(SparseArray<View> scrapViews,
			int desiredPosition) {
		int size = scrapViews.size();

		if (size > 0) {
			View result;

			for (int i = 0; i < size; i++) {
				int position = scrapViews.keyAt(i);
				result = scrapViews.get(position);

				if (position == desiredPosition) {
					scrapViews.remove(position);
					return result;
				}

			}

			int index = size - 1;
			result = scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return result;

		}

		return null;
	}

	/**
	 * Removes entries from the highest index down until each pool holds at most activeViews.length
	 * views. Example: 5 scraps and 2 slots removes indices 4, 3 and 2; a negative extras removes
	 * nothing.
	 */
	private void trimScrap() {
		int activeViewCount = this.activeViews.length;
		int typeCount = this.viewTypeCount;
		SparseArray[] scrap = this.scrapViews;

		for (int i = 0; i < typeCount; i++) {
			SparseArray scrapPile = scrap[i];
			int size = scrapPile.size();
			int extras = size - activeViewCount;

			int index = size - 1;
			for (int j = 0; j < extras; j++) {
				scrapPile.remove(scrapPile.keyAt(index));
				index--;
			}

		}

	}

	/**
	 * With one type the viewType argument is ignored; otherwise an out-of-range type yields null
	 * instead of throwing.
	 */
	View getScrapView(int position, int viewType) {
		return this.viewTypeCount == 1 ? retrieveFromScrap(this.singleScrap,
				position)
				: viewType >= 0 && viewType < this.scrapViews.length ? retrieveFromScrap(
						this.scrapViews[viewType], position) : null;
	}

	void moveToScrap() {
		View[] activeViews = this.activeViews;
		int[] activeViewTypes = this.activeViewTypes;
		// multiple selects the per-type pools; with a single type every view goes to singleScrap.
		int multiple = this.viewTypeCount > 1 ? 1 : 0;

		SparseArray scrap = this.singleScrap;

		int index;

		for (index = activeViews.length - 1; index >= 0; index--) {
			View view = activeViews[index];

			if (view != null) {
				int viewType = activeViewTypes[index];

				activeViews[index] = null;
				activeViewTypes[index] = -1;

				// Views with a negative type are cleared from the active arrays but not pooled.
				if (this.isValidViewType(viewType)) {
					if (multiple != 0) {
						scrap = scrapViews[viewType];
					}

					scrap.put(index, view);

					// setAccessibilityDelegate exists only from API level 14, hence the version
					// check.
					if (Build.VERSION.SDK_INT >= 14) {
						view.setAccessibilityDelegate(null);
					}

				}
			}
		}

		this.trimScrap();
	}

	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can\'t have a viewTypeCount < 1");
		} else {
			// singleScrap aliases the first pool, so the single-type and multi-type paths share
			// storage.
			SparseArray[] scrapViews = new SparseArray[viewTypeCount];

			for (int i = 0; i < viewTypeCount; i++) {
				scrapViews[i] = new SparseArray();
			}

			this.viewTypeCount = viewTypeCount;
			this.singleScrap = scrapViews[0];
			this.scrapViews = scrapViews;
		}
	}

	void addScrapView(View scrap, int position, int viewType) {
		if (this.viewTypeCount == 1) {
			this.singleScrap.put(position, scrap);
		} else {
			// No range check here: viewType must lie in 0..viewTypeCount-1 or the array access
			// throws.
			this.scrapViews[viewType].put(position, scrap);
		}

		if (Build.VERSION.SDK_INT >= 14) {
			scrap.setAccessibilityDelegate(null);
		}

	}

	protected boolean isValidViewType(int viewType) {
		return viewType >= 0;
	}
}
