/*
 * Application entry point. It keeps a static reference to itself, exits the process when
 * AppIntegrity.isInvalid reports true, and starts the utility, networking and location libraries,
 * either here or later through initAfterPrivacy.
 */
package com.bs.tra.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.Utils;

import app.data.AppIntegrity;

import org.xutils.x;

public class BsApplication extends Application {

    public static BsApplication instance;

    public static BsApplication getInstance() {
        return instance;
    }

    // 校验未通过时退出进程
    public final void exitIfInvalid() {
        // When the check fails, clearCache and resetState run before System.exit(1); when it
        // passes, nothing else happens here.
        if (!AppIntegrity.isInvalid()) return;
        AppIntegrity.clearCache();
        AppIntegrity.resetState();
        System.exit(1);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //分包支持
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object to any code that runs after this
        // line.
        instance = this;

        exitIfInvalid();


        SharedPreferences sp = getSharedPreferences("AppSp", Context.MODE_PRIVATE);
        String privacyProtection = sp.getString("privacyProtection", null);
        // The SDKs start only once a privacyProtection value is saved; on a first launch the
        // privacy dialog of AdActivity stores it and starts them.
        if (!TextUtils.isEmpty(privacyProtection)) {
            initAfterPrivacy(this);
        }

    }

    // 用户同意隐私政策后才启动的组件(首次启动时由隐私弹框同意后调用)
    public static void initAfterPrivacy(Application app) {
            // Static and taking the Application, so it can be called from outside this class; the
            // two AMap calls record that the privacy notice was shown and agreed to.
            Utils.init(app);
            //网络请求
            x.Ext.init(app);
            /*高德定位隐私合规*/

            AMapLocationClient.updatePrivacyShow(app, true, true);
            AMapLocationClient.updatePrivacyAgree(app, true);
    }

}
