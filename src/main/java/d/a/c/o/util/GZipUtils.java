/*
 * Compresses and decompresses whole byte arrays in memory with gzip, letting any IOException reach
 * the caller.
 */
package d.a.c.o.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {

    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        try {
            gzip.write(data);
        } finally {
            // close finishes the gzip stream and writes its trailer, so bos is read only
            // afterwards to get complete output.
            gzip.close();
        }
        return bos.toByteArray();
    }

    public static byte[] gzipDecompress(byte[] data) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until the end of the decompressed data; input that is not gzip, or is cut
            // short, throws here instead.
            while ((n = gzip.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            gzip.close();
        }
    }
}
