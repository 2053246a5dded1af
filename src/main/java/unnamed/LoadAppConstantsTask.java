/*
 * Fetches the current user in the background and, on success, stores any returned token in both
 * the repository and the application before starting the service that loads app constants.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.service.GetAppConstantsService;

public class LoadAppConstantsTask extends
		AsyncTask<Void, Void, String> {

	private Context context;
	private TokenResponse response;

	public LoadAppConstantsTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(context).getCurrentUser();
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			if (response.token != null) {
				DataRepository.getInstance(context).saveToken(response.token);
				ValueUtils.getApplication(context).setUserToken(response.token);
			}
			// Checked after the save, so either a token from this response or one stored earlier
			// lets the service start; with neither, the user is asked to restart.
			if (DataRepository.getInstance(context).getAuthToken() != null) {
				Intent intent = new Intent(context,
						GetAppConstantsService.class);
				context.startService(intent);
			} else {
				CommonUtils.showToast(context, "获取客户端信息失败,请重新启动客户端",
						Toast.LENGTH_SHORT);
			}
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
	}

}
