/*
 * Submits the search box text. Empty input only shows a toast. Otherwise it opens the search
 * result list, calls startSearch with the same keyword, clears the box and hides the suggestion
 * panel.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.pelsator.www.dealsearch.DealSearchActivity;

//根据搜索框内容进入搜索结果列表
public class SearchSubmitClickListener implements View.OnClickListener {

	final DealSearchActivity activity;

	public SearchSubmitClickListener(DealSearchActivity activity) {
		this.activity = activity;
	}

	/*
	 * 点击事件 判断输入合法性, 如果搜索字符串为空, 弹出提示 否则, 打开搜索结果列表
	 */
	@Override
	public void onClick(View view) {
		// Whitespace-only input passes this check because the text is not trimmed.
		if (DealSearchActivity.getSearchInput(this.activity).getText()
				.toString().length() < 1) {
			CommonUtils.showToast(this.activity, "请输入要搜索的关键字", Toast.LENGTH_LONG);
		} else {
			// Both calls read the text before the box is cleared below; clearing first would pass
			// them an empty keyword.
			CommonUtils.openSearchList(this.activity, DealSearchActivity
					.getSearchInput(this.activity).getText().toString());
			this.activity.startSearch(true, DealSearchActivity
					.getSearchInput(this.activity).getText().toString());
			DealSearchActivity.getSearchInput(this.activity).setText("");
			DealSearchActivity.getSuggestionLayout(this.activity)
					.setVisibility(View.GONE);
			DealSearchActivity.setSuggestionsShown(this.activity, false);
		}
	}
}
