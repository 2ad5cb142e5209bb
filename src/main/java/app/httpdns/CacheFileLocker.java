/*
 * Appends one record, made of a key, a separator and a value, to a file under the app's cache
 * directory. Two guards stop writes from interleaving: the class monitor for threads in this
 * process and an exclusive file lock for other processes. appendLocked uses the external cache
 * directory where the platform has one and falls back to the internal cache; if neither resolves,
 * nothing is written. Every failure is swallowed, and the lock, the channel and the file are
 * released in that order.
 */
package app.httpdns;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class CacheFileLocker {
  public static final String dirName = StringDecoder.decode("");

  public static final String fileName = StringDecoder.decode("");

  public static final String keySeparator = StringDecoder.decode("");

  /**
   * A null argument is ignored, and any exception thrown by close is dropped.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null)
      try {
        closeable.close();
      } catch (Throwable throwable) {}
  }

  // Appends key and value to a file in the cache directory, only while a file lock is held.
  public static synchronized void appendLocked(Context context, String key, String value) {
    FileLock fileLock = null;
    FileChannel channel = null;
    String cachePath;
    try {
      File cacheDir;
      // getExternalCacheDir exists only from API level 8 and can return null when external storage
      // is unavailable, so the internal cache is tried next.
      if (Build.VERSION.SDK_INT >= 8) {
        cacheDir = context.getExternalCacheDir();
      } else {
        cacheDir = null;
      }
      if (cacheDir == null)
        cacheDir = context.getCacheDir();
      if (cacheDir != null) {
        cachePath = cacheDir.getAbsolutePath();
      } else {
        cachePath = null;
      }
    } catch (Exception exception) {
      cachePath = null;
    }
    // Without a usable path there is nowhere to write, so the call returns silently.
    if (TextUtils.isEmpty(cachePath))
      return;
    String content = key + keySeparator + value;
    StringBuilder stringBuilder = new StringBuilder(cachePath);
    stringBuilder.append(File.separator);
    stringBuilder.append(dirName);
    File dir = new File(stringBuilder.toString());
    File file = new File(dir, fileName);
    RandomAccessFile randomAccessFile = null;
    try {
      if (!dir.exists() || dir.isDirectory())
        dir.mkdirs();
      file.createNewFile();
      randomAccessFile = new RandomAccessFile(file, "");
      channel = randomAccessFile.getChannel();
      // tryLock returns null instead of blocking when another process holds the lock, and in that
      // case the record is dropped rather than waited for.
      fileLock = channel.tryLock();
      // Writing at position channel.size() appends after the existing content; for a 40-byte file
      // the new bytes start at offset 40.
      if (fileLock != null)
        channel.write(ByteBuffer.wrap(content.getBytes("")), channel.size());
    } catch (Throwable throwable) {
      if (fileLock != null)
        try {
          fileLock.release();
        } catch (IOException ignored) {}
      if (channel != null)
        try {
          channel.close();
        } catch (IOException ignored) {}
      closeQuietly(randomAccessFile);
      return;
    }
    if (fileLock != null)
      try {
        fileLock.release();
      } catch (IOException ignored) {}
    try {
      channel.close();
    } catch (IOException ignored) {}
    closeQuietly(randomAccessFile);
  }
}
