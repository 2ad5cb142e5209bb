/*
 * Holds process-wide header values as static fields and serves them to HeaderBuilder.encode and
 * other readers through static getters. Many getters fill a blank field lazily from the DeviceInfo
 * in dataSource, cache it, and return "" instead of null, while getSdkInt and getTimestamp re-read
 * dataSource on every call. Most setters ignore null, some also ignore empty or unchanged values
 * and forward the new value to dataSource, and setDeviceId, setImei and setPackageName do nothing.
 * setDataSource must run before the lazy getters can fill anything, and setPlatform must receive a
 * non-negative value before encode passes its required check.
 */
package app.header;

import app.location.core.SwitchConfig;
import app.device.DeviceInfo;
import d.a.c.o.util.LocationStrings;

/**
 * 定位 Header 信息
 */
public class HeaderConfig {
    public static volatile String language = "zh";
    /**
     * -1 means unset: checkRequired rejects any negative platform, and getPlatformName maps -1 to
     * its default name.
     */
    public static volatile byte platform = -1;
    public static volatile String uid = "";
    /**
     * Returned by getSdkInfo only while dataSource is null. It has three slots because getSdkId
     * reads indexes 0 and 2 and requires a length of at least 3.
     */
    public static String[] sdkInfo = new String[]{"", "", ""};

    public static volatile String productId = "";
    public static volatile String productVersion = "";
    public static volatile String appKey = "";
    public static volatile String appName = "";


    public static volatile String token = "";
    public static volatile String packageName = "";
    public static volatile String channel = "";
    public static volatile String sdkVersion = "";
    public static volatile String versionName = "";

    public static volatile String deviceId = "";
    public static volatile String deviceModel = "";

    public static volatile String androidId = "";
    public static volatile String imei = "";
    public static volatile String oaid = "";

    public static volatile long timestamp = 0;
    public static volatile String bssid = "";
    public static volatile String ssid = "";
    public static volatile int sdkInt = 0;
    public static volatile String mac = "";
    public static volatile String sdkId = "";
    public static volatile String channelDic = "";
    public static volatile boolean debugMode = false;
    public static volatile String city = "";
    public static volatile String buildType = "STANDARD";
    /** Nothing in the SDK sets these two; they stay empty unless a host sets them. */
    public static volatile String imsi = "";
    public static volatile String collectorVersion = "";
    /**
     * Source for the lazy getters; while it is null they return the cached or default value
     * unchanged.
     */
    public static DeviceInfo dataSource;

    public static byte getPlatform() {
        return platform;
    }

    /**
     * Accepts exactly the codes 0, 2, 4, 7 and 12, so the default -1 is unsupported.
     */
    public static boolean isSupportedPlatform() {
        return getPlatform() == 0 || getPlatform() == 2 || getPlatform() == 7 ||
                getPlatform() == 12 || getPlatform() == 4;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Fills uid from dataSource.getManufacturer only while uid is blank. If that returns null, the
     * field stays blank and the next call asks again, and orEmpty keeps the null from callers.
     */
    public static String getUid() {
        if (isBlank(uid)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                uid = di.getManufacturer();
            }
        }
        return orEmpty(uid);
    }

    public static String getImsi() {
        return orEmpty(imsi);
    }

    public static String getCollectorVersion() {
        return orEmpty(collectorVersion);
    }

    public static String getCity() {
        return  orEmpty(city);
    }

