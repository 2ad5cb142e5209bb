/*
 * Keeps the latest satellite count and passes each satellite update on to registered delegates.
 * One lazily created shared instance receives onSatelliteChanged and stores the count for
 * getSatelliteCount. It then gives every non-null delegate its own list of a_2 objects built from
 * the incoming LocationOption entries.
 */
package app.httpdns;

import com.amap.api.location.IGnssSatelliteListenerDelegate;
import com.amap.api.location.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import detect.listener.SatelliteListener;
import location.option.LocationOption;

public class GnssSatelliteManager implements SatelliteListener {
    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully built
     * object.
     */
    public volatile static GnssSatelliteManager instance;

    public List<IGnssSatelliteListenerDelegate> satelliteListeners;
    public int satelliteCount;

    public GnssSatelliteManager() {
        // A copy-on-write list lets delegates be added or removed while an update loop is
        // iterating, without a ConcurrentModificationException.
        satelliteListeners = new CopyOnWriteArrayList<IGnssSatelliteListenerDelegate>();
        this.satelliteCount = 0;
    }

    public static GnssSatelliteManager getInstance() {
        if (instance == null) {
            synchronized (GnssSatelliteManager.class) {
                if (instance == null) {
                    instance = new GnssSatelliteManager();
                }
            }
        }
        return instance;
    }

    public void addListener(IGnssSatelliteListenerDelegate listener) {
        // contains uses equals, so registering the same delegate twice keeps a single entry.
        if (!satelliteListeners.contains(listener)) {
            satelliteListeners.add(listener);
        }
    }

    public void removeListener(IGnssSatelliteListenerDelegate listener) {
        satelliteListeners.remove(listener);
    }

    @Override
    public void onSatelliteChanged(int satelliteCount, float power, List<LocationOption> list) {
        // The count is stored even when no delegate is registered, so getSatelliteCount stays
        // current.
        this.satelliteCount = satelliteCount;
        if (!satelliteListeners.isEmpty()) {
            for (final IGnssSatelliteListenerDelegate listener : satelliteListeners) {
                if (listener != null) {
                    // Each delegate gets a fresh list, so one delegate changing its list cannot
                    // affect the next.
                    final ArrayList<a_2> wrap = new ArrayList<a_2>();
                    for (final LocationOption item : list) {
                        wrap.add(new a_2(item));
                    }
                    listener.onSatelliteChanged(satelliteCount, power, wrap);
                }
            }
        }
    }

    /** The names the location service adds and removes a caller's listener by. */
    public void addSatelliteListener(IGnssSatelliteListenerDelegate listener) {
        addListener(listener);
    }

    public void removeSatelliteListener(IGnssSatelliteListenerDelegate listener) {
        removeListener(listener);
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }
}
