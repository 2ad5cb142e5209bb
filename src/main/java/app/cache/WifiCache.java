/*
 * Adapts EstimateCache to WiFi scan results: entries are keyed by cacheKey, valued by rssi, and
 * sized and aged by CacheConfig's WiFi settings. The fresh flag, set through AgeTracker.setFresh,
 * works with freshOnly and the connected state. Together they decide whether a sighting counts as
 * changed and whether its time is backdated.
 */
package app.cache;

import d.a.c.o.SdkContext;
import d.a.c.o.handler.LocationProvider;
import app.wifi.model.WifiInfo;

/**
 * WIFI信标缓存，继承 EstimateCache，维护 WIFI 列表。
 * WIFI beacon cache with configurable TTL and capacity.
 */
public final class WifiCache extends EstimateCache<WifiInfo>
{
    /**
     * Read by applyTime and isChanged; false until setFresh is called.
     */
    public boolean fresh;

    @Override
    public int getCapacity()
    {
        return CacheConfig.wifiSize;
    }

    public WifiCache(String name, LocationProvider handler)
    {
        super(name, handler);
    }

    @Override
    public String keyOf(final WifiInfo wifiInfo)
    {
        return (wifiInfo == null) ? "" : wifiInfo.cacheKey();
    }

    @Override
    public void applyTime(final WifiInfo wifiInfo, final long n, final boolean b)
    {
        if (wifiInfo == null) {
            return;
        }
        // Backdates n by the scan age (elapsed realtime minus the result's timestamp) when the
        // network is not connected and either freshOnly is on or fresh is set on a new or changed
        // entry. The connected network always gets n unchanged.
        wifiInfo.lastUpdateUtcMills = (((CacheConfig.freshOnly)|| (this.isFresh() && b)) && !wifiInfo.connected) ? (n - (SdkContext.getClock().getElapsedRealtime() - wifiInfo.timestamp)) : n;
    }

    public void setFresh(final boolean fresh)
    {
        this.fresh = fresh;
    }

    @Override
    public boolean isChanged(final WifiInfo wifiInfo, final int n)
    {
        // With freshOnly on and fresh off, every unconnected sighting counts as changed; otherwise
        // only an rssi that differs from the stored value does.
        return (CacheConfig.freshOnly && !wifiInfo.connected && !this.isFresh()) || n != this.valueOf(wifiInfo);
    }

    @Override
    public int valueOf(final WifiInfo wifiInfo)
    {
        // -113 is the value used for a null result.
        return (wifiInfo == null) ? -113 : wifiInfo.rssi;
    }

    @Override
    public long getMaxAge()
    {
        return CacheConfig.wifiTtl;
    }

    @Override
    public long timeOf(final WifiInfo wifiInfo)
    {
        return (wifiInfo == null) ? 0L : wifiInfo.lastUpdateUtcMills;
    }

    public boolean isFresh()
    {
        return this.fresh;
    }
}
