/*
 * Three static steps of a startup check. isInvalid reports a failed signature check, clearCache
 * empties the preferences store, and resetState drops the session token, blanks the plate, owner
 * and binding fields, and sets vehicleMode to 0.
 */
package app.data;

import com.bs.tra.base.BsApplication;

/**
 * 启动校验:安装包须带发布签名,否则清掉缓存与会话后由调用方结束进程。
 */
public class AppIntegrity {

    public static boolean isInvalid() {
        return !VersionUtil.hasValidSignature(BsApplication.getInstance());
    }

    public static void clearCache() {
        PrefsStore.getInstance(BsApplication.getInstance()).clear();
    }

    public static void resetState() {
        AppConfig.sessionToken = null;
        AppConfig.plateNumber = "";
        AppConfig.selectedPlate = "";
        AppConfig.pendingPlate = "";
        AppConfig.ownerName = "";
        AppConfig.bindId = "";
        AppConfig.vehicleMode = 0;
    }
}
