/*
 * Holds a PointsLoopView together with the PointsAdapter reference passed in at construction.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class PointsLoopViewHolder {
	PointsLoopView loopView;
	final PointsAdapter adapter;

	public PointsLoopViewHolder(PointsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
