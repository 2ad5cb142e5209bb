package com.amap.api.location;

import android.content.Context;

/**
 * 定位客户端。定位前须由宿主登记隐私政策已告知并获同意。
 */
public class AMapLocationClient {

    public static boolean privacyContains;
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    public boolean started;

    /**
     * @param isContains 隐私政策是否包含定位说明
     * @param isShow     隐私政策是否已向用户展示
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void stopLocation() {
        started = false;
    }
}
