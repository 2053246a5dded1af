/*
 * Opens the detail page for the product stored in the tapped row's tag, which RecommendLoadTask
 * sets when it builds each row.
 */
package unnamed;

import android.view.View;

class RecommendClickListener implements View.OnClickListener {
	final RecommendLoadTask task;

	RecommendClickListener(RecommendLoadTask task) {
		this.task = task;
	}

	public void onClick(View view) {
		Product product = (Product) view.getTag();
		CommonUtils.openDealDetail(this.task.context, product,
				product.id);
	}
}
