package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;

import java.util.ArrayList;

/**
 * The static idle flag is false while a load is in flight and goes back to true when the load
 * ends or is cancelled.
 */
public class LoadCatalogTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private CategoryResponse response;
	/**
	 * Static, so it is shared by every instance. This class writes it only from main-thread
	 * callbacks.
	 */
	public static boolean idle = true;

	public LoadCatalogTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(context).fetchCatalog();
		// The response is kept for onPostExecute. A null status would make its equals checks
		// throw.
		return response.status;
	}

	@Override
	protected void onCancelled() {
		// Resets the flag so a cancelled run does not block later loads.
		idle = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String status) {
		// Appends the countdown category before saving, so the saved list always ends with it.
		if (status.equals("ok")) {
			response.categories.add(new Category("countdown", "限时抢购",
					null));
			ValueUtils.getApplication(context)
					.setCategories((ArrayList<Category>) response.categories);
			// Sent only after the categories are stored, so receivers read the new list.
			Intent intent = new Intent("com.htmltuan.www.action.ACTION_CATALOG_OK");
			context.sendBroadcast(intent);
		} else if (status.equals("server.netover")) {
			// "server.netover" shows a fixed string resource instead of a message looked up by
			// errorCode.
			CommonUtils.showToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
		// Set on every outcome, including errors.
		idle = true;
	}

	@Override
	protected void onPreExecute() {
		// Callers check idle to avoid starting a second load.
		idle = false;
		super.onPreExecute();
	}

}
