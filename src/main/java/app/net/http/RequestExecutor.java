/*
 * Runs HTTP requests on LocationExecutor threads and reports numeric status codes to listeners.
 * fetchString reads a response body as text, and downloadToFile streams a 200 body into a file.
 * Both fetch through SdkContext's HttpClient with the request's cacheEnabled cleared, check the
 * listener's volatile cancelled flag, and close streams before making one final callback. The
 * shared lock serialises file deletion, writing and closing across the downloads run by one
 * instance.
 */
package app.net.http;

import d.a.c.o.SdkContext;
import d.a.c.o.util.IOUtils;
import d.a.c.o.util.LocationExecutor;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RequestExecutor {
    /**
     * Per-instance monitor. Two downloads through the same RequestExecutor never write files at
     * the same time, but separate instances do not share it.
     */
    public final Object lock = new Object();

    // status: 1 ok, 3 cancelled, 4 no response, 5 no body, 6 http error, 7 exception
    public void fetchString(final HttpRequest2 request, final ResultListener listener) {
        LocationExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                // Keeps the HTTP code so that a failure after the response arrived is still
                // reported with it. It stays 0 when there is no response.
                int i = 0;
                int status;
                String responseText = "";
                try {
                    if (listener.isCancelled()) {
                        status = 3;
                    } else {
                        request.cacheEnabled = false;
                        HttpResponse response = SdkContext.getHttpClient().executeCached(request);
                        if (response == null) {
                            status = 4;
                        } else {
                            i = response.statusCode;
                            // For codes of 400 and above the body is not read. The stream is only
                            // kept so it gets closed, and the listener receives status 6 with
                            // empty text.
                            if (i >= 400) {
                                inputStream = response.content;
                                status = 6;
                            } else {
                                inputStream = response.content;
                                if (inputStream == null) {
                                    status = 5;
                                } else {
                                    responseText = IOUtils.readStreamToString(inputStream);
                                    status = 1;
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Any throwable closes the stream and reports status 7 with empty text. The
                    // return skips the normal report, so only one callback is made.
                    IOUtils.closeQuietly((Closeable) inputStream);
                    listener.onResult(7, i, "", th);
                    return;
                }
                IOUtils.closeQuietly((Closeable) inputStream);
                listener.onResult(status, i, responseText, null);
            }
        });
    }

    // status: 1 ok or not modified, 2 old file not deletable, 3 cancelled or incomplete,
    // 4 no response, 5 no body, 6 http error, 7 exception, 8 unexpected status code
    public void downloadToFile(final HttpRequest2 request, final String filePath, final CancellableListener listener) {
        LocationExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only a ResultCallback gets the ETag, the Content-Length check and the 304
                // short-cut. A plain CancellableListener is answered through onComplete.
                ResultCallback resultCallback = listener instanceof ResultCallback ? (ResultCallback) listener : null;
                int code = 0;
                int status;
                String eTag = "";
                Throwable error = null;
                InputStream inputStream = null;
                BufferedOutputStream outputStream = null;
                try {
                    if (listener.isCancelled()) {
                        status = 3;
                    } else {
                        request.cacheEnabled = false;
                        HttpResponse response = SdkContext.getHttpClient().executeCached(request);
                        if (response == null) {
                            status = 4;
                        } else {
                            code = response.statusCode;
                            if (code >= 400) {
                                inputStream = response.content;
                                status = 6;
                            } else {
                                long contentLength = 0L;
                                if (resultCallback != null) {
                                    eTag = response.getHeader("ETag");
                                    if (code != 304) {
                                        try {
                                            // A missing or malformed header leaves 0, which turns
                                            // the length check off. Because parseInt is limited to
                                            // int, lengths above 2147483647 also end up as 0.
                                            contentLength = Integer.parseInt(response.getHeader("Content-Length"));
                                        } catch (Exception e) {
                                            contentLength = 0L;
                                        }
                                    }
                                }
                                // For a ResultCallback, 304 counts as success without touching the
                                // file. A plain listener given 304 falls through and gets 8, or 5
                                // if there is no body.
                                if (resultCallback != null && code == 304) {
                                    status = 1;
                                } else {
                                    inputStream = response.content;
                                    if (inputStream == null) {
                                        status = 5;
                                    } else if (code != 200) {
                                        status = 8;
                                    } else {
                                        synchronized (RequestExecutor.this.lock) {
                                            File file = new File(filePath);
                                            // The old file is deleted first, so the append-mode
                                            // stream starts from empty. If deletion fails, status
                                            // is 2 and nothing is written.
                                            if (file.exists() && !file.delete()) {
                                                status = 2;
                                            } else {
                                                outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
                                                byte[] buffer = new byte[4096];
                                                while (true) {
                                                    int read = inputStream.read(buffer);
                                                    if (read == -1) {
                                                        outputStream.flush();
                                                        long length = file.length();
                                                        // File length is measured after flush. Example:
                                                        // Content-Length 1000 but 900 bytes on disk gives 3.
                                                        // With an unknown length of 0, any completed read
                                                        // gives 1.
                                                        status = contentLength > 0L && length != contentLength ? 3 : 1;
                                                        break;
                                                    }
                                                    // Cancellation is checked between 4096-byte chunks.
                                                    // A cancelled download leaves a partial file behind
                                                    // with status 3.
                                                    if (listener.isCancelled()) {
                                                        status = 3;
                                                        break;
                                                    }
                                                    outputStream.write(buffer, 0, read);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    status = 7;
                    error = th;
                }
                // Closed under the lock so the final flush cannot interleave with another
                // download's file work.
                synchronized (RequestExecutor.this.lock) {
                    IOUtils.closeQuietly(outputStream);
                }
                IOUtils.closeQuietly((Closeable) inputStream);
                if (resultCallback != null) {
                    // The ETag is passed only for status 1; every other status passes an empty
                    // string.
                    resultCallback.onResult(status, code, status == 1 ? eTag : "", error);
                } else {
                    listener.onComplete(status, code, error);
                }
            }
        });
    }

    /**
     * Listener for fetchString. Setting cancelled before the task runs makes it report 3 without
     * sending the request.
     */
    public static abstract class ResultListener {
        public volatile boolean cancelled = false;

        public abstract void onResult(int status, int code, String result, Throwable error);

        public final boolean isCancelled() {
            return this.cancelled;
        }
    }

    /**
     * Base listener for downloadToFile. cancelled is checked before the request and again before
     * each chunk is written.
     */
    public static abstract class CancellableListener {
        public volatile boolean cancelled = false;

        public abstract void onComplete(int status, int code, Throwable error);

        public final boolean isCancelled() {
            return this.cancelled;
        }
    }

    /**
     * Extending this routes the result to onResult with the ETag instead of onComplete. It also
     * enables the 304 short-cut and the length check.
     */
    public static abstract class ResultCallback extends CancellableListener {
        public abstract void onResult(int status, int code, String eTag, Throwable error);
    }
}
