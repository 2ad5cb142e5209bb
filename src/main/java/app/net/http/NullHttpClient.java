/*
 * HttpClient that does nothing. Its synchronous calls return null, which RequestExecutor reports
 * as status 4 (no response), and its asynchronous calls never invoke the callback.
 */
package app.net.http;

public class NullHttpClient implements HttpClient {
    @Override
    public HttpResponse execute(HttpRequest2 request) {
        return null;
    }

    @Override
    public void enqueue(HttpRequest2 request, HttpClient.ResponseCallback callback) {
    }

    @Override
    public void cancel(HttpRequest2 request) {
    }

    @Override
    public void enqueueCached(HttpRequest2 request, HttpClient.ResponseCallback callback) {
    }

    @Override
    public HttpResponse executeCached(HttpRequest2 request) {
        return null;
    }
}
