/*
 * Supplies the plugin host with Android platform facts and services: battery capacity, the native
 * library directory, the primary CPU ABI, wall-clock and boot-relative time, class loaders for the
 * app and for dex files, and copying of asset trees to disk. Each method reads the Android context
 * from SdkContext when called. The only state kept is the static cpuAbi cache, which getPath fills
 * lazily.
 */
package app.platform;

import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import d.a.c.o.callback.PluginHost;
import logging.Log;
import d.a.c.o.util.IOUtils;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.SdkContext;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformStatus implements PluginHost {

    /**
     * Holds "unknow" until getPath reads the real ABI; it is static, so one read serves every
     * instance.
     */
    public static String cpuAbi = "unknow";

    public PlatformStatus() {
        new ConcurrentHashMap<>();
    }

    // Battery capacity in percent (BatteryManager property 4), or -1 on failure.
    @Override
    public int getVersion() {
        int level;
        try {
            level = ((BatteryManager) SdkContext.getContext().getSystemService("batterymanager")).getIntProperty(4);
        } catch (Throwable t) {
            Log.reportException(t);
            level = -1;
        }
        return level;
    }

    @Override
    public ClassLoader loadClass(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        // Each call builds a new DexClassLoader; nothing here caches or reuses the loaders.
        return new DexClassLoader(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    // Copies an asset file, or an asset directory recursively, to the target path.
    @Override
    public boolean copyAsset(String assetPath, String targetPath) {
        try {
            if (!LocationStrings.isEmpty(assetPath) && !LocationStrings.isEmpty(targetPath)) {
                AssetManager assets = SdkContext.getContext().getAssets();
                String[] list = assets.list(assetPath);
                String separator = File.separator;
                // A path that lists children is treated as a directory and created if needed;
                // "data" listing "a.bin" copies "data/a.bin" to targetPath/a.bin, and the
                // directory result is true whatever the children's copies return.
                if (list != null && list.length > 0) {
                    File file = new File(targetPath);
                    if (file.exists() || file.mkdirs()) {
                        for (String child : list) {
                            copyAsset(assetPath + separator + child, targetPath + separator + child);
                        }
                    } else {
                        return false;
                    }
                } else {
                    InputStream open = assets.open(assetPath);
                    // An asset with nothing available to read, such as an empty file, yields
                    // false; an existing target is deleted before the copy.
                    if (open != null && open.available() > 0) {
                        File target = new File(targetPath);
                        if (target.exists()) {
                            target.delete();
                        }
                        IOUtils.copyStream(open, new FileOutputStream(target));
                    } else {
                        return false;
                    }
                }
                return true;
            }
            // Reached when either path is empty per LocationStrings.isEmpty.
            return false;
        } catch (Exception e) {
            Log.reportException(e);
            return false;
        }
    }

    @Override
    public ClassLoader getClassLoader2() {
        return SdkContext.getContext().getClassLoader();
    }

    @Override
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public String getName() {
        // Returns the app's native library directory path from ApplicationInfo.
        return SdkContext.getContext().getApplicationInfo().nativeLibraryDir;
    }

    @Override
    public long now() {
        // Wall-clock time in milliseconds, unlike getElapsedRealtime which is boot-relative.
        return System.currentTimeMillis();
    }

    @Override
    public void refresh() {
        // now() reads the system clock on every call, so there is nothing to bring up to date.
    }

    // Reads the primary CPU ABI from ApplicationInfo via reflection and caches it.
    @Override
    public String getPath() {
        // Reflection runs only while the cache still holds "unknow": below API 21 it is never
        // tried, and after a failure the next call tries again; a null field value is stored and
        // stops further attempts, since null does not equal "unknow".
        if ("unknow".equals(cpuAbi)) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    ApplicationInfo applicationInfo = SdkContext.getContext().getApplicationInfo();
                    Field declaredField = Class.forName(ApplicationInfo.class.getName()).getDeclaredField("primaryCpuAbi");
                    declaredField.setAccessible(true);
                    cpuAbi = (String) declaredField.get(applicationInfo);
                } catch (Throwable t) {
                    Log.errorWithCause("PhonePlatformStatus", "get cpu type error ", t);
                }
            }
        }
        return cpuAbi;
    }
}
