/*
 * Requests network fixes from a LocationLoader and passes them on after a shake filter. The
 * constructor fills a LocRequestConfig from HeaderConfig and the JSON options, then registers and
 * starts the loader. onStart and onStop issue and cancel the request, guarded by requesting.
 * netRequest's callback filters, buffers, tags and reports each fix, then updates the indoor
 * state. setPaused, setForeground and updateState all steer the one shared LocationStrategy, and
 * any fix from another provider stops the request.
 */
package app.location.provider;

import app.aps.buffer.LocationBuffer;
import d.a.c.o.SdkContext;
import app.location.core.LocationCenter;
import d.a.c.o.model.Fingerprint;
import app.location.LocationBase;
import app.location.NetworkLocation;
import d.a.c.o.handler.AppContext;
import app.header.HeaderConfig;
import logging.Log;
import app.location.sdk.core.buffer.BufferedListener;
import app.logging.LogDispatcher;
import d.a.c.o.util.LocationStrings;
import app.iod.LocationFilter;
import app.location.request.LocationStrategy;
import app.location.request.RequestParamFactory;
import app.perf.config.LocRequestConfig;
import app.perf.config.LocationLoader;

import org.json.JSONObject;

public class NetworkProvider extends BaseLocationProvider {
    public LocRequestConfig netConfig;
    public boolean paused = false;
    public boolean lastState2 = false;
    public boolean firstRequest = true;
    public LocationFilter filter = new LocationFilter();
    public int lastCode = -1;
    public boolean requesting = false;
    public AppContext handler = null;
    public LocationLoader loader = null;
    public BufferedListener netRequest = new BufferedListener(1) {
        @Override
        public void onLocation(NetworkLocation networkLocation, Fingerprint fingerprint) {
            String locationString = LocationStrings.toLocationString(networkLocation);
            if (networkLocation != null && networkLocation.isValid()) {
                if (!NetworkProvider.this.paused) {
                    long timeMillis = networkLocation.getTimeMillis();
                    networkLocation = NetworkProvider.this.filter.filter(networkLocation);
                    int code = NetworkProvider.this.filter.getCode();
                    if (networkLocation != null && networkLocation.getTimeMillis() != timeMillis) {
                        networkLocation.setLast(true);
                        networkLocation.setFilterOther(true);
                        LogDispatcher.setLevel(100231);
                        Log.info("netloc", "net loc filter shake:" + locationString);
                        if (code != NetworkProvider.this.lastCode) {
                            LogDispatcher.writeImmediate(110113, new StringBuffer().append("code:").append(code).append("|").append(locationString).append("|").append(LocationStrings.toLocationString(networkLocation)).toString().getBytes());
                        }
                    }
                    NetworkProvider.this.lastCode = code;
                } else {
                    NetworkProvider.this.filter.update(networkLocation);
                }
                // Every valid fix, filtered or not, is buffered and tagged with the provider name
                // that onLocation uses to recognise this provider's own fixes. It is then reported
                // and passed to updateState and notifyFix, in that order.
                LocationBuffer.getInstance().add(networkLocation);
                networkLocation.setProvider("amapnl");
                NetworkProvider.this.reportLocation(networkLocation);
                NetworkProvider.this.updateState(networkLocation);
                notifyFix(networkLocation);
                return;
            }
            LogDispatcher.setLevel(112);
            Log.info("netloc", "receive wrong net loc:" + locationString);
        }

        // Source types 1 to 4 each set their own counters, with 2 and 3 also sharing one; any
        // other value sets none.
        public final void notifyFix(NetworkLocation networkLocation) {
            int sourceType2 = networkLocation.getSourceType2();
            if (sourceType2 == 1) {
                LogDispatcher.setLevel(108);
            } else if (sourceType2 == 2) {
                LogDispatcher.setLevel(100042);
                LogDispatcher.setLevel(107);
            } else if (sourceType2 == 3) {
                LogDispatcher.setLevel(100048);
                LogDispatcher.setLevel(107);
            } else if (sourceType2 == 4) {
                LogDispatcher.setLevel(100044);
            }
        }
    };

