/*
 * Clears the image loader's disc cache on a background thread. The settings activity is told when
 * clearing starts and ends through its two static callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.pelsator.www.MoreActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Asynchronously clear cache
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

	public Context context;
	final MoreActivity activity;

	public ClearCacheTask(MoreActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

		MoreActivity.onCacheClearStarted(activity);

	}

	@Override
	protected Boolean doInBackground(Void... params) {

		ImageLoader.getInstance().clearDiscCache();
		// Always true; onPostExecute ignores the value.
		return true;

	}

	@Override
	protected void onPostExecute(Boolean result) {

		MoreActivity.onCacheClearFinished(activity);

	}

}
