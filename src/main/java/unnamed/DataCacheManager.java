package unnamed;

import android.content.Context;

import desire.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of serialized objects under per-key file paths, each with its own lifetime.
 */
public class DataCacheManager {
    private static DataCacheManager instance;
    private Context context;
    private Map expirySeconds;

    private DataCacheManager(Context context1) {
        super();
        context = context1;
        expirySeconds = new HashMap();
        // Lifetimes are in seconds: 86400 is one day, 172800 two days; unlisted keys get 3600 in
        // isFresh.
        expirySeconds.put("DataCache.deal_detail", Integer.valueOf(86400));
        expirySeconds.put("DataCache.deals", Integer.valueOf(172800));
        expirySeconds.put("DataCache.hotrecommend", Integer.valueOf(172800));
        expirySeconds.put("DataCache.advert", Integer.valueOf(172800));
        expirySeconds.put("DataCache.hot.category", Integer.valueOf(172800));
        expirySeconds.put("DataCache.first.special", Integer.valueOf(172800));
    }

    public static DataCacheManager getInstance(Context context1) {
        // Not synchronized; the first caller's context is kept for the life of the process.
        if (instance == null)
            instance = new DataCacheManager(context1);
        return instance;
    }

    public void save(String s, Object obj, boolean flag) {
        String s1 = StorageHelper.getInstance(context).getCachedFilePath(s);
        // force=true always writes; otherwise a file that is still fresh is kept and obj is
        // dropped.
        if (flag)
            ObjectFileStore.writeObjectFile(obj, s1);
        else if (!isFresh(s))
            ObjectFileStore.writeObjectFile(obj, s1);
    }

    public boolean isFresh(String s) {
        long l;
        String s1;

        if (expirySeconds.containsKey(s))
            l = ((Integer) expirySeconds.get(s)).intValue();
        else
            l = 3600L;
        s1 = StorageHelper.getInstance(context).getCachedFilePath(s);
        return ObjectFileStore.isFileFresh(s1, l);
    }

    public Object load(String s) {
        Object obj;
        String s1;

        obj = null;
        s1 = StorageHelper.getInstance(context).getCachedFilePath(s);
        // Stale or missing files return null, just as a failed read does.
        if (isFresh(s))
            obj = ObjectFileStore.readObjectFile(s1);
        return obj;
    }

    public void delete(String s) {
        String s1;

        s1 = StorageHelper.getInstance(context).getCachedFilePath(s);
        FileUtil.delete(new File(s1));
    }
}
