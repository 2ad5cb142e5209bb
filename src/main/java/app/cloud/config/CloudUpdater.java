/*
 * Fetches the remote settings object over HTTP and stores it in CloudConfig, optionally repeating
 * on a timer. start marks the updater running and posts updateTask on the handler after 2.5
 * seconds. updateTask runs requestUpdate on LocationExecutor and reposts itself after
 * intervalMillis. When background is false, the interval stays 0, scheduleDelayed ignores it, and
 * only one request is made per start. stop clears running and removes any pending post.
 */
package app.cloud.config;

import app.header.HeaderConfig;
import app.location.core.LocationCenter;
import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;
import app.net.http.RequestParams2;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.util.GZipUtils;
import d.a.c.o.util.LocationExecutor;
import location.result.LocationResult;
import logging.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudUpdater {

    /**
     * Negative results of requestUpdate. A non-200 HTTP status is returned as it is, and 200 means
     * the config was stored.
     */
    static final int RESULT_NET_ERROR = -1;
    static final int RESULT_CANCELED = -2;
    static final int RESULT_GZIP_ERROR = -3;
    static final int RESULT_PARSE_ERROR = -4;
    static final int RESULT_THROWABLE = -100;

    private static final String UPDATE_MODE = "&update_mode=2";
    private static final String MODULE = "&&module={\"%s\":{\"version\":\"123456\",\"csversion\":\"1004\"}}";
    private static final String TAG = "loccldreqer";

    /**
     * Read by scheduleDelayed on the handler thread and written under the monitor in start and
     * stop, hence volatile.
     */
    public volatile boolean running;
    /**
     * 0 means no repetition. Background mode starts at 10800000 ms (3 hours), and requestUpdate
     * may change the value afterwards.
     */
    public long intervalMillis = 0;
    public final LocationProvider handler;

    public CloudUpdater(boolean background, AppContext androidContext) {
        if (background) {
            intervalMillis = 10800000L;
        }
        handler = SdkContext.getHandlerFactory().createMessenger(androidContext, null);
    }

    /**
     * The request runs on the executor so it does not block the handler thread; the repost happens
     * at once, not after the request finishes.
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            LocationExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.debug(TAG, "cloud update:" + requestUpdate());
                }
            });
            scheduleDelayed(intervalMillis);
        }
    };

    /**
     * Chooses the key under "data" that parseResponse reads; platforms 6 and 12 share a key, and
     * any unlisted platform gets "unkown".
     */
    public final String getProviderName() {
        byte platform = HeaderConfig.getPlatform();
        String provider;
        switch (platform) {
            case 0:
                provider = "amap";
                break;
            case 2:
            case 7:
                provider = "nlp";
                break;
            case 3:
                provider = "auto";
                break;
            case 6:
                provider = "opensdk";
                break;
            case 10:
                provider = "gxd";
                break;
            case 11:
                provider = "traveller";
                break;
            case 12:
                provider = "opensdk";
                break;
            default: {
                provider = "unkown";
            }
        }
        return provider;
    }

    /**
     * Returns settings only when the root "code" is 1 and the provider's "status" is 1; "value" is
     * a JSON string that is parsed again into the result. A missing "data" or provider entry, a
     * bad status, or any parse error yields null.
     */
    public final JSONObject parseResponse(String responseStr) {
        try {
            JSONObject root = new JSONObject(responseStr);
            int code = root.optInt("code", -1);
            if (code != 1) {
                String time = root.optString("timestamp", "");
                String message = root.optString("message", "");
                Log.warn(TAG, "cloud error time:" + time + ",message:" + message);
                return null;
            }

            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                data = data.optJSONObject(getProviderName());
                if (data != null) {
                    int status = data.optInt("status", -1);
                    if (status != 1) {
                        Log.warn(TAG, "cloud error status:" + status);
                        return null;
                    }
                    String value = data.optString("value", "");
                    return new JSONObject(value);
                }
            }
        } catch (JSONException e) {
            Log.errorException(TAG, e);
        }
        return null;
    }

    /**
     * The previous post is removed first, so at most one updateTask is pending. A call made while
     * stopped, or with a delay that is not positive, does nothing.
     */
    public final void scheduleDelayed(long delay) {
        if (running && delay > 0) {
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, delay);
        }
    }

    /**
     * Calling start again while running does not schedule a second first run.
     */
    public synchronized void start() {
        if (running) return;
        running = true;
        scheduleDelayed(2500);
    }

    /**
     * Builds the query from device header values and the last filtered location, using 0,0 when
     * there is no location. It then sends the request and checks the response in turn for status,
     * gzip and JSON, returning the first failing code or 200.
     */
    public final int requestUpdate() {
        Log.info(TAG, "start net request, mapkey:" + HeaderConfig.getAppKey());
        LocationResult locationResult = LocationCenter.getFilter();
        double lat = 0;
        double lng = 0;
        if (locationResult != null) {
            lat = locationResult.getLatitude();
            lng = locationResult.getLongitude();
        }

        Map<String, String> params = new HashMap<>();
        params.put("imei", HeaderConfig.getImei());
        params.put("deviceMac", String.valueOf(HeaderConfig.getTimestamp()));
        params.put("lon", String.valueOf(lng));
        params.put("lat", String.valueOf(lat));
        params.put("city_code", HeaderConfig.getCity());
        params.put("client_network_class", String.valueOf(SdkContext.getDeviceMonitor().getNetworkMonitor().getNetworkClass()));
        String url = "https://aloc-control-plus.amap.com/aloc/updatable?dversion=12&sver=150&biz=20";
        String module = String.format(MODULE, getProviderName());
        // The module part is formatted with the provider name, so the server answers under the
        // same key that parseResponse later reads.
        url += UPDATE_MODE + module + RequestParams2.buildCommonParams(params);
        try {
            HttpRequest2 httpRequest2 = new HttpRequest2();
            httpRequest2.addSecurityHeaders();
            Map<String, String> headers = httpRequest2.headers;
            headers.put("et", "111");
            headers.put("Accept-Encoding", "gzip");
            httpRequest2.url = url;

            byte[] body = new byte[2];
            httpRequest2.body = body;

            HttpResponse httpResponse = SdkContext.getHttpClient().execute(httpRequest2);

            if (httpResponse == null) {
                return RESULT_NET_ERROR;
            }
            if (httpResponse.statusCode != 200) {
                return httpResponse.statusCode;
            }
            byte[] responseBytes = httpResponse.data;
            if (responseBytes == null) {
                return RESULT_CANCELED;
            }
            byte[] unzipped = null;
            try {
                unzipped = GZipUtils.gzipDecompress(responseBytes);
            } catch (Exception e) {
                Log.errorWithCause(TAG, "gzip error", e);
            }
            // A decompression exception is logged and also ends up here, as a null result.
            if (unzipped == null) {
                return RESULT_GZIP_ERROR;
            }
            String responseText = new String(unzipped, StandardCharsets.UTF_8);
            JSONObject jsonObject = parseResponse(responseText.intern());
            if (jsonObject == null) {
                return RESULT_PARSE_ERROR;
            }

            // Stored first, so the interval below reads the "p" value just received.
            CloudConfig.getInstance().setJson(jsonObject);
            // Only repeating updaters adjust the interval, with a floor of 300000 ms: a "p" of
            // 60000 gives 300000, and a missing "p" gives 10800000. The new value takes effect at
            // the following repost, because updateTask has already reposted with the old one.
            if (intervalMillis > 0) {
                intervalMillis = Math.max(300000L, CloudConfig.getInstance().getLong("p", 10800000L));
            }
            return 200;
        } catch (Throwable e) {
            Log.errorException(TAG, e);
            return RESULT_THROWABLE;
        }
    }

    /**
     * A request already running on the executor still completes and may store its result.
     */
    public synchronized void stop() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(updateTask);
    }

}
