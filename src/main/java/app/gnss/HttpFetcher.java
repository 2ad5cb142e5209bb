/*
 * Runs an HTTP request on the location executor and reports the outcome through one onComplete
 * call carrying a result code, the HTTP status and the body text. A shared, lazily created
 * instance is reached through getInstance. Cancellation is read only once, before the request is
 * sent.
 */
package app.gnss;

import d.a.c.o.SdkContext;
import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;
import d.a.c.o.util.IOUtils;
import d.a.c.o.util.LocationExecutor;

import java.io.Closeable;
import java.io.InputStream;

public class HttpFetcher {
    /**
     * The lock guards only the first creation; volatile lets other threads see the fully built
     * instance without taking the lock.
     */
    public static Object lock = new Object();
    public static volatile HttpFetcher instance = null;

    public static HttpFetcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpFetcher();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once. The request runs later on LocationExecutor, and the callback is invoked on
     * that executor's thread, not the caller's.
     */
    public void fetch(final HttpRequest2 request, final FetchCallback callback) {
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // The flag is checked only here; cancelling after this point does not stop the
                // request or the callback.
                if (FetchCallback.checkCancelled(callback)) {
                    IOUtils.closeQuietly((Closeable)null);
                    callback.onComplete(FetchCallback.CANCELED, 0, "", null);
                    return;
                }

                HttpResponse response = null;
                InputStream inputStream = null;
                int statusCode = 0;
                int resultCode;
                String content = "";
                try {
                    // The request object is changed in place, so caching stays off for any later
                    // reuse of this request.
                    request.cacheEnabled = false;
                    response = SdkContext.getHttpClient().execute(request);

                    if (response == null) {
                        resultCode = FetchCallback.RECV_ERROR;
                    } else {
                        statusCode = response.statusCode;

                        // For an error status the body is not read; the stream is only kept so it
                        // can be closed, and content stays "".
                        if (statusCode >= 400) {
                            inputStream = response.content;
                            resultCode = FetchCallback.HTTP_CODE_ERROR;
                        } else {
                            inputStream = response.content;

                            if (inputStream == null) {
                                resultCode = FetchCallback.DATA_EMPTY;
                            } else {
                                content = IOUtils.readStreamToString(inputStream);
                                resultCode = FetchCallback.SUCCESS;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // On any throwable the stream is closed and OTHER_ERROR is reported. The
                    // status code is kept if a response had already arrived, otherwise it is 0.
                    IOUtils.closeQuietly((Closeable)inputStream);
                    callback.onComplete(FetchCallback.OTHER_ERROR, statusCode, "", e);
                    return;
                }

                // Normal exit: the stream is closed before the callback runs.
                IOUtils.closeQuietly((Closeable)inputStream);
                callback.onComplete(resultCode, statusCode, content, null);
            }
        };

        LocationExecutor.execute(runnable);
    }

    /**
     * Callers subclass this to receive one result. canceled may be set from another thread before
     * the fetch runs, which makes that fetch report CANCELED without sending anything.
     */
    public static abstract class FetchCallback {

        public static final int SUCCESS = 1;
        public static final int CANCELED = 3;
        public static final int RECV_ERROR = 4;
        public static final int DATA_EMPTY = 5;
        public static final int HTTP_CODE_ERROR = 6;
        public static final int OTHER_ERROR = 7;

        public volatile boolean canceled = false;

        public abstract void onComplete(int code, int statusCode, String body, Throwable throwable);

        public final boolean isCancelled() {
            return canceled;
        }

        public static boolean checkCancelled(final FetchCallback callback) {
            return callback.isCancelled();
        }
    }
}