    /**
     * requestParam is built only for platform codes 0, 3 and 8. Cache is off and online is forced.
     * The strategy exists before applyJsonConfig so the JSON can adjust it. The loader is
     * registered and started here, so constructing the provider already starts it.
     */
    public NetworkProvider(boolean z, JSONObject jSONObject, AppContext appContext) {
        this.handler = appContext;
        this.netConfig = new LocRequestConfig();
        LocRequestConfig locRequestConfig = this.netConfig;
        locRequestConfig.productVersion = HeaderConfig.getProductVersion();
        LocRequestConfig locRequestConfig2 = this.netConfig;
        locRequestConfig2.appKey = HeaderConfig.getAppKey();
        LocRequestConfig locRequestConfig3 = this.netConfig;
        locRequestConfig3.sdkName = HeaderConfig.getPlatform() == 0 ? "AmapSS_v2.0_R131029" : HeaderConfig.getAppName();
        LocRequestConfig locRequestConfig4 = this.netConfig;
        locRequestConfig4.productId = HeaderConfig.getProductId();
        LocRequestConfig locRequestConfig5 = this.netConfig;
        locRequestConfig5.channel = HeaderConfig.getChannel();
        if (HeaderConfig.getPlatform() == 0 || HeaderConfig.getPlatform() == 3 || HeaderConfig.getPlatform() == 8) {
            LocRequestConfig locRequestConfig6 = this.netConfig;
            locRequestConfig6.requestParam = RequestParamFactory.createRequestParam(jSONObject);
        }
        LocRequestConfig locRequestConfig7 = this.netConfig;
        locRequestConfig7.locationConfig = RequestParamFactory.createLocationConfig();
        this.netConfig.strategy = new LocationStrategy(z);
        this.netConfig.cacheEnabled = false;
        this.netConfig.forceOnline = true;
        RequestParamFactory.applyJsonConfig(jSONObject, this.netConfig.satelliteListener, (LocationStrategy) this.netConfig.strategy);
        this.loader = new LocationLoader(this.netConfig);
        SdkContext.register(this.loader);
        this.loader.start();
    }

    @Override
    public void execute() {
    }

    @Override
    public void setPaused(boolean z) {
        this.paused = z;
        // The same flag goes to setNavigating, and timeouts are reapplied because the batch window
        // depends on LocationCenter's paused state.
        if (HeaderConfig.isSupportedPlatform()) {
            ((LocationStrategy) this.netConfig.strategy).setNavigating(z);
            applyTimeouts();
        }
    }

    @Override
    public void setForeground(boolean z) {
        ((LocationStrategy) this.netConfig.strategy).setFallbackEnabled(z);
    }

    /**
     * A fix from any other provider while started cancels this request. retry can reissue it
     * later, because retry checks isStarted rather than requesting.
     */
    @Override
    public void onLocation(LocationBase locationBase) {
        if (locationBase != null && !"amapnl".equals(locationBase.getProvider()) && isStarted()) {
            onStop();
        }
    }

    /**
     * requesting prevents a second request from being issued. Only the first request after
     * construction is flagged as first, except in debug mode, where every request is.
     */
    @Override
    public void onStart() {
        if (!this.requesting) {
            this.requesting = true;
            BufferedListener bufferedListener = this.netRequest;
            bufferedListener.setIntervalMs((int) getInterval());
            this.netRequest.setDeferred(false);
            applyTimeouts();
            if (HeaderConfig.isDebugMode()) {
                this.firstRequest = true;
            }
            this.loader.requestNetLocation(this.netRequest, this.firstRequest, this.handler);
            this.firstRequest = false;
            Log.info("netloc", "req net update");
        }
    }

    @Override
    public boolean isRunning() {
        return this.requesting;
    }

    /**
     * Cancelling also resets the filter, so the next request starts without earlier history.
     */
    @Override
    public void onStop() {
        if (this.requesting) {
            this.requesting = false;
            this.loader.cancelRequest(this.netRequest);
            this.filter.reset();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void retry() {
        // Reissues the request only while the base locator is started; onStart still does nothing
        // if a request is outstanding.
        if (isStarted()) {
            onStart();
        }
    }

    /**
     * The timeout is fixed at 3000 ms. The batch window is 3000 ms while LocationCenter is paused
     * and 10000 ms otherwise.
     */
    public final void applyTimeouts() {
        this.netRequest.setTimeout(3000);
        int i = 3000;
        if (!LocationCenter.isPaused()) {
            i = 10000;
        }
        this.netRequest.setBatchMs(i);
    }

    /**
     * The indoor flag is true only for retype "-1" with resubtype "3". The strategy is told only
     * when the flag changes, and lastState2 starts false, so the first indoor fix triggers it.
     */
    public final void updateState(NetworkLocation networkLocation) {
        if (networkLocation != null) {
            String retype = networkLocation.getRetype();
            String resubtype = networkLocation.getResubtype();
            boolean z = false;
            if ("-1".equals(retype) && "3".equals(resubtype)) {
                z = true;
            }
            if (z != this.lastState2) {
                ((LocationStrategy) this.netConfig.strategy).setIndoor(z);
                this.lastState2 = z;
            }
        }
    }
}
