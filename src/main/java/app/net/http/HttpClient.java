/*
 * Contract for the HTTP transport: synchronous execute and asynchronous enqueue, each with a
 * cached variant, plus cancel, with enqueue results returned through ResponseCallback together
 * with the request.
 */
package app.net.http;

public interface HttpClient {
    void cancel(HttpRequest2 httpRequest2);

    HttpResponse execute(HttpRequest2 httpRequest2);

    HttpResponse executeCached(HttpRequest2 httpRequest2);

    void enqueue(HttpRequest2 httpRequest2, ResponseCallback responseCallback);

    void enqueueCached(HttpRequest2 httpRequest2, ResponseCallback responseCallback);

    public interface ResponseCallback {
        void onResponse(HttpResponse httpResponse, HttpRequest2 httpRequest2);
    }
}
