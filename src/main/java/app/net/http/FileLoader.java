/*
 * Downloads a file from a base URL into a per-subdirectory cache folder and hands it to a subclass
 * through onFileLoaded. It reuses the cached copy when that copy is young enough, or when the
 * server answers 304. loadAsync posts loadFile to the handler made in the constructor. loadFile
 * builds the request with an If-None-Match header taken from the stored ETag, and
 * RequestExecutor.downloadToFile runs it on its own thread and reports back through onResult.
 * ETags are kept in SwitchConfig under keyPrefix plus subDir plus fileName, and the volatile
 * loading flag makes any loadFile call return at once while a download is in flight.
 */
package app.net.http;

import d.a.c.o.SdkContext;
import app.location.core.SwitchConfig;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import logging.Log;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;

import java.io.File;

public abstract class FileLoader {
    public String cacheDir;
    public File cacheFile;
    public LocationProvider handler;
    public String keyPrefix;
    /**
     * Set when loadFile starts. It is cleared only by the freshness short-cut or by the download
     * callback.
     */
    public volatile boolean loading;
    public RequestExecutor mHttpClient;
    /**
     * Hours a cached file counts as fresh without asking the server. At 0 (the default) the
     * freshness check is skipped and every load goes to the network.
     */
    public int validHours;

    public abstract String getBaseUrl();

    public abstract void onFileLoaded(File file, boolean downloaded);

