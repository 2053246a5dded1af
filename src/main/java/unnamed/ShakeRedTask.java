/*
 * Requests a shake lottery result in the background while a progress dialog is shown before the
 * request and cancelled after it. request keeps the full response in the result field and returns
 * its status; showResult reads that field back on the main thread. On "ok" it plays the sound id
 * at index 1 and shows the result text in the alert dialog. On any other status it restarts the
 * activity's shake detector and toasts the error mapped from errorCode.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.game.shake.ShakeRedActivity;

public class ShakeRedTask extends AsyncTask{

	final ShakeRedActivity activity;
	private ResultResponse result;

	public ShakeRedTask(ShakeRedActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Perform the request
	 * 
	 * @return Requesting result status
	 */
	protected String request(Void... params){
		// The params are ignored and null is passed as the fetch argument.
		result = DataRepository.getInstance(activity).fetchLottery(null);
		return result.status;
	}
	
	/**
	 * Show the request result
	 * 
	 * @param status
	 */
	protected void showResult(String status){
		ShakeRedActivity.getProgressDialog(activity).cancel();
		if (status.equals("ok")) {
			ShakeRedActivity.getSoundPool(activity).play(ShakeRedActivity.getSoundIds(activity).get(1), 1.0f, 1.0f, 0, 0, 1.0f);
			ShakeRedActivity.getAlertDialog(activity).setMessage(result.result);
			ShakeRedActivity.getAlertDialog(activity).show();
		} else {
			activity.shakeDetector.start();
			
			ErrorMessages messages = new ErrorMessages();
			CommonUtils.showToast(activity, messages.getMessage(result.errorCode),Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request(java.util.Arrays.copyOf(params, params.length, Void[].class));
	}

	@Override
	protected void onCancelled() {
		
		// A cancelled task never reaches onPostExecute, so the progress dialog is dismissed here
		// instead.
		ShakeRedActivity.getProgressDialog(activity).cancel();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		ShakeRedActivity.getProgressDialog(activity).show();
	}
}
