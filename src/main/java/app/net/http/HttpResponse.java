/*
 * Holds a server reply (status code, header lists, raw stream, buffered data and error) and reads
 * a stream into bytes. readContent decompresses gzip when the Content-Encoding header says so.
 * getHeader serves both readContent and RequestExecutor, which reads ETag and Content-Length with
 * it.
 */
package app.net.http;

import logging.Log;
import d.a.c.o.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpResponse {
    public int bodyLength;
    public InputStream content;
    public byte[] data;
    public Exception error;
    public Map<String, List<String>> headers;
    public int statusCode;

    /**
     * A header name can map to several values; the last one is returned. Null comes back when
     * there are no headers or the name is absent. The lookup is a plain map get, so the name must
     * match the key exactly.
     */
    public String getHeader(String name) {
        String target = null;
        List<String> headerList = this.headers == null ? null : this.headers.get(name);
        if (headerList != null && !headerList.isEmpty()) {
            target = headerList.get(headerList.size() - 1);
        }
        return target;
    }

    /**
     * Returns null for a null stream or a read error. Reads 512 bytes at a time into a growing
     * buffer. Whenever a stream is given, the buffered wrapper closes it on both success and
     * failure.
     */
    public byte[] readContent(InputStream out, boolean unzip) {
        if (out != null) {
            if (unzip && this.headers != null) {
                String contentEncoding = getHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    try {
                        // If the gzip header cannot be read, out keeps the original stream and the
                        // raw bytes are returned instead.
                        out = new GZIPInputStream(out);
                    } catch (IOException ioex) {
                        Log.reportException(ioex);
                    }
                }
            }
            InputStream inputStream = new BufferedInputStream(out);
            byte[] responseBuffer = new byte[512];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                for (int len = inputStream.read(responseBuffer); len != -1; len = inputStream.read(responseBuffer)) {
                    outputStream.write(responseBuffer, 0, len);
                }
                return outputStream.toByteArray();
            } catch (IOException ioex2) {
                Log.reportException(ioex2);
            } finally {
                IOUtils.closeQuietly((Closeable) inputStream);
            }
        }
        return null;
    }
}
