/*
 * Adapts EstimateCache to Cell objects: entries are keyed by the cell key, valued by signal
 * strength, and sized and aged by CacheConfig's cell settings. applyTime writes the cell's
 * lastUpdateUtcMillis, which timeOf then reads back into the cache entry.
 */
package app.cache;

import d.a.c.o.SdkContext;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.model.cell.Cell;

/**
 * 基站缓存，继承 EstimateCache，维护基站信号强度与更新时间。
 * Cell cache with TTL; stores cell key, signal strength and update timestamp.
 */
public final class CellCache extends EstimateCache<Cell>
{
    public CellCache(String name, LocationProvider handler)
    {
        super(name, handler);
    }

    @Override
    public int getCapacity()
    {
        return CacheConfig.cellSize;
    }

    @Override
    public String keyOf(final Cell cell)
    {
        return (cell == null) ? "" : cell.getKey();
    }

    @Override
    public void applyTime(final Cell cell, final long n, final boolean b)
    {
        if (cell == null) {
            return;
        }
        // With freshOnly and newApi, backdates n by how long ago the cell was seen, treating
        // timeStamp as an elapsed-realtime reading: n=1,000,000, elapsed 50,000 and timeStamp
        // 45,000 give 995,000. Otherwise n is stored as is.
        cell.lastUpdateUtcMillis = (CacheConfig.freshOnly && cell.newApi) ?
            (n - (SdkContext.getClock().getElapsedRealtime() - cell.timeStamp)) : n;
    }

    @Override
    public boolean isChanged(final Cell cell, final int n)
    {
        // Under freshOnly a newApi cell always counts as changed, so each sighting rebuilds its
        // time; cell is not null-checked because update only passes non-null items.
        return (CacheConfig.freshOnly && cell.newApi) || n != this.valueOf(cell);
    }

    @Override
    public int valueOf(final Cell cell)
    {
        // 99 is the value used for a null cell.
        return (cell == null) ? 99 : cell.signalStrength;
    }

    @Override
    public long getMaxAge()
    {
        return CacheConfig.cellTtl;
    }

    @Override
    public long timeOf(final Cell cell)
    {
        return (cell == null) ? 0L : cell.lastUpdateUtcMillis;
    }
}
