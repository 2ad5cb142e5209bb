/*
 * Generic keyed cache of a signal value and two times per item, saved to a file per name and app
 * and reloaded at construction. Subclasses map an item to a key, value and time, and applyTime
 * writes a time back into the item, so update both records the item and rewrites its timestamp.
 * reset and recordNow feed items in under the object lock. start posts periodicTask, which every
 * 60 seconds calls persist when dirty. persist drops entries older than getMaxAge, trims to
 * getCapacity keeping the newest last-seen times, and writes the entries back as encoded lines.
 */
package app.cache;

import d.a.c.o.SdkContext;
import d.a.c.o.handler.LocationProvider;
import app.header.HeaderConfig;
import logging.Log;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.TextCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 估算缓存抽象基类，处理TTL过期和容量限制、按时间截断的逻辑。
 * Abstract estimate cache; handles TTL expiry and capacity trimming.
 */
public abstract class EstimateCache<T>
{
    /**
     * Keyed by keyOf; a ConcurrentHashMap, so persist can remove entries while iterating its entry
     * set.
     */
    public Map<String, Entry> entries;
    /**
     * Set by update and reset and cleared by periodicTask after persist; the periodic task
     * persists only while it is set.
     */
    public boolean dirty;
    public LocationProvider handler;
    public boolean started;
    public String name;
    public File file;

    public EstimateCache(String username, LocationProvider handler)
    {
        this.started = false;
        this.entries = new ConcurrentHashMap<String, Entry>();
        this.handler = handler;
        // An empty name falls back to "unknow", which then also prefixes the file name.
        this.name = LocationStrings.isEmpty(username) ? "unknow" : username;

        try {
            // The file is "<name>_<app name>" in FileUtils' base directory. If building it throws,
            // the error is reported and file stays null.
            this.file = new File(FileUtils.getBaseDir(), this.name + "_" + HeaderConfig.getAppName());
        } catch (Throwable t) {
            Log.reportException(t);
        }
        // Loads the entries saved by an earlier persist before any update runs.
        this.restore();
    }

    public abstract String keyOf(T item);
    public abstract int getCapacity();
    public abstract long getMaxAge();
    public abstract boolean isChanged(T item, int oldValue);
    public abstract int valueOf(T item);
    public abstract long timeOf(T item);
    public abstract void applyTime(T item, long timestamp, boolean isUpdate);

    /**
     * 批量更新缓存数据，如果数量超过容量两倍则清空后重建。
     * Batch update; clears and rebuilds if size exceeds twice the capacity.
     *
     * @param items 新数据列表
     */
    public synchronized void reset(List<T> items)
    {
        // One clock reading for the whole batch, so every item in the list gets the same last-seen
        // time.
        long now = SdkContext.getClock().now();
        if (items == null) {
            return;
        }
        for (final T item : items) {
            this.update(item, now);
        }
        // Marks dirty whenever the map holds at least as many entries as the batch had items.
        if (this.entries.size() >= items.size()) {
            this.dirty = true;
        }
        final int prevSize = this.entries.size();
        // When the map grows past twice the capacity, or the capacity is 0 or less, it is rebuilt
        // from this batch alone. With capacity 100, 201 entries trigger the rebuild and 200 do
        // not. Duplicate keys in the batch keep the last item.
        if (prevSize > this.getCapacity() * 2 || this.getCapacity() <= 0) {
            this.entries.clear();
            for (final T item : items) {
                // Value and time come from the items after update has already applied their times.
                this.entries.put(this.keyOf(item), new Entry(this.valueOf(item), this.timeOf(item), now));
            }
            if (this.getCapacity() > 0) {
                Log.warn(this.name, "estimator reset:" + prevSize);
            }
        }
    }

    /**
     * Items that are null or whose current time is negative are ignored. A new key applies the
     * time to the item and stores value, applied time and timestamp. A known key always gets its
     * last-seen timestamp refreshed. If isChanged says no, the stored time goes back into the item
     * and the method returns without setting dirty. Otherwise the item gets the new time and the
     * entry its new value and time.
     */
    public final void update(final T item, long timestamp)
    {
        if (item != null && this.timeOf(item) >= 0L) {
            final String key = this.keyOf(item);
            Entry obj = this.entries.get(key);
            if (obj == null) {
                this.applyTime(item, timestamp, true);
                this.entries.put(key, new Entry(this.valueOf(item), this.timeOf(item), timestamp));
            } else {
                obj.timestamp = timestamp;
                if (!this.isChanged(item, obj.value)) {
                    // Copies the cached time into the item, so a repeated matching sighting keeps
                    // reporting the time of the first one.
                    this.applyTime(item, obj.duration, false);
                    return;
                }
                this.applyTime(item, timestamp, true);
                obj.value = this.valueOf(item);
                obj.duration = this.timeOf(item);
            }
            this.dirty = true;
        }
    }

