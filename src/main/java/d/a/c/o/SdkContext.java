package d.a.c.o;

import android.content.Context;

import app.location.api.LocationComponents;
import app.net.http.HttpClient;
import d.a.c.o.callback.PluginHost;
import d.a.c.o.db.DatabaseProvider;
import d.a.c.o.handler.AppContext;
import d.a.c.o.storage.StoreFactory;
import device.identity.HandlerFactory;
import logging.Log;
import logging.Logger;

/**
 * Process-wide locator of the SDK's shared parts. SdkInit registers each part once at start-up;
 * the getters hand out what was registered (null before that).
 */
public class SdkContext {

    /** Whether the SDK context is active; SdkInit starts it disabled. */
    public static volatile boolean enabled;

    /** Debug mode: Log.reportException writes stack traces only then. */
    public static volatile boolean debug;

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
        return platform;
    }

    public static void registerHub(LocationComponents hub) {
        services = hub;
    }

    /** The location sub-components (sensors, satellites, fences, ...). */
    public static LocationComponents getServices() {
        return services;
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
        Log.setLogger(logger);
    }

}