    /**
     * Ignores null, empty and unchanged values, so a city can be replaced but never cleared
     * through this setter.
     */
    public static void setCity(String cityStr) {
        if (!isBlank(cityStr) && !cityStr.equals(city)) {
            city = cityStr;
        }
    }
    /**
     * Besides storing uid, forwards it to dataSource.setAppName when a dataSource is set. A blank
     * or unchanged value changes nothing in either place.
     */
    public static void setUid(String uid) {
        if (!isBlank(uid) && !uid.equals(HeaderConfig.uid)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                di.setAppName(uid);
            }
            HeaderConfig.uid = uid;
        }
    }

    /**
     * Same guard as setUid, and the token is forwarded to dataSource.setAppVersion.
     */
    public static void setToken(String token) {
        if (!isBlank(token) && !token.equals(HeaderConfig.token)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                di.setAppVersion(token);
            }
            HeaderConfig.token = token;
        }
    }

    /**
     * Same lazy fill as getUid, here from dataSource.getBrand.
     */
    public static String getDeviceModel() {
        if (isBlank(deviceModel)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                deviceModel = di.getBrand();
            }
        }
        return orEmpty(deviceModel);
    }

    /**
     * Forwards to dataSource.setChannel under the same guard as setUid.
     */
    public static void setDeviceModel(String deviceModel) {
        if (!isBlank(deviceModel) && !deviceModel.equals(HeaderConfig.deviceModel)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                di.setChannel(deviceModel);
            }
            HeaderConfig.deviceModel = deviceModel;
        }
    }

    /**
     * Lazy fill from dataSource.getModel. Because setDeviceId ignores its argument, only this fill
     * or a direct field write changes deviceId.
     */
    public static String getDeviceId() {
        if (isBlank(deviceId)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                deviceId = di.getModel();
            }
        }
        return orEmpty(deviceId);
    }

        public static void setDeviceId(String deviceId) {
        //禁止修改
    }

    /**
     * Lazy fill from dataSource.getAppVersion. encode truncates the returned value to 16 chars,
     * but the field keeps it in full.
     */
    public static String getImei() {
        if (isBlank(imei)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                imei = di.getAppVersion();
            }
        }
        return orEmpty(imei);
    }

    public static void setImei(String imei) {
        //禁止修改
    }

    /**
     * Lazy fill from dataSource.getAppName.
     */
    public static String getAndroidId() {
        if (isBlank(androidId)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                androidId = di.getAppName();
            }
        }
        return orEmpty(androidId);
    }

    /**
     * Lazy fill from dataSource.getOsVersion.
     */
    public static String getMac() {
        if (isBlank(mac)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                mac = di.getOsVersion();
            }
        }
        return orEmpty(mac);
    }


    /** 0: a location beside the main one is handed to the client as a main location. */
    public static volatile int sourceType = 0;

    public static int getSourceType() {
        return sourceType;
    }

    /**
     * Stores the value as given, null included. getBssid then treats null like blank and refills
     * from dataSource.getSdkLevel.
     */
    public static void setBssid(String value) {
        bssid = value;
    }

    public static String getBssid() {
        if (isBlank(bssid)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                bssid = di.getSdkLevel();
            }
        }
        return orEmpty(bssid);
    }

    /**
     * Lazy fill from dataSource.getDeviceId; encode truncates it to 16 chars as it does the imei.
     */
    public static String getOaid() {
        if (isBlank(oaid)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                oaid = di.getDeviceId();
            }
        }
        return orEmpty(oaid);
    }

    /**
     * Unlike most setters this accepts null, and getVersionName then returns null rather than "".
     */
    public static void setVersionName(String versionName) {
        HeaderConfig.versionName = versionName;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Overwrites sdkInt from dataSource.getVersionCode on every call, so a value written to the
     * field directly lasts only while dataSource is null.
     */
    public static int getSdkInt() {
        DeviceInfo di = dataSource;
        if (di != null) {
            sdkInt = di.getVersionCode();
        }
        return sdkInt;
    }

    /**
     * Refreshed from dataSource on every call, as getSdkInt is; the default is 0.
     */
    public static long getTimestamp() {
        DeviceInfo di = dataSource;
        if (di != null) {
            timestamp = di.getInstallTime();
        }
        return timestamp;
    }

    /**
     * Lazy fill from dataSource.getSerial.
     */
    public static String getSsid() {
        if (isBlank(ssid)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                ssid = di.getSerial();
            }
        }
        return orEmpty(ssid);
    }

    /**
     * Maps each known platform code to a name string. Any other code, the default -1 included,
     * falls to the default name.
     */
    public static String getPlatformName() {
        final String name;
        switch (platform) {
            case 6:
                name = "baseon";
                break;
            case 7:
                name = "nlp-sdk";
                break;
            case 9:
                name = "ams";
                break;
            case 5:
                name = "manu";
                break;
            case 2:
                name = "nlp";
                break;
            case 0:
                name = "amapsdk";
                break;
            case 8:
                name = "amapsdkcloud";
                break;
            case 3:
                name = "autosdk";
                break;
            case 4:
                name = "opensdk";
                break;
            case 12:
                name = "baseon_mini";
                break;
            case 1:
                name = "flp";
                break;
            default:
                name = "unknow";
        }
        return name;
    }

    public static void setPlatform(byte platform) {
        HeaderConfig.platform = platform;
    }

    public static String getProductId() {
        return orEmpty(productId);
    }

    /**
     * Accepts "" but not null, and an empty product id makes checkRequired throw.
     */
    public static void setProductId(String productId) {
        if (productId != null) {
            HeaderConfig.productId = productId;
        }
    }

    public static String getProductVersion() {
        return orEmpty(productVersion);
    }

    /**
     * An empty product version leaves slot 11 unwritten in encode.
     */
    public static void setProductVersion(String productVersion) {
        if (productVersion != null) {
            HeaderConfig.productVersion = productVersion;
        }
    }

    /**
     * Null is ignored, so the field keeps "STANDARD" or the last non-null value.
     */
    public static void setBuildType(String buildType){
        if(buildType!=null){
            HeaderConfig.buildType = buildType;
        }
    }
    public static String getBuildType(){
        return buildType;
    }

    public static String getAppKey() {
        return orEmpty(appKey);
    }

    /**
     * An empty app key leaves slot 12 unwritten in encode.
     */
    public static void setAppKey(String appKey) {
        if (appKey != null) {
            HeaderConfig.appKey = appKey;
        }
    }

    /**
     * Lazy fill from dataSource.getChannel; a blank result leaves slot 6 unwritten in encode.
     */
    public static String getSdkVersion() {
        if (isBlank(sdkVersion)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                sdkVersion = di.getChannel();
            }
        }
        return orEmpty(sdkVersion);
    }

    /**
     * Lazy fill from dataSource.getAndroidId, done only while no token has been set through
     * setToken.
     */
    public static String getToken() {
        if (isBlank(token)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                token = di.getAndroidId();
            }
        }
        return orEmpty(token);
    }

    /**
     * Lazy fill from dataSource.getPackageName. This is the only path that sets packageName, since
     * setPackageName ignores its argument.
     */
    public static String getPackageName() {
        if (isBlank(packageName)) {
            DeviceInfo di = dataSource;
            if (di != null) {
                packageName = di.getPackageName();
            }
        }
        return orEmpty(packageName);
    }

    public static String getAppName() {
        return orEmpty(appName);
    }

    public static void setAppName(String appName) {
        if (appName != null) {
            HeaderConfig.appName = appName;
        }
    }

    public static void setPackageName(String packageName) {
        //禁止修改
    }

    public static String getChannel() {
        return orEmpty(channel);
    }

    public static void setChannel(String channel) {
        if (channel != null) {
            HeaderConfig.channel = channel;
        }
    }


    /**
     * Loads "channel_dic" from SwitchConfig with "" as default while the cache is empty, so an
     * empty result is looked up again on the next call.
     */
    public static String getChannelDic() {
        if (channelDic.isEmpty()) {
            channelDic = SwitchConfig.getString("channel_dic","");
        }
        return channelDic;
    }

    /**
     * Accepts null, and getLanguage returns it unchanged.
     */
    public static void setLanguage(String language) {
        HeaderConfig.language = language;
    }

    public static String getLanguage() {
        return language;
    }

    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }

    public static DeviceInfo getDataSource() {
        return dataSource;
    }

    public static void setDataSource(DeviceInfo dataSource) {
        HeaderConfig.dataSource = dataSource;
    }

    public static void setDebugMode(boolean debugMode) {
        HeaderConfig.debugMode = debugMode;
    }

    /**
     * Returns dataSource's permissions array when a dataSource is set; otherwise it returns the
     * static default of three empty strings.
     */
    public static String[] getSdkInfo() {
        if (dataSource != null) {
            return dataSource.getPermissions();
        }
        return sdkInfo;
    }

    /**
     * Built while LocationStrings.isEmpty reports sdkId as empty: index 2, then index 0, a comma,
     * then the package name. For info {"a","b","c"} and package "p", the id is "ca,p". If info is
     * null or has fewer than three entries, sdkId is returned as it stands.
     */
    public static String getSdkId() {
        if (LocationStrings.isEmpty(sdkId)) {
            String[] info = getSdkInfo();
            if (info != null && info.length >= 3) {
                sdkId = info[2] + info[0] + "," + getPackageName();
            }
        }
        return sdkId;
    }
}
