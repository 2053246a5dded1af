package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: cached objects in the cache directory, the copied city database
 * in the files directory.
 */
public class StorageHelper {
	private static StorageHelper instance;

	private Context context;

	private StorageHelper(Context context) {
		this.context = context;
	}

	public static StorageHelper getInstance(Context context) {
		// A new instance is made when none exists or the application context differs, so it always
		// holds an application context.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new StorageHelper(context.getApplicationContext());
		}
		return instance;
	}

	public String getCachedFilePath(String name) {
		return new File(context.getCacheDir(), name).getPath();
	}

	public String getCityDataFilePath(String name) {
		return new File(context.getFilesDir(), name).getPath();
	}
}
