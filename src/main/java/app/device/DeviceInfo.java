/*
 * Read access to app and device identity fields, with setters only for app name, app version and
 * channel.
 */
package app.device;

public interface  DeviceInfo
{
    String getAppName();
    void setAppName(String appName);
    String getAppVersion();//应用版本
    void setAppVersion(String value);
    String getChannel();//渠道
    void setChannel(String value);
    long getInstallTime();//安装时间
    int getVersionCode();
    String getOsVersion();//系统版本
    String getModel();
    String getPackageName();//软件包名
    String getBrand();
    String getManufacturer();//制造商
    String getDeviceId();
    String getAndroidId();
    String getSerial();
    String getSdkLevel();//系统SDK等级
    String[] getPermissions();//权限
}
