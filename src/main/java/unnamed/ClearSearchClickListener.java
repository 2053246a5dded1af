/*
 * Empties the search box when the clear button beside it is tapped, by setting the activity's
 * search input text to an empty string.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.dealsearch.DealSearchActivity;

//searchInput外的清除按钮点击监听器
public class ClearSearchClickListener implements View.OnClickListener {

	final DealSearchActivity activity;

	public ClearSearchClickListener(DealSearchActivity activity) {
		this.activity = activity;
	}

	/*
	 * 点击事件 将搜索框文字设置为""
	 */
	@Override
	public void onClick(View view) {
		DealSearchActivity.getSearchInput(this.activity).setText("");
	}
}
