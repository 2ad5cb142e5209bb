/*
 * Wraps another HttpClient with a LocalCache so that synchronous and callback requests first look
 * for a cached response and go to the delegate only on a miss. While the cache is enabled, the
 * response that comes back is stored. The cache's configuration is replaced with a new
 * CacheContext when the "gateway" cloud config item reports onDisabled. cancel passes straight
 * through to the delegate.
 */
package app.telemetry.wrap;

import d.a.c.o.SdkContext;
import app.cloud.config.CloudConfig;
import app.cloud.config.CloudConfigItem;
import app.net.http.HttpClient;
import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;
import app.sdk.core.common.http.cache.CacheContext;
import app.sdk.core.common.http.cache.CachedResponse;
import app.sdk.core.common.http.cache.LocalCache;

public class GatewayProxy implements HttpClient {
    /**
     * Every request path reads and fills this cache, but only while isEnabled returns true.
     */
    public final LocalCache localCache;
    public final HttpClient delegate;

    public GatewayProxy(HttpClient client) {
        this.delegate = client;
        this.localCache = new LocalCache();
        // Registers the "gateway" item with CloudConfig using the SDK context. onEnabled does
        // nothing, so only onDisabled changes the cache.
        CloudConfig.getInstance().createTask(new CloudConfigItem("gateway") {
            @Override
            public void onEnabled() {

            }

            @Override
            public void onDisabled() {
                CacheContext context = CacheContext.create();
                localCache.updateConfig(context);
            }
        }, SdkContext.getContext());
    }


    @Override
    public HttpResponse execute(HttpRequest2 request) {
        // Serve from the local cache when it is enabled and holds an entry
        if (localCache.isEnabled()) {
            CachedResponse cachedResponse = this.localCache.get(request);
            if ((cachedResponse != null)) {
                return cachedResponse;
            }
        }

        // On a cache miss or with the cache off, the delegate performs the request. isEnabled is
        // checked again afterwards, so if the cache was turned off during the call, nothing is
        // written.
        HttpResponse response = delegate.execute(request);

        if (localCache.isEnabled()) {
            this.localCache.put(response, request);
        }
        return response;
    }

    @Override
    public void enqueueCached(HttpRequest2 request, ResponseCallback responseCallback) {
        // enqueueCached and enqueue share fetch. The flag only chooses which delegate method sends
        // the request.
        fetch(request, responseCallback, false);
    }

    @Override
    public void cancel(HttpRequest2 request) {
        delegate.cancel(request);
    }


    public final void fetch(HttpRequest2 request, ResponseCallback responseCallback, boolean flag) {
        // If the request or the callback is null, nothing is sent and the callback is never
        // invoked.
        if ((request != null) && (responseCallback != null)) {
            if (localCache.isEnabled()) {
                CachedResponse cachedResponse = localCache.get(request);
                if ((cachedResponse != null)) {
                    // A hit is delivered on the calling thread before fetch returns, and the
                    // delegate is never contacted.
                    responseCallback.onResponse(cachedResponse, request);
                    return;
                }
            }

            // Notify the caller first, then store the response in the local cache
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response, HttpRequest2 request) {
                    responseCallback.onResponse(response, request);
                    // Only a non-null response whose bodyLength is 0 is stored. A response with a
                    // body still reaches the caller but is not cached here.
                    if (response != null && response.bodyLength == 0) {
                        if (localCache.isEnabled()) {
                            localCache.put(response, request);
                        }
                    }
                }
            };

            // flag true sends the request through enqueue; false sends it through the delegate's
            // enqueueCached.
            if (flag) {
                delegate.enqueue(request, callback);
            } else {
                delegate.enqueueCached(request, callback);
            }

        }
    }

    @Override
    public void enqueue(HttpRequest2 request, ResponseCallback responseCallback) {
        fetch(request, responseCallback, true);
    }

    @Override
    public HttpResponse executeCached(HttpRequest2 request) {
        if (this.localCache.isEnabled()) {
            CachedResponse cachedResponse = this.localCache.get(request);
            if (cachedResponse != null) {
                return cachedResponse;
            }
        }

        // Unlike execute, a miss here goes to the delegate's executeCached, and the result is then
        // cached the same way.
        HttpResponse response = this.delegate.executeCached(request);
        if (this.localCache.isEnabled()) {
            this.localCache.put(response, request);
        }

        return response;
    }
}
