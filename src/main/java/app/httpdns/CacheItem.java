/*
 * Immutable holder of one cached text; content is final and is set only by the constructor.
 */
package app.httpdns;

/**
 * One entry of a LocationCache: its text.
 */
public class CacheItem {
    public final String content;

    public CacheItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
