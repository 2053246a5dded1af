package desire;

import java.io.File;

/**
 * File helpers for the cache directories.
 */
public class FileUtil {

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// listFiles gives null when the directory cannot be read; it is treated as empty.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// Runs after the children are gone, since a directory must be empty to be deleted; a
		// failed delete is ignored.
		file.delete();
	}

	/**
	 * Total size in bytes of the files under a directory (or of a single file).
	 */
	public static long getDirectorySize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			// A single file counts by its own length.
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirectorySize(child);
			}
		}
		return size;
	}
}
