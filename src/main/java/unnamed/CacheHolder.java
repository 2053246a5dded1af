package unnamed;

import android.content.Context;

/**
 * The signed-in account kept in memory; filled from tg_account on first use.
 */
public class CacheHolder {
	/**
	 * Static, so the account lasts for the process and is shared by every screen.
	 */
	private static MemberInfo user;

	/**
	 * Null when nobody is signed in.
	 */
	public static MemberInfo get(Context context) {
		// Reloads only while nothing is cached; after clear() the next get reads storage again.
		if (user == null) {
			// loadAccount puts a stored account into this cache.
			DataRepository.getInstance(context).loadUser();
		}
		return user;
	}

	public static MemberInfo getUser(Context context) {
		return get(context);
	}

	public static boolean isSet(Context context) {
		return get(context) != null;
	}

	public static boolean isLoggedIn(Context context) {
		return isSet(context);
	}

	public static void set(MemberInfo info) {
		user = info;
	}

	public static void clear() {
		user = null;
	}
}
