/*
 * Reports Integer.MAX_VALUE pages and forwards each one to DealImageAdapter.getPageView, whose
 * modulo wrap maps any position back onto its real image list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class InfiniteImageAdapter extends RecyclingPagerAdapter {
	private DealImageAdapter adapter;

	public InfiniteImageAdapter(DealImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public View getPageView(int position, View convertView, ViewGroup container) {
		return adapter.getPageView(position, convertView, container);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
}
