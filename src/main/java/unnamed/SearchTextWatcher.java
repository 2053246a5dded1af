package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelsator.www.dealsearch.DealSearchActivity;

//searchInput的文字变化监听器
public class SearchTextWatcher implements TextWatcher {

	/**
	 * Shows the clear button only while the search box has text.
	 */
	final DealSearchActivity activity;

	public SearchTextWatcher(DealSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	/*
	 * 文字改变之前 执行空函数
	 */

	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	/*
	 * 文字改变后 判断text如果不为空 显示clearButton, 否则隐藏clearButton
	 */
	@Override
	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// INVISIBLE, unlike GONE, keeps the button's space in the layout so the box
		// does not shift. Whitespace counts as text.
		if ((text != null)
				&& (!text.toString().equals("")))
			DealSearchActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
		else
			DealSearchActivity.getClearButton(this.activity).setVisibility(View.INVISIBLE);
	}
}
