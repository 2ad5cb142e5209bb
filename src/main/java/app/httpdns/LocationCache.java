/*
 * Collects non-empty CacheItem entries in a synchronized Vector and sums the byte lengths of their
 * content. isFull uses that sum to tell whether one more piece of content would pass the item cap
 * or the 10000-byte budget.
 */
package app.httpdns;

import android.text.TextUtils;

import java.util.Vector;

public final class LocationCache {
    public Vector<CacheItem> items;
    public int maxCount;
    public int totalBytes;

    public LocationCache() {
        this.maxCount = 100;
        this.totalBytes = 0;
        // The no-argument constructor ends with a cap of 10 items; the byte overload keeps 100 and
        // does not read its argument.
        this.maxCount = 10;
        this.items = new Vector<CacheItem>();
    }

    public LocationCache(byte flag) {
        this.maxCount = 100;
        this.totalBytes = 0;
        this.items = new Vector<CacheItem>();
    }

    public final synchronized void clear() {
        this.items.clear();
        this.totalBytes = 0;
    }

    public final Vector<CacheItem> getItems() {
        return this.items;
    }

    public final synchronized void add(CacheItem item) {
        // TextUtils.isEmpty also covers null, so null or empty content is neither stored nor
        // counted.
        if (TextUtils.isEmpty(item.getContent())) {
            return;
        }
        this.items.add(item);
        this.totalBytes += item.getContent().getBytes().length;
    }

    public final boolean isFull(String content) {
        int total;
        synchronized (this) {
            if (content == null) {
                return false;
            }
            if (this.items.size() >= this.maxCount) {
                return true;
            }
            byte[] bytes = content.getBytes();
            total = this.totalBytes + bytes.length;
        }
        // Example: with 9990 bytes stored, a 20-byte content gives 10010, which is above 10000, so
        // the result is true.
        return total > 10000;
    }
}
