/*
 * Shows or hides the suggestion panel under the search box when the box is tapped. It first asks
 * the activity to refresh its suggestions. If the list is non-empty it loads it into the
 * suggestion adapter and shows the panel; otherwise it hides the panel. In both cases it records
 * the panel's visibility flag in the activity.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.dealsearch.DealSearchActivity;

//搜索框的点击监听器
public class SearchFocusClickListener implements View.OnClickListener {

	final DealSearchActivity activity;

	public SearchFocusClickListener(DealSearchActivity activity) {
		this.activity = activity;
	}

	/*
	 * 获取点击事件 刷新suggestions(推荐秒杀) 如果suggestions(推荐秒杀)不为空,
	 * 设置suggestAdapter的setDeals为suggestions,
	 * 刷新suggestAdapter的notifyDataSetChanged, 以suggestionLayout为可视化效果
	 * 显示suggestionShown true 否则不显示suggestionLayout
	 */
	@Override
	public void onClick(View v) {
		// 更新热门搜索
		activity.refreshSuggestions();
		// A null list or an empty list hides the panel rather than showing it with nothing in it.
		if ((DealSearchActivity.getSuggestions(this.activity) != null)
				&& (DealSearchActivity.getSuggestions(this.activity).size() > 0)) {
			DealSearchActivity.getSuggestAdapter(this.activity).setDeals(
					DealSearchActivity.getSuggestions(this.activity));
			DealSearchActivity.getSuggestAdapter(this.activity)
					.notifyDataSetChanged();
			DealSearchActivity.getSuggestionLayout(this.activity)
					.setVisibility(View.VISIBLE);
			DealSearchActivity.setSuggestionsShown(this.activity, true);
		} else {
			DealSearchActivity.getSuggestionLayout(this.activity)
					.setVisibility(View.GONE);
			DealSearchActivity.setSuggestionsShown(this.activity, false);
		}
	}
}
