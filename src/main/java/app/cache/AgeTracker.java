/*
 * Holds one process-wide pair of age caches, one for cells and one for WiFi, and routes scan
 * results into them. getInstance builds the instance lazily, using double-checked locking on the
 * volatile field. start must run before the other synchronized methods do anything: until then the
 * caches are null and each method returns early. start gives both caches one messenger on the SDK
 * looper. It also registers an "age" cloud-config item whose onDisabled callback pushes the
 * fetched JSON into the static CacheConfig that both caches read.
 */
package app.cache;

import d.a.c.o.SdkContext;
import app.cloud.config.CloudConfig;
import app.cloud.config.CloudConfigItem;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.model.cell.Cell;
import app.wifi.model.WifiInfo;

import java.util.List;

import org.json.JSONObject;

public class AgeTracker
{
    public boolean started;
    public CellCache cellCache;
    public WifiCache wifiCache;
    public static volatile AgeTracker instance;
    public LocationProvider handler;

    public static AgeTracker getInstance()
    {
        if (instance == null) {
            synchronized (AgeTracker.class) {
                if (instance == null) {
                    instance = new AgeTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void start()
    {
        if (!this.started) {
            // Both caches share this one messenger on the SDK looper for their 60-second persist
            // task.
            this.handler = SdkContext.getHandlerFactory().createMessenger(SdkContext.getLooper(), null);
            this.cellCache = new CellCache("cellage", this.handler);
            this.wifiCache = new WifiCache("wifiage", this.handler);
            this.cellCache.start();
            this.wifiCache.start();

            CloudConfig.getInstance().add(new CloudConfigItem("age")
            {
                @Override
                public void onEnabled()
                {
                }

                @Override
                public void onDisabled()
                {
                    applyConfig(CloudConfig.getInstance().getObject("age", new JSONObject()));
                }
            }, SdkContext.getLooper());
            // Set only after both caches and the config item exist; the synchronized methods treat
            // false as "ignore the call".
            started = true;
        }
    }

    public synchronized void addWifi(final WifiInfo wifi)
    {
        if (!this.started) {
            return;
        }
        this.wifiCache.recordNow(wifi);
    }

    public synchronized void resetCell(final List<Cell> newCells)
    {
        if (!this.started) {
            return;
        }
        this.cellCache.reset(newCells);
    }

    /**
     * Not synchronized and not gated on started: it only rewrites CacheConfig's static fields,
     * which the caches read on their next update or persist.
     */
    public final void applyConfig(JSONObject config)
    {
        CacheConfig.applyConfig(config);
    }

    public synchronized void setFresh(final boolean fresh)
    {
        if (!this.started) {
            return;
        }
        // Only the WiFi cache has a fresh flag; it changes how WifiCache backdates and compares
        // entries.
        this.wifiCache.setFresh(fresh);
    }

    public synchronized void resetWifi(final List<WifiInfo> newWifis)
    {
        if (!this.started) {
            return;
        }
        this.wifiCache.reset(newWifis);
    }
}
