/*
 * Sets up the SDK for LocationClient on its work thread. It initializes the application and SDK
 * contexts with the SDK left disabled and records the storage paths. It then fills HeaderConfig
 * from fixed values and from the caller's ClientOptions. Last, it registers platform, Wi-Fi,
 * storage, sensor, hub, logging, handler, upload and gateway providers with SdkContext, and then
 * starts AgeTracker.
 */
package app.location.sdk;

import android.content.Context;
import android.os.Looper;

import app.location.client.ClientOptions;
import app.telemetry.wrap.GatewayProxy;
import app.telemetry.wrap.LogDelegate;
import app.telemetry.wrap.StrategyController;
import app.telemetry.wrap.UploadWrapper;
import d.a.c.o.SdkContext;
import app.cache.AgeTracker;
import app.location.core.LocationCenter;
import app.header.HeaderConfig;
import app.location.sdk.device.AppContext;
import device.identity.DeviceInfoProvider;
import device.identity.HandlerFactory;
import device.identity.LooperHandler;
import device.identity.cursor.DbRegistry;
import app.keyvalue.KeyValueFactory;
import app.platform.PlatformStatus;
import app.hub.ManagerHub;
import app.telephony.SensorProvider;
import app.location.sdk.wifi.WifiModule;

public class SdkInit {

    public static void start(Context context, ClientOptions options, Looper looper) {
        // LocationCenter and SdkContext.enabled are both left false, and nothing in this method
        // turns them back on.
        LocationCenter.setEnabled(false);
        AppContext.init(context);
        SdkContext.init(context);
        SdkContext.enabled = false;
        SdkContext.setHandlerFactory(new HandlerFactory());
        String filesPath = "";
        String filesPath2 = "";
        // If getExternalFilesDir returns null or either call throws, the exception is swallowed;
        // the internal path may already be set while the external one stays empty.
        try {
            filesPath = context.getFilesDir().getAbsolutePath();
            filesPath2 = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception ignored) {
        }
        SdkContext.setPaths(filesPath, filesPath2);

        // 初始化设备Header基础信息
        HeaderConfig.setProductId("15.20.00.126");
        HeaderConfig.setAppName(context.getPackageName());
        HeaderConfig.setBssid("15.20.00.126");
        HeaderConfig.setImei("1520");
        HeaderConfig.setChannel(StrategyController.getVersion());
        HeaderConfig.setPlatform((byte) 6);
        // Debug mode replaces the platform byte set just above, 6 becoming 0x0C (12).
        if (options.debugMode) {
            HeaderConfig.setPlatform((byte) 0x0C);
        }
        HeaderConfig.setBuildType(options.mode == ClientOptions.ClientMode.WANXIANG ? "WANXIANG" : "STANDARD");
        // 覆盖SDK的关键配置
        HeaderConfig.setUid(options.uuid);
        HeaderConfig.setDeviceModel(options.packageName);
        HeaderConfig.setToken(options.secretKey);
        HeaderConfig.setProductVersion(options.license);
        HeaderConfig.setVersionName(options.appKey);
        HeaderConfig.setAppKey(options.appKey);

        // 注册系统类回调
        SdkContext.registerPlatform(new PlatformStatus());
        DeviceInfoProvider.Config config = new DeviceInfoProvider.Config();
        HeaderConfig.setDataSource(new DeviceInfoProvider(config));
        SdkContext.registerWifi(new WifiModule());
        SdkContext.registerKeyValue(new KeyValueFactory());
        SdkContext.registerDb(new DbRegistry());
        SdkContext.registerSensor(new SensorProvider());
        SdkContext.registerHub(new ManagerHub());
        SdkContext.registerLog(new LogDelegate(options.callback));
        // The same LooperHandler, built on the looper passed in, is both registered and set as the
        // instance handler.
        LooperHandler looperHandler = new LooperHandler(looper);
        SdkContext.registerHandler(looperHandler);
        SdkContext.getInstance().setHandler(looperHandler);

        SdkContext.registerUpload(new UploadWrapper());
        SdkContext.registerGateway(new GatewayProxy(options.extraConfig));

        // Started last, after every provider above has been registered.
        AgeTracker.getInstance().start();
    }
}
