/*
 * Stores strings on disk, one file per key, and evicts the least recently used files once a byte
 * or file-count limit would be passed. The inner store tracks each file's last-use time plus
 * running byte and file totals; put writes a file and then registers it, and get touches a file
 * and then reads it. Instances are shared per directory and process through a static map. When
 * stored text starts with an ExpiryUtil header, get returns only the text after it, or returns
 * null and deletes the file once the lifetime in the header has run out.
 */
package app.data;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class PrefsStore {
    /**
     * Keyed by absolute directory path plus the process suffix, for example "/c/ACache_1234"; a
     * repeated call with the same directory returns the same object instead of a second tracker.
     */
    public static Map<String, PrefsStore> instances = new HashMap<>();

    public DiskCacheStore store;

    public static PrefsStore getInstance(final Context ctx) {
        return getNamedInstance(ctx, "ACache");
    }

    public static String getProcessSuffix() {
        return "_" + Process.myPid();
    }

    public static PrefsStore getNamedInstance(final Context ctx, final String name) {
        // The limits are 50,000,000 bytes and Integer.MAX_VALUE files, so eviction here is driven
        // by the byte limit.
        return getInstanceForDir(new File(ctx.getCacheDir(), name), 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public boolean remove(String key) {
        return store.deleteFile(key);
    }

    public static PrefsStore getInstanceForDir(final File cacheDir, long size, int count) {
        PrefsStore m = instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (m == null) {
            m = new PrefsStore(cacheDir, size, count);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), m);
        }
        return m;
    }

    public PrefsStore(File cacheDir, long maxSize, int maxCount) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        this.store = new DiskCacheStore(cacheDir, maxSize, maxCount);
    }

    /**
     * Cache data
     *
     * @param key   cache name
     * @param value The data to save
     */
    public void put(String key, String value) {
        File file = store.fileForName(key);
        BufferedWriter out = null;
        try {
            // FileWriter replaces any earlier content for this key and uses the platform default
            // charset.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is registered, the limits are enforced and its time is
            // refreshed even when writing failed.
            store.insertFile(file);
        }
    }

    /**
     * get cached data
     */
    public String get(String key) {
        // touchFile marks the entry as just used, which moves it to the back of the eviction order
        // before the read.
        File file = store.touchFile(key);
        if (!file.exists()) {
            return null;
        }
        boolean removeFile = false;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String readString = "";
            String currentLine;
            // Lines are joined without their line breaks, so a value written with newlines comes
            // back on one line.
            while ((currentLine = in.readLine()) != null) {
                readString += currentLine;
            }
            // Example: "0000000001000-5 hi" counts as expired once the clock passes 6000 ms; until
            // then it yields "hi".
            if (!ExpiryUtil.isExpired(readString)) {
                return ExpiryUtil.getPayload(readString);
            } else {
                removeFile = true;
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Deletion waits until the reader is closed and happens only for expired content.
            if (removeFile != false) {
                remove(key);
            }
        }
    }

    public void clear() {
        store.clear();
    }

    /**
     * @title Cache manager
     */
    public class DiskCacheStore {
        public File directory;
        /**
         * Maps each tracked file to its last-use time in milliseconds; the smallest value marks
         * the next file to evict.
         */
        public final Map<File, Long> sizeByFile = Collections.synchronizedMap(new HashMap<File, Long>());
        public final AtomicLong totalSize;
        public final AtomicInteger fileCount;
        public final long maxSize;
        public final int maxCount;

        public DiskCacheStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan runs on its own thread, so the totals read zero until it finishes.
            initSizeFromDisk();
        }

        public void initSizeFromDisk() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        // These locals shadow the fields, hence the DiskCacheStore.this prefix
                        // when the results are published; each file's last-modified time seeds its
                        // last-use entry.
                        int totalSize = 0;
                        int fileCount = 0;
                        for (File f : files) {
                            totalSize += measureFile(f);
                            ++fileCount;
                            sizeByFile.put(f, f.lastModified());
                        }
                        DiskCacheStore.this.totalSize.set(totalSize);
                        DiskCacheStore.this.fileCount.set(fileCount);
                    }
                }
            }).start();
        }

        public void clear() {
            // Empties the map and the byte total, then deletes every file in the directory,
            // including files that were never tracked.
            sizeByFile.clear();
            totalSize.set(0);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        public File fileForName(String name) {
            // The file name is the decimal String.hashCode of the key, so key "a" is stored in a
            // file named "97".
            return new File(directory, String.valueOf(name.hashCode()));
        }

        public File touchFile(String key) {
            File f = fileForName(key);
            if (!f.exists()) {
                return f;
            }
            Long currentTime = System.currentTimeMillis();
            f.setLastModified(currentTime);
            sizeByFile.put(f, currentTime);
            return f;
        }

        public boolean deleteFile(String key) {
            File f = fileForName(key);
            boolean deleted = f.delete();
            sizeByFile.remove(f);
            return deleted;
        }

        public void insertFile(File f) {
            int curFileCount = fileCount.get();
            // The count limit is checked first: each eviction removes one file and its bytes
            // before the new file is counted.
            while (curFileCount + 1 > maxCount) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);
                curFileCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);
            long valueSize = measureFile(f);
            long curCacheSize = totalSize.get();
            // Then bytes: least recently used files are evicted until the new file fits. For
            // example, with limit 100, total 90 and a new file of 30, eviction continues until the
            // total is 70 or less.
            while (curCacheSize + valueSize > maxSize) {
                long freedSize = evictOldest();
                curCacheSize = totalSize.addAndGet(-freedSize);
            }
            totalSize.addAndGet(valueSize);
            Long updateTime = System.currentTimeMillis();
            f.setLastModified(updateTime);
            sizeByFile.put(f, updateTime);
        }

        public long evictOldest() {
            if (sizeByFile.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = sizeByFile.entrySet();
            File oldestFile = null;
            Long oldestTime = null;
            // Iterating a synchronized map's entry set requires holding the map's own lock, or
            // concurrent puts could break the scan.
            synchronized (sizeByFile) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long t = entry.getValue();
                        if (t < oldestTime) {
                            oldestTime = t;
                            oldestFile = entry.getKey();
                        }
                    }
                }
            }
            // The size is read before deleting, because a deleted file reports length 0.
            long fileSize = measureFile(oldestFile);
            if (oldestFile.delete()) {
                sizeByFile.remove(oldestFile);
            }
            return fileSize;
        }

        public long measureFile(File f) {
            return f.length();
        }
    }

    /**
     * Parses an optional header made of a 13-character timestamp, a '-', a lifetime field and a
     * space before the payload; text without a valid header never expires.
     */
    public static class ExpiryUtil {
        public static boolean isExpiredBytes(byte[] value) {
            String[] timeStrings = splitHeader(value);
            if (timeStrings != null && timeStrings.length == 2) {
                String saveStamp = timeStrings[0];
                while (saveStamp.startsWith("0")) {
                    saveStamp = saveStamp.substring(1, saveStamp.length());
                }
                // Both fields must be decimal digits, or Long.valueOf throws
                // NumberFormatException.
                Long timeStamp = Long.valueOf(saveStamp);
                Long expiryHours = Long.valueOf(timeStrings[1]);
                Long curStamp = System.currentTimeMillis();
                // The lifetime field is multiplied by 1000 and added to the stored stamp, and the
                // text expires only strictly after that moment.
                return curStamp > timeStamp + expiryHours * 1000;
            }
            return false;
        }

        public static boolean isExpired(String value) {
            return isExpiredText(value);
        }

        public static String getPayload(String value) {
            return stripHeader(value);
        }

        public static boolean isExpiredText(String value) {
            return isExpiredBytes(value.getBytes());
        }

        public static boolean isValidHeader(byte[] value) {
            // Valid means longer than 15 bytes, with '-' at index 13 and the first space after
            // index 14, so the lifetime field has at least one character.
            return !(value == null || value.length <= 15 || value[13] != '-' || indexOf(value, ' ') <= 14);
        }

        public static String[] splitHeader(byte[] value) {
            if (!isValidHeader(value)) {
                return null;
            }
            String timeStamp = new String(copyRange(value, 0, 13));
            String expiryTime = new String(copyRange(value, 14, indexOf(value, ' ')));
            return new String[]{timeStamp, expiryTime};
        }

        public static int indexOf(byte[] value, char c) {
            for (int i = 0; i < value.length; ++i) {
                if (value[i] == c) return i;
            }
            return -1;
        }

        public static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] copy = new byte[newLength];
            // Copies at most what the source holds past from; any further bytes of the result stay
            // zero.
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }

        public static String stripHeader(String value) {
            if (value == null) {
                return null;
            }
            if (isValidHeader(value.getBytes()) == false) {
                return value;
            }
            // Cuts at the first space, which isValidHeader placed after the lifetime field, so
            // spaces inside the payload are kept.
            return value.substring(value.indexOf(' ') + 1, value.length());
        }
    }
}
