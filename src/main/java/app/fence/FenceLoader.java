/*
 * Extends FileLoader to keep one fence file, shared or per city, and hand it to loadFence with the
 * latest location. setLocation records the location, picks the cache file under cacheDir and, the
 * first time, posts reloadTask on the inherited handler. The task loads the cached file when it
 * exists and has a cache value, then starts one asynchronous download through loadAsync. A result
 * reaches onFileLoaded, which calls loadFence only for results marked as coming from cache.
 */
package app.fence;

import d.a.c.o.handler.AppContext;
import app.header.HeaderConfig;
import logging.Log;
import app.location.LocationBase;
import app.net.http.FileLoader;
import d.a.c.o.util.LocationStrings;

import java.io.File;

/**
 * 围栏数据加载基类，继承 FileLoader，支持按城市缓存围栏文件。
 * Fence data loader base class; supports city-scoped cache.
 */
public abstract class FenceLoader extends FileLoader
{
    /**
     * Volatile because setLocation writes it under the lock while reloadTask and onFileLoaded read
     * it without one.
     */
    public volatile LocationBase location;

    public abstract boolean isUserScoped();

    /** The address the fence file downloads from, as the loaders name it. */
    public abstract String getUrl();

    @Override
    public String getBaseUrl() {
        return getUrl();
    }

    /** The names the fence users call the loader by. */
    public void getLocation(LocationBase loc) {
        setLocation(loc);
    }

    public void saveAsync(String subDir, String fileName) {
        loadAsync(subDir, fileName);
    }
    public abstract void loadFence(File file, LocationBase location);

    /**
     * Set when reloadTask is first scheduled; while it is set, setLocation only updates location.
     */
    public volatile boolean pending;
    /**
     * While set, requestLoad starts no further download.
     */
    public volatile boolean loading2;
    public File cacheFile2;

    public FenceLoader(String url, String urlkey, AppContext ctx)
    {
        super(url, urlkey, ctx);
    }

    public FenceLoader(String url, String urlkey, int days, AppContext ctx)
    {
        super(url, urlkey, days, ctx);
    }

    public synchronized void setLocation(LocationBase loc)
    {
        location = loc;

        // Without a base URL there is nothing to fetch, so nothing is scheduled.
        if (pending || LocationStrings.isEmpty(getBaseUrl())) {
            return;
        }

        if (isUserScoped()) {
            // City-scoped loaders need a known city: an empty city or "0" leaves cacheFile2 as it
            // was, while city "110" gives cacheDir/110/fence.blds.
            if (!LocationStrings.isEmpty(HeaderConfig.getCity()) && !"0".equals(HeaderConfig.getCity())) {
                cacheFile2 = new File(cacheDir + "/" + HeaderConfig.getCity(), "fence.blds");
            }
        } else {
            cacheFile2 = new File(cacheDir, "fence.blds");
        }

        if (cacheFile2 != null) {
            pending = true;
            scheduleLoad();
        }
    }

    @Override
    public void onFileLoaded(File file, boolean fromCache)
    {
        if (file == null) {
            return;
        }
        // Only a result marked as cached is parsed here.
        if (fromCache) {
            loadFence(file, location);
        }
    }

    public final void requestLoad()
    {
        // Same city rule as setLocation, so no download is requested without a usable city.
        if (isUserScoped() && (LocationStrings.isEmpty(HeaderConfig.getCity()) || "0".equals(HeaderConfig.getCity()))) {
            return;
        }
        if (loading2) {
            return;
        }
        loading2 = true;
        // City-scoped files go to a subdirectory named after the city, others to the cache root.
        saveAsync(isUserScoped() ? HeaderConfig.getCity() : "", "fence.blds");
    }

    public final boolean needsRefresh()
    {
        // The cache key joins city and file name without a separator, e.g. "110fence.blds", while
        // the file itself sits in the city subdirectory.
        final boolean noCache = LocationStrings.isEmpty(
            getCacheValue(isUserScoped() ? (HeaderConfig.getCity() + "fence.blds") : "fence.blds")
        );
        // True only when the file exists on disk and a cache value is recorded for it.
        return cacheFile2 != null && cacheFile2.exists() && !noCache;
    }

    public synchronized void scheduleLoad()
    {
        // Removing before posting leaves at most one queued run from this method.
        handler.removeCallbacks(reloadTask);
        handler.post(reloadTask);
    }

    public final Runnable reloadTask = new Runnable()
    {
        @Override
        public void run()
        {
            Log.info("FenceLoader", "run task" + keyPrefix);
            try {
                if (location == null) {
                    Log.warn("FenceLoader", "no first loc");
                    return;
                }
                // Loads the cached copy before requesting a new download; with no location yet,
                // neither happens.
                if (needsRefresh()) {
                    loadFence(cacheFile2, location);
                }
                requestLoad();
            } catch (Exception ex) {
                Log.errorException("FenceLoader", ex);
            }
        }
    };
}
