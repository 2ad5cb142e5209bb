// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members this project calls.
package com.lidroid.xutils.http.client;

/** Holder of the request methods used by HttpUtils.send. */
public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * xUtils' HttpMethod also lists PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
