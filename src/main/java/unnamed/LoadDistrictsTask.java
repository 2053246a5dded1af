/*
 * Fetches districts through DataRepository in the background and, on an "ok" answer with a city,
 * stores them on the application; on any other status it toasts the error. The static idle flag is
 * shared by every instance: it is cleared before a run starts and set again after the run ends or
 * is cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Loads the city's districts; the static idle flag guards against overlapping runs.
 */
public class LoadDistrictsTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private DistrictResponse response;
	public static boolean idle = true;

	public LoadDistrictsTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(context).fetchDistricts();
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
			// An ok answer without a city leaves the stored districts unchanged.
			if (response.city != null) {
				ValueUtils.getApplication(context)
						.setDistricts(response.city);
			}
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
		idle = true;
	}

	@Override
	protected void onPreExecute() {
		idle = false;
		super.onPreExecute();
	}

}
