package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is on a mobile network, where the no-picture setting
 * (SETTING_3G_NO_PIC, set in MoreActivity) hides pictures.
 */
public class NetworkTypeChecker {

	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as not mobile.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Gives the same answer as isMobileNetwork. OrderListAdapter calls this name.
	 */
	public static boolean isMobile(Context context) {
		return isMobileNetwork(context);
	}
}
