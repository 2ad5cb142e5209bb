/*
 * Serves HttpClient calls by handing each request to the router that LocationRouterFactory returns
 * for the stored Context, looked up again on every call. Plain calls go to execute and cached
 * calls go to executeCached.
 */
package app.httpdns;

import android.content.Context;

import app.net.http.HttpClient;
import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;

public class ContextLocationRouter implements HttpClient {
    public Context context;

    public ContextLocationRouter(Context context) {
        this.context = context;
    }

    @Override
    public void enqueue(HttpRequest2 request, ResponseCallback callback) {
        // Runs the request synchronously on the caller's thread, then passes the result and the
        // original request to the callback before returning.
        callback.onResponse(LocationRouterFactory.getInstance(context).execute(request), request);
    }

    @Override
    public HttpResponse execute(HttpRequest2 request) {
        return LocationRouterFactory.getInstance(context).execute(request);
    }

    @Override
    public HttpResponse executeCached(HttpRequest2 request) {
        return LocationRouterFactory.getInstance(context).executeCached(request);
    }

    @Override
    public void cancel(HttpRequest2 request) {

    }

    @Override
    public void enqueueCached(HttpRequest2 request, ResponseCallback callback) {
        callback.onResponse(LocationRouterFactory.getInstance(context).executeCached(request), request);
    }
}