    /**
     * Each line is decoded with TextCodec and split as key,value,duration[,timestamp]. Lines that
     * fail to decode or have fewer than three fields are skipped, and a parse error drops only
     * that line. For example, "k,-70,1234" becomes Entry(-70, 1234, now).
     */
    public final void restore()
    {
        final StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("restore from：\n");
        for (final String line : FileUtils.readLines(this.file)) {
            try {
                final String decoded = TextCodec.decode(line);
                if (decoded == null) {
                    continue;
                }
                logBuilder.append(decoded).append("\n");
                final String[] parts = decoded.split(",");
                if (parts.length < 3) {
                    continue;
                }
                // Without a fourth field the entry counts as seen now, so it lasts at least one
                // full TTL from the restore.
                final long ts = (parts.length >= 4 ? Long.parseLong(parts[3]) : SdkContext.getClock().now());
                this.entries.put(parts[0], new Entry(Integer.parseInt(parts[1]), Long.parseLong(parts[2]), ts));
            } catch (Exception ex) {
                Log.errorException(this.name, ex);
            }
        }
        Log.info(this.name, logBuilder.toString());
    }

    public void start()
    {
        // Repeated start calls post nothing more, and removeCallbacks first leaves one pending
        // periodicTask. Without a handler the cache is still marked started, but periodicTask is
        // not scheduled.
        if (!this.started) {
            if (this.handler != null) {
                this.handler.removeCallbacks(this.periodicTask);
                this.handler.postDelayed(this.periodicTask, 60000L);
            }
            Log.info(this.name, "start");
        }
        this.started = true;
    }

    public synchronized void recordNow(final T item)
    {
        long now = SdkContext.getClock().now();
        this.update(item, now);
    }

    public final synchronized void persist()
    {
        try {
            // A capacity of 0 or less skips both TTL and size trimming, but the entries are still
            // written out.
            if (this.getCapacity() > 0) {
                int count = this.entries.size();
                if (this.getMaxAge() > 0L) {
                    long now = SdkContext.getClock().now();
                    for (final Map.Entry<String, Entry> item : this.entries.entrySet()) {
                        final Entry entry = this.entries.get(item.getKey());
                        // The TTL counts from the entry's last-seen timestamp, not from its stored
                        // item time.
                        if (now - entry.timestamp > this.getMaxAge()) {
                            this.entries.remove(item.getKey());
                        }
                    }
                }
                final int afterTtl = this.entries.size();
                if (afterTtl > this.getCapacity()) {
                    try {
                        final List<String> keys = new ArrayList<String>(this.entries.keySet());
                        // 按时间戳从新到旧排序，超出容量的旧条目被删除
                        Collections.sort(keys, new Comparator<String>() {
                            @Override
                            public int compare(final String key1, final String key2) {
                                long ts1 = EstimateCache.this.entries.get(key2).timestamp;
                                long ts2 = EstimateCache.this.entries.get(key1).timestamp;
                                if (ts1 < ts2) {
                                    return -1;
                                }
                                if (ts1 == ts2) {
                                    return 0;
                                }
                                return 1;
                            }
                        });
                        // After the newest-first sort, keys from index capacity onward are
                        // dropped: capacity 2 with timestamps A=30, B=10, C=20 orders A, C, B and
                        // removes B.
                        for (int i = this.getCapacity(); i < keys.size(); ++i) {
                            this.entries.remove(keys.get(i));
                        }
                        Log.info(this.name, "del estimator surpass num:" + (afterTtl - this.entries.size()));
                    } catch (Exception ex) {
                        Log.errorException(this.name, ex);
                    }
                }
            }
            final StringBuilder storeBuilder = new StringBuilder();
            for (final Map.Entry<String, Entry> entry : this.entries.entrySet()) {
                // Same four-field layout that restore parses, one encoded line per entry.
                final String encoded = TextCodec.encode(entry.getKey() + "," + entry.getValue().value + "," + entry.getValue().duration + "," + entry.getValue().timestamp);
                storeBuilder.append(encoded).append("\n");
            }
            final String content = storeBuilder.toString();
            // An empty map gives empty content, so nothing is written and the file keeps its
            // earlier lines.
            if (!LocationStrings.isEmpty(content)) {
                FileUtils.writeString(content, this.file, false);
            }
        } catch (Exception ex) {
            Log.errorException(this.name, ex);
        }
    }

    /**
     * Re-posts itself every 60 seconds while a handler exists; if started is false it returns
     * without re-posting.
     */
    public Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            if (!EstimateCache.this.started) {
                return;
            }
            if (EstimateCache.this.dirty) {
                EstimateCache.this.persist();
                EstimateCache.this.dirty = false;
            }
            if (EstimateCache.this.handler != null) {
                EstimateCache.this.handler.postDelayed(EstimateCache.this.periodicTask, 60000L);
            }
        }
    };

    /**
     * value is the subclass's signal value, duration is the time applyTime wrote into the item,
     * and timestamp is when update or reset last saw the key.
     */
    public class Entry
    {
        public int value;
        public long duration;
        public long timestamp;

        public Entry(int value, long duration, long ts) {
            this.value = value;
            this.duration = duration;
            this.timestamp = ts;
        }
    }
}
