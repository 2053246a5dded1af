package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.dealsearch.SearchResultActivity;

//搜索结果列表项的点击监听器
public class SearchResultItemClickListener implements
		AdapterView.OnItemClickListener {

	/**
	 * Opens the deal detail page for a tapped result.
	 */
	final SearchResultActivity activity;

	public SearchResultItemClickListener(
			SearchResultActivity paramSearchResultActivity) {
		this.activity = paramSearchResultActivity;
	}

	/*
	 * 点击项的数字<搜索项的总数 获取商品, 打开秒杀详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Positions past the loaded items, such as a footer row, are ignored.
		if (paramInt < SearchResultActivity.getResultData(activity).items
				.size()) {
			Product localDataListResponse = SearchResultActivity
					.getResultData(activity).items.get(paramInt);
			CommonUtils.openDealDetail(activity, localDataListResponse,
					localDataListResponse.id);
		}
	}
}
