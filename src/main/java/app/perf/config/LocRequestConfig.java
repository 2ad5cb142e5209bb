/*
 * A plain mutable holder that its user fills field by field. Only satelliteListener is final and
 * created with the config, so its options are changed in place rather than replaced. Params wraps
 * a RequestParams one level deeper.
 */
package app.perf.config;

import app.location.sdk.feature.SensorFeature;
import app.location.sdk.net.RequestParams;
import app.location.sdk.policy.LocationPolicy;

/**
 * How NetworkProvider's loader asks for network locations: who asks (product, key, SDK name,
 * channel), the caller's parameters, the environment, the policy and the request options.
 */
public class LocRequestConfig {
    public String productVersion;
    public String appKey;
    public String sdkName;
    public String productId;
    public String channel;
    public Params requestParam;
    public SensorFeature locationConfig;
    public LocationPolicy strategy;
    public boolean cacheEnabled;
    public boolean forceOnline;
    /**
     * The Options instance is fixed, but multi and reverseGeo start false and stay mutable.
     */
    public final Options satelliteListener = new Options();

    /** The caller's request parameters. */
    public static class Params {
        public RequestParams params;
    }

    /** Several results per request ("multi"); an address with each result ("reversegeo"). */
    public static class Options {
        public boolean multi;
        public boolean reverseGeo;
    }
}
