/*
 * Holds the SDK's shared parts in static fields that SdkInit fills through the register and set
 * methods; nothing checks for a second call, which simply replaces the earlier part. Many getters
 * are aliases: the instance getters all return the same INSTANCE, and the DeviceState and
 * RequestQueue getters each return one shared object, so a value set through one name is seen
 * through every other. Some parts aren't stored here at all: they are forwarded at once (the
 * logger to Log, the log sink to LogDispatcher, the loader to the request queue) or read live from
 * LocationCenter.
 */
package d.a.c.o;

import android.content.Context;

import app.location.api.LocationComponents;
import app.httpdns.CryptoUtil;
import app.header.HeaderConfig;
import app.location.api.gps.LocationProvider;
import app.location.LocationBase;
import app.location.core.LocationCenter;
import app.location.sdk.core.buffer.RequestQueue;
import app.location.sdk.core.event.SystemEvents;
import app.location.sdk.wifi.WifiModule;
import app.logging.LogDispatcher;
import app.logging.LogSink;
import app.perf.config.LocationLoader;
import app.telephony.SensorProvider;
import locator.AbstractLocator;
import app.net.http.HttpClient;
import d.a.c.o.callback.PluginHost;
import d.a.c.o.db.DatabaseProvider;
import d.a.c.o.handler.AppContext;
import d.a.c.o.storage.StoreFactory;
import device.identity.HandlerFactory;
import gnss.engine.GnssSolver;
import gnss.engine.NavigationLoader;
import logging.Log;
import logging.Logger;
import offline.schema.MacRegistry;

/**
 * Process-wide locator of the SDK's shared parts. SdkInit registers each part once at start-up;
 * the getters hand out what was registered (null before that).
 */
public class SdkContext {

    /** Whether the SDK context is active; SdkInit starts it disabled. */
    public static volatile boolean enabled;

    /** Debug mode: Log.reportException writes stack traces only then. */
    public static volatile boolean debug;

    /**
     * Each of these is null until its register or set method runs.
     */
    private static Context context;
    private static HandlerFactory handlerFactory;
    private static AppContext looper;
    private static StoreFactory storage;
    private static PluginHost platform;
    private static LocationComponents services;
    private static HttpClient httpClient;
    private static DatabaseProvider databaseFactory;
    private static String filesPath;
    private static String externalFilesPath;

