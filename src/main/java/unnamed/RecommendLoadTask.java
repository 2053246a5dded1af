/*
 * Loads recommended products in the background and, on an "ok" status, rebuilds the
 * RecommendView's layout with one row per product. A DealRowAdapter is used only to create the row
 * views. Each row gets its product as its tag and a RecommendClickListener that opens that
 * product.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import com.pelsator.www.common.views.RecommendView;

import java.util.List;

import org.apache.http.NameValuePair;

public class RecommendLoadTask extends AsyncTask {

	Context context;

	final RecommendView view;

	private ProductListResponse result;

	public RecommendLoadTask(RecommendView view,
			Context context) {
		this.view = view;
		this.context = context;
	}

	protected String fetchRecommend(List<NameValuePair>[] params) {
		List pairs = null;
		if (params.length > 0)
			pairs = params[0];
		this.result = DataRepository.getInstance(this.context).fetchRecommendProducts(
				pairs);
		return this.result.status;
	}

	protected void showRecommend(String status) {
		int i = 0;
		// Any other status leaves the existing rows in place and shows no message.
		if (status.equals("ok")) {
			RecommendView.getRecommendLayout(this.view).removeAllViews();
			DealRowAdapter adapter = new DealRowAdapter(
					this.context, this.result.productList);
			// Images follow the stored no-picture setting, which defaults to false, so pictures
			// are shown.
			adapter.setNoImageMode(PreferenceManager
					.getDefaultSharedPreferences(this.context).getBoolean(
							"com.pelsator.www.intent.setting.SETTING_3G_NO_PIC",
							false));
			while (i < adapter.getCount()) {
				// No recycled view or parent is passed, because rows go into a plain layout rather
				// than a list view.
				View rowView = adapter.getView(i, null, null);
				rowView.setTag(adapter.getDeal(i));
				rowView.setOnClickListener(new RecommendClickListener(this));
				RecommendView.getRecommendLayout(this.view).addView(rowView);

				++i;
			}
		}
	}

	protected Object doInBackground(Object[] params) {
		return fetchRecommend(java.util.Arrays.copyOf(params, params.length, List[].class));
	}

	protected void onPostExecute(Object status) {
		showRecommend((String) status);
	}
}
