/*
 * Keeps serialized objects in one cache file per key and decides by file age whether the file may
 * be read or overwritten. Paths come from StorageHelper, and reads and writes go through
 * ObjectFileStore. Freshness compares the file's modification time with a lifetime in seconds
 * looked up per key. One shared instance is made by getInstance and holds the Context of the first
 * call.
 */
package unnamed;

import android.content.Context;

import desire.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DataCacheManager {
    private static DataCacheManager instance;
    private Context context;
    private Map expirySeconds;

    private DataCacheManager(Context context) {
        super();
        this.context = context;
        expirySeconds = new HashMap();
        // 86400 s is one day for deal details; 172800 s, two days, applies to the other keys
        // listed here.
        expirySeconds.put("DataCache.deal_detail", Integer.valueOf(86400));
        expirySeconds.put("DataCache.deals", Integer.valueOf(172800));
        expirySeconds.put("DataCache.hotrecommend", Integer.valueOf(172800));
        expirySeconds.put("DataCache.advert", Integer.valueOf(172800));
        expirySeconds.put("DataCache.hot.category", Integer.valueOf(172800));
        expirySeconds.put("DataCache.first.special", Integer.valueOf(172800));
    }

    public static DataCacheManager getInstance(Context context) {
        if (instance == null)
            instance = new DataCacheManager(context);
        return instance;
    }

    public void save(String key, Object data, boolean force) {
        String path = StorageHelper.getInstance(context).getCachedFilePath(key);
        // force=true always writes; otherwise a file that is still fresh is kept and data is
        // dropped.
        if (force)
            ObjectFileStore.writeObjectFile(data, path);
        else if (!isFresh(key))
            ObjectFileStore.writeObjectFile(data, path);
    }

    public boolean isFresh(String key) {
        long maxAgeSeconds;
        String path;

        // For example, "DataCache.deals" gets 172800 s, while a key not in the map, such as
        // "DataCache.user", gets 3600 s, one hour.
        if (expirySeconds.containsKey(key))
            maxAgeSeconds = ((Integer) expirySeconds.get(key)).intValue();
        else
            maxAgeSeconds = 3600L;
        path = StorageHelper.getInstance(context).getCachedFilePath(key);
        return ObjectFileStore.isFileFresh(path, maxAgeSeconds);
    }

    public Object load(String key) {
        Object data;
        String path;

        data = null;
        path = StorageHelper.getInstance(context).getCachedFilePath(key);
        // A missing file has lastModified 0, so it is never fresh. load returns null for a missing
        // or stale file, and also when ObjectFileStore cannot read the file.
        if (isFresh(key))
            data = ObjectFileStore.readObjectFile(path);
        return data;
    }

    public void delete(String key) {
        String path;

        path = StorageHelper.getInstance(context).getCachedFilePath(key);
        FileUtil.delete(new File(path));
    }
}