    public static void init(Context ctx) {
        // Replaces any earlier context; the getters here and in DeviceState read this field on
        // every call, so a change takes effect at once.
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** The app's internal and external files directories. */
    public static void setPaths(String internal, String external) {
        filesPath = internal;
        externalFilesPath = external;
    }

    public static String getFilesPath() {
        return filesPath;
    }

    public static void registerPlatform(PluginHost host) {
        platform = host;
    }

    /** The platform's clock and services; null until SdkInit registers it. */
    public static PluginHost getClock() {
        // Returns the host given to registerPlatform; the getter's name differs from the field,
        // but it is the same object.
        return platform;
    }

    public static void registerHub(LocationComponents hub) {
        services = hub;
    }

    /** The location sub-components (sensors, satellites, fences, ...). */
    public static LocationComponents getServices() {
        return services;
    }

    /**
     * Returns the same object as getServices(); the sensors are not a separate registration.
     */
    public static LocationComponents getSensors() {
        return services;
    }

    /** The native loader of navigation (ephemeris) files (a stand-in here: stubs/). */
    public static NavigationLoader getNavigationLoader() {
        // Returns the class's own INSTANCE, so it doesn't depend on any register call here.
        return NavigationLoader.INSTANCE;
    }

    /** The native soft GNSS solver (a stand-in here: stubs/). */
    public static GnssSolver getSolver() {
        return GnssSolver.INSTANCE;
    }

    /** The times of the client's latest main location, as the GNSS reports record a fix. */
    public static SdkContext getLocationTracker() {
        // Returns the singleton; the times come from its instance methods below.
        return INSTANCE;
    }

    /** Its elapsed realtime (ms), 0 before the first. */
    public long getFixTime() {
        // Reads LocationCenter.getSource() on every call, so the value follows the latest fix
        // without anything being stored here.
        LocationBase latest = LocationCenter.getSource();
        return latest == null ? 0 : latest.getFixTime();
    }

    /** Its time (ms since the epoch), 0 before the first. */
    public long getUpdateTime() {
        // Uses the same source as getFixTime but returns its wall-clock time; the two methods make
        // separate reads, so a fix arriving between the calls can make them describe different
        // locations.
        LocationBase latest = LocationCenter.getSource();
        return latest == null ? 0 : latest.getTimeMillis();
    }

    public static void setHandlerFactory(HandlerFactory factory) {
        handlerFactory = factory;
    }

    public static HandlerFactory getHandlerFactory() {
        return handlerFactory;
    }

    /** The looper of the SDK's main thread. */
    public static void registerHandler(AppContext handle) {
        looper = handle;
    }

    public static AppContext getLooper() {
        return looper;
    }

    /** The transport for SDK requests (SdkInit registers a GatewayProxy). */
    public static void registerGateway(HttpClient client) {
        // Replaces any earlier transport; getHttpClient and getBackend both read this field.
        httpClient = client;
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    public static void registerKeyValue(StoreFactory factory) {
        storage = factory;
    }

    public static StoreFactory getStorage() {
        return storage;
    }

    public static void registerDb(DatabaseProvider provider) {
        databaseFactory = provider;
    }

    /** Opens the SDK's databases by name and schema version. */
    public static DatabaseProvider getDatabaseFactory() {
        return databaseFactory;
    }

    /** Installs the host's logger as the target of logging.Log. */
    public static void registerLog(Logger logger) {
        // SdkContext keeps no reference to the logger; it lives in Log.
        Log.setLogger(logger);
    }

    // ---- the client path's parts (LocationClient, LocationEngine and the providers) ----

    /** Whether the app is in a navigation scene; LocationClient.setScene keeps it. */
    public static volatile boolean driving;

    private static final SdkContext INSTANCE = new SdkContext();
    /**
     * Created when the class loads, so the request queue and the system events exist before
     * SdkInit runs, unlike the registered parts.
     */
    private static final RequestQueue requestQueue = new RequestQueue();
    private static final SystemEvents systemEvents = new SystemEvents();
    private static SensorProvider systemServices;
    private static WifiModule wifi;
    /**
     * Instance fields of the singleton: set and read them through any of the getters that return
     * INSTANCE.
     */
    private AppContext clientHandler;
    private AbstractLocator provider;

    /**
     * The context as an object: the several variants of this class the SDK's files were written
     * against hand out their parts through it (getConfig, getLocationCenter, getLocationModule,
     * getEventBus, getSensorManager, getCipher).
     */
    public static SdkContext getInstance() {
        // Every one of these aliases returns the same INSTANCE.
        return INSTANCE;
    }

    public static SdkContext getConfig() {
        return INSTANCE;
    }

    public static SdkContext getLocationCenter() {
        return INSTANCE;
    }

    public static SdkContext getLocationModule() {
        return INSTANCE;
    }

    public static SdkContext getEventBus() {
        return INSTANCE;
    }

    public static SdkContext getSensorManager() {
        return INSTANCE;
    }

    public static SdkContext getCipher() {
        return INSTANCE;
    }

    /** The device's own services (its GNSS); SdkInit registers them. */
    public static void registerSensor(SensorProvider services) {
        // Stored apart from the location components registered with registerHub.
        systemServices = services;
    }

    public static SensorProvider getSystemServices() {
        return systemServices;
    }

    public static void registerWifi(WifiModule module) {
        wifi = module;
    }

    /** The device's WiFi (its scans and connection). */
    public WifiModule getWifi() {
        // An instance method over a static field, so it gives the same answer through every alias.
        return wifi;
    }

    /** The log sink every LogDispatcher write goes to. */
    public static void registerUpload(LogSink sink) {
        // Forwarded to LogDispatcher at once; no reference is kept here.
        LogDispatcher.setSink(sink);
    }

    /** The device's state, under each name its readers use. */
    public static DeviceState getModules() {
        // DeviceState.INSTANCE is package-private, so these getters are how code outside d.a.c.o
        // reaches it.
        return DeviceState.INSTANCE;
    }

    public static DeviceState getTelephony() {
        return DeviceState.INSTANCE;
    }

    public static DeviceState getDeviceMonitor() {
        return DeviceState.INSTANCE;
    }

    public static DeviceState getComponents() {
        return DeviceState.INSTANCE;
    }

    /** The network-location requests, under each name their makers use. */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static RequestQueue getLocationManager() {
        return requestQueue;
    }

    public static RequestQueue getLocationSource() {
        return requestQueue;
    }

    /** NetworkProvider's loader, which sends the queued requests. */
    public static void register(LocationLoader loader) {
        // Nothing is stored here; the loader goes straight into the shared request queue.
        requestQueue.register(loader);
    }

    /** The handler network requests are answered on unless their maker gives one. */
    public static AppContext getDefaultInterval() {
        // Returns the same handler as getLooper(), so it is null until registerHandler runs.
        return getLooper();
    }

    /** The client's own looper (SdkInit sets it), that the engine and the client's parts run on. */
    public void setHandler(AppContext handler) {
        clientHandler = handler;
    }

    /**
     * Null until setHandler runs.
     */
    public AppContext getClient() {
        return clientHandler;
    }

    /** The SDK's version, as its header reports it. */
    public String getSdkVersion() {
        // Read from HeaderConfig's static version on each call.
        return HeaderConfig.getSdkVersion();
    }

    /** The device's network. */
    public DeviceState getNetwork() {
        return DeviceState.INSTANCE;
    }

    /** The device's location setting. */
    public DeviceState getStatus() {
        return DeviceState.INSTANCE;
    }

    public DeviceState getSettings() {
        return DeviceState.INSTANCE;
    }

    public DeviceState getLocationConfig() {
        return DeviceState.INSTANCE;
    }

    /** Has the location components evaluate their registrations again. */
    public void refresh() {
        // Null-guarded: before registerHub this does nothing.
        if (services != null) {
            services.retry();
        }
    }

    /** The GNSS registry (ManagerHub's), under each name its users call it by. */
    public LocationProvider getProviders() {
        // Null until registerHub runs; the two aliases below return the same value.
        return services == null ? null : services.getLocationProvider();
    }

    public LocationProvider getLocatorHub() {
        return getProviders();
    }

    public LocationProvider getGnssManager() {
        return getProviders();
    }

    /** The device's state changes (location setting, ...), told to registered sinks. */
    public SystemEvents getSink() {
        return systemEvents;
    }

    public SystemEvents getListeners() {
        return systemEvents;
    }

    /** The same parts under the names the offline downloader and FpsSensorManager reach them by. */
    public static SdkContext services() {
        return INSTANCE;
    }

    public SystemEvents listeners() {
        return systemEvents;
    }

    public DeviceState network() {
        return DeviceState.INSTANCE;
    }

    /** The sensors and the satellites, by the names FpsSensorManager reads them by. */
    public app.location.api.sensor.SensorManager2 sensorManager() {
        // Unlike getProviders, these dereference services without a check, so they throw
        // NullPointerException if called before registerHub.
        return services.getSensorManager();
    }

    public LocationProvider gnssMonitor() {
        return services.getLocationProvider();
    }

    /** The offline database's ids of access points and cells (by MAC or cell key). */
    public static MacRegistry getMacRegistry() {
        return MacRegistry.getInstance();
    }

    /** The locator the location engine runs its GNSS fixes through. */
    public void setProvider(AbstractLocator locator) {
        // Replaces the earlier locator; getProvider returns null until the first call.
        provider = locator;
    }

    public AbstractLocator getProvider() {
        return provider;
    }

    /** The current location source: its transport, null while none is registered. */
    public SdkContext getSource() {
        // Always returns the singleton, never null; the transport itself comes from getBackend,
        // which is null until registerGateway runs.
        return INSTANCE;
    }

    public HttpClient getBackend() {
        return httpClient;
    }

    /** The recent fix's scene (the loc_scene status). */
    public SdkContext getRecentFix() {
        return INSTANCE;
    }

    public int getMode() {
        // Read from LocationCenter on each call rather than kept here.
        return LocationCenter.getStatus();
    }

    /** The request parameters' cipher (its key is hidden: see README). */
    public byte[] encrypt(byte[] data, int mode) {
        return CryptoUtil.aesEncrypt(data);
    }
}
