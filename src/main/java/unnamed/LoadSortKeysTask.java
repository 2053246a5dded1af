/*
 * Fetches the sort options in the background and, on an ok status, hands them to the application
 * object; other statuses produce a toast.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;

/**
 * Loads the sort keys; idle is false while a load is active.
 */
public class LoadSortKeysTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private CategoryListResponse response;
	/**
	 * Static, so it is shared by every instance; it is set in onPreExecute and reset on completion
	 * or cancellation, all on the UI thread.
	 */
	public static boolean idle = true;

	public LoadSortKeysTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(context).fetchSortKeys();
		return response.status;
	}

	@Override
	protected void onCancelled() {
		idle = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			ValueUtils.getApplication(context)
					.setSortOptions(response.categories);
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
		// Reset after every branch, failures included, so a later load is not held back.
		idle = true;
	}

	@Override
	protected void onPreExecute() {
		idle = false;
		super.onPreExecute();
	}
}
