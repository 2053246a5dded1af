package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.seller.BranchListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Loads a page of a seller's branches and shows it: a next page goes after the branches already
 * shown, a refresh replaces them.
 */
public class BranchListTask extends AsyncTask<List<NameValuePair>, Void, String> {

	final BranchListActivity activity;
	private SellerListResponse response;

	public BranchListTask(BranchListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// With no parameters, null is passed on to the fetch.
		List<NameValuePair> p = null;
		if (params.length > 0) {
			p = params[0];
		}
		// Kept for onPostExecute, which reads the page and error code from it.
		response = DataRepository.getInstance(activity).fetchBranchList(p);
		return response.status;
	}

	@Override
	protected void onCancelled() {
		// A cancelled load still ends the loading state.
		BranchListActivity.finishLoading(activity);
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			ResultPage page = response.sellerPage;
			if (BranchListActivity.getBranchPage(activity).list.size() >= 1
					&& !BranchListActivity.isRefreshing(activity)) {
				// Inserting at 0 puts the branches already shown before the new page's, keeping
				// their order.
				page.list.addAll(0, BranchListActivity.getBranchPage(activity).list);
			}
			BranchListActivity.setBranchPage(activity, page);
			BranchListActivity.getAdapter(activity).setData(page);
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(activity, em.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		// Ends the request on every outcome; this also redraws the list.
		BranchListActivity.finishLoading(activity);
	}
}