    /**
     * Runs loadFile on the handler's thread rather than the caller's. If no handler exists, the
     * request is dropped without any callback.
     */
    public void loadAsync(final String subDir, final String fileName) {
        synchronized (this) {
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FileLoader.this.loadFile(subDir, fileName);
                    }
                });
            }
        }
    }

    /**
     * Creates the cache root when it is missing; otherwise it deletes files in it older than 720
     * hours. The long literal keeps 720*60*60*1000 = 2,592,000,000 ms from overflowing int.
     */
    public FileLoader(String keyPrefix, String cacheDir, int hours, AppContext appContext) {
        this.validHours = 0;
        this.keyPrefix = keyPrefix;
        this.cacheDir = cacheDir;
        this.validHours = hours;
        if (!LocationStrings.isEmpty(cacheDir)) {
            File checkCacheDir = new File(cacheDir);
            if (!checkCacheDir.exists()) {
                checkCacheDir.mkdirs();
            } else {
                FileUtils.deleteOlderThan(checkCacheDir, 720L * 60 * 60 * 1000);
            }
        }
        this.handler = SdkContext.getHandlerFactory().createMessenger(appContext, null);
        this.mHttpClient = new RequestExecutor();
    }

    /**
     * Same setup as the other constructor, but validHours stays 0, so loadFile never takes the
     * freshness short-cut.
     */
    public FileLoader(String keyPrefix, String cacheDir, AppContext appContext) {
        this.validHours = 0;
        this.keyPrefix = keyPrefix;
        this.cacheDir = cacheDir;
        if (!LocationStrings.isEmpty(cacheDir)) {
            File checkCacheDir = new File(cacheDir);
            if (!checkCacheDir.exists()) {
                checkCacheDir.mkdirs();
            } else {
                FileUtils.deleteOlderThan(checkCacheDir, 720L * 60 * 60 * 1000);
            }
        }
        this.handler = SdkContext.getHandlerFactory().createMessenger(appContext, null);
        this.mHttpClient = new RequestExecutor();
    }

    /**
     * Callers pass subDir + fileName, so with prefix "p_", subDir "a" and file "b.bin" the key
     * read is "p_ab.bin". The result is an empty string when nothing was saved.
     */
    public String getCacheValue(String fileName) {
        return SwitchConfig.getString(new StringBuilder().append(this.keyPrefix).append(fileName).toString(), "");
    }

    public final void saveCache(String key, String newVersion) {
        SwitchConfig.putString(new StringBuilder().append(this.keyPrefix).append(key).toString(), newVersion);
    }

    public final void loadFile(final String subDir, final String fileName) {
        if (!this.loading) {
            this.loading = true;
            File dirFile = new File(this.cacheDir + "/" + subDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Reassigned on every call, so hasFile and the callback always refer to the latest
            // subDir and fileName.
            this.cacheFile = new File(dirFile, fileName);
            if (this.validHours > 0 && hasFile()) {
                try {
                    long lastModified = this.cacheFile.lastModified();
                    long now = SdkContext.getClock().now();
                    int h = this.validHours;
                    // Whole hours of age are subtracted from the limit. With validHours 24 and a
                    // file 30 hours old, delta = 24 - 30 = -6 and the file is downloaded. At 10
                    // hours old, delta = 14 and the cached file is returned, but only if an ETag
                    // is stored for it.
                    long delta = ((long) h) - ((now - lastModified) / 3600000);
                    if (delta > 0 && !LocationStrings.isEmpty(getCacheValue(subDir + fileName))) {
                        Log.info("FileLoader", this.keyPrefix + " is valid:" + delta);
                        this.loading = false;
                        onFileLoaded(this.cacheFile, false);
                        return;
                    }
                } catch (Exception e) {
                    Log.reportException(e);
                }
            }
            HttpRequest2 request = new HttpRequest2();
            // An empty subDir gives base + "/" + fileName; otherwise the URL is base + "/" +
            // subDir + "/" + fileName.
            request.url = (LocationStrings.isEmpty(subDir) ? getBaseUrl() + "/" : getBaseUrl() + "/" + subDir + "/") + fileName;
            request.addHeader("Referer", "www.maps.example");
            // addHeader drops empty values. So when there is no local file or no stored ETag, no
            // If-None-Match is sent and the server must return the full body.
            request.addHeader("If-None-Match", hasFile() ? getCacheValue(subDir + fileName) : "");
            this.mHttpClient.downloadToFile(request, this.cacheFile.getAbsolutePath(), new RequestExecutor.ResultCallback() {
                @Override
                public void onResult(int status, int code, String eTag, Throwable error) {
                    // Cleared before any branch, so the next load can start whatever the outcome.
                    FileLoader.this.loading = false;
                    // 1 when a just-written file was removed after an aborted or incomplete download
                    int partialDeleted = 1;
                    // On 304 with the file present, the cached copy is delivered. If the file is
                    // gone, the stored ETag is emptied so the next load sends no If-None-Match and
                    // fetches the whole file.
                    if (code == 304) {
                        if (FileLoader.this.hasFile()) {
                            FileLoader.this.onFileLoaded(FileLoader.this.cacheFile, false);
                        } else {
                            FileLoader.this.saveCache(subDir + fileName, "");
                        }
                        partialDeleted = 0;
                    } else if (status == 1) {
                        // Reaching here means a 200 body was written completely. The new ETag is
                        // saved before the subclass is notified.
                        FileLoader.this.saveCache(subDir + fileName, eTag);
                        FileLoader.this.onFileLoaded(FileLoader.this.cacheFile, true);
                        partialDeleted = 0;
                    } else if (status == 3 && FileLoader.this.hasFile()) {
                        try {
                            if (SdkContext.getClock().now() - FileLoader.this.cacheFile.lastModified() < 5000) {
                                FileLoader.this.cacheFile.delete();
                            } else {
                                partialDeleted = 0;
                            }
                        } catch (Exception e) {
                            partialDeleted = 0;
                        }
                    } else {
                        partialDeleted = 0;
                    }
                    Log.debug("FileLoader", "file download : " + status + "," + FileLoader.this.getBaseUrl() + "," + code + "," + partialDeleted);
                    if (error != null) {
                        Log.errorException("FileLoader", error);
                    }
                }

                @Override
                public void onComplete(int status, int code, Throwable error) {
                }
            });
        }
    }

    public final boolean hasFile() {
        return this.cacheFile != null && this.cacheFile.exists();
    }
}
