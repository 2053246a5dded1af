/*
 * Opens the deal detail page for a tapped search result.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.dealsearch.SearchResultActivity;

//搜索结果列表项的点击监听器
public class SearchResultItemClickListener implements
		AdapterView.OnItemClickListener {

	final SearchResultActivity activity;

	public SearchResultItemClickListener(
			SearchResultActivity activity) {
		this.activity = activity;
	}

	/*
	 * 点击项的数字<搜索项的总数 获取商品, 打开秒杀详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions at or past the item count are ignored, so a tap on any row beyond the loaded
		// results does nothing.
		if (position < SearchResultActivity.getResultData(activity).items
				.size()) {
			Product deal = SearchResultActivity
					.getResultData(activity).items.get(position);
			CommonUtils.openDealDetail(activity, deal,
					deal.id);
		}
	}
}
