/*
 * Loads a page of prize records and merges it into the list held by the prize list activity. A
 * missing or empty current page, or a refresh in progress, replaces the stored page. Otherwise the
 * new page's paging fields overwrite the old ones and its records are appended. An ok status that
 * leaves no records becomes no-data, which shows the empty view. Loading starts in onPreExecute
 * and stops on completion or cancellation.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.PrizeListActivity;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class PrizeListLoadTask extends AsyncTask<List<NameValuePair>, Void, String> {

	private RecordListResponse result;
	final PrizeListActivity activity;
	private Context context;

	public PrizeListLoadTask(PrizeListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

		activity.startLoading();

	}

	@Override
	protected String doInBackground(List<NameValuePair>... data) {

		List<NameValuePair> nameValuePairs = null;
		if (data.length > 0)
			nameValuePairs = data[0];
		result = DataRepository.of(context).fetchPrizeList(nameValuePairs);

		return result.status;

	}

	@Override
	protected void onPostExecute(String status) {

		if (status.equals("ok")) {

			if (PrizeListActivity.getRecordPage(activity) == null
					|| PrizeListActivity.getRecordPage(activity).records.size() < 1
					|| PrizeListActivity.isRefreshing(activity)) {

				PrizeListActivity.setRecordPage(activity, null);
				PrizeListActivity.setRecordPage(activity, result.recordPage);

			} else {

				// append the next page to the records already shown
				PrizeListActivity.getRecordPage(activity).pageAll = result.recordPage.pageAll;
				PrizeListActivity.getRecordPage(activity).perPage = result.recordPage.perPage;
				PrizeListActivity.getRecordPage(activity).paged = result.recordPage.paged;
				PrizeListActivity.getRecordPage(activity).pageNow = result.recordPage.pageNow;
				PrizeListActivity.getRecordPage(activity).total = result.recordPage.total;
				// Example: 20 records shown plus 10 fetched leave 30, with the paging fields taken
				// from the newest page.
				PrizeListActivity.getRecordPage(activity).records.addAll(result.recordPage.records);
			}

			// Checked on the merged list, so an empty later page after earlier records still
			// counts as ok.
			if (PrizeListActivity.getRecordPage(activity).records.size() < 1) {

				// Rewriting the status sends this case into the no-data branch below.
				status = "server.nodata";

			}
		}

		if (status.equals("ok")) {
			
			PrizeListActivity.getRecordAdapter(activity).setData(PrizeListActivity.getRecordPage(activity));
			PrizeListActivity.getRecordAdapter(activity).notifyDataSetChanged();

		} else if (status.equals("server.nodata")) {

			if (PrizeListActivity.isRefreshing(activity)) {
				// During a refresh the stored page is dropped, so the next load replaces rather
				// than appends.
				PrizeListActivity.setRecordPage(activity, null);
			}
			PrizeListActivity.getEmptyView(activity).setVisibility(View.VISIBLE);

		} else if (status.equals("server.netover")) {

			CommonUtils.showToast(context,R.string.error_netover,Toast.LENGTH_SHORT);

		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(context,errorMessages.getMessage(result.errorCode),Toast.LENGTH_SHORT);
		}

		// Reached from every branch, so the loading state ends whatever the status.
		activity.stopLoading();

	}

	@Override
	protected void onCancelled() {

		activity.stopLoading();

	}

}
