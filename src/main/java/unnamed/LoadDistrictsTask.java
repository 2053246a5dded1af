package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Loads city info; the static running flag guards against overlapping runs.
 */
public class LoadDistrictsTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private DistrictResponse response;
	public static boolean running = true;

	public LoadDistrictsTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(context).getCityInfo();
		return response.status;
	}

	@Override
	protected void onCancelled() {
		// Restores the flag so later runs are allowed after a cancel.
		running = true;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			// Saves only a non-null city; a missing city is not an error.
			if (response.city != null) {
				ValueUtils.getApplication(context)
						.setDistricts(response.city);
			}
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
		// Cleared on success and failure alike.
		running = true;
	}

	@Override
	protected void onPreExecute() {
		running = false;
		super.onPreExecute();
	}

}
