/*
 * Offers stream helpers for quiet closing, reading to UTF-8 text, copying and Java serialization,
 * which differ in ownership: readStreamToString leaves its stream open, while copyStream closes
 * both of its streams.
 */
package d.a.c.o.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Null is ignored and any exception from close is swallowed, so it can run in finally blocks
     * without hiding the first error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Reads the whole stream as UTF-8 text; the stream is left open. */
    public static String readStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Decoding happens once at the end, so a multi-byte character split across two 4096-byte
        // reads still decodes correctly.
        return out.toString("UTF-8");
    }

    /** Copies everything from in to out, then closes both. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws, and the exception still
            // propagates afterwards.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Java serialization of the object; null if it fails. */
    public static byte[] serializeObject(Object object) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // An object graph with a non-serializable member throws here, so the caller gets null.
            oos.writeObject(object);
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(oos);
        }
    }
}
