/*
 * Lazily creates one shared manager and routes offline recommend and record calls to a single
 * `MiniOfflineCore`. Both calls return early while `CacheConfig.enabled` is false. The core, and
 * its constructor's database cleanup, is built on the first call made while the feature is
 * enabled.
 */
package app.offline.core;

import d.a.c.o.model.Fingerprint;
import app.location.NetworkLocation;

public class MiniOfflineManager {
    /**
     * Volatile so the double-checked lock in `getInstance` publishes a fully built instance.
     */
    public static volatile MiniOfflineManager instance;
    public MiniOfflineCore core;

    public static MiniOfflineManager getInstance() {
        if (instance == null) {
            synchronized (MiniOfflineManager.class) {
                if (instance == null) {
                    instance = new MiniOfflineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized with `recordVisit`, so a lookup and a save never run on the core at the same
     * time.
     */
    public synchronized NetworkLocation recommend(Fingerprint fingerprint, int accuracy) {
        if (!CacheConfig.enabled) {
            return null;
        }
        if (this.core == null) {
            initCore();
        }
        return this.core.recommend(fingerprint, accuracy);
    }

    public final void initCore() {
        this.core = new MiniOfflineCore();
    }

    public synchronized void recordVisit(Fingerprint fingerprint, NetworkLocation networkLocation) {
        if (!CacheConfig.enabled) {
            return;
        }
        if (this.core == null) {
            initCore();
        }
        this.core.recordVisit(fingerprint, networkLocation);
    }
}
