/*
 * Reads network request parameters by calling static no-argument methods through ReflectUtil on
 * classes named only by string, and converts each non-null result with String.valueOf. Any
 * exception from a reflective call is swallowed, and the caller gets a default instead. The
 * session and SPM readers default to null, the channel reader to a fixed channel string, and every
 * other reader to an empty string. RequestParamFactory falls back to the session and SPM readers
 * when building request parameters.
 */
package app.location.request;

import d.a.c.o.util.ReflectUtil;

/**
 * 通过反射读取网络请求参数，读取失败时返回默认值
 */
public class NetworkParamReader {
    /**
     * 获取session
     */
    public static String getSession() {
        Object session = null;
        try {
            session = ReflectUtil.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam",
                    "getSession");
        } catch (Exception e) {
        }
        // A failed call and a null return both end here as null, so callers must handle null.
        return session != null ? String.valueOf(session) : null;
    }

    /**
     * 获取SPM
     */
    public static String getSpm() {
        Object spm = null;
        try {
            spm = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getSpm");
        } catch (Exception e) {
        }
        // Like the session reader, this returns null rather than an empty string on failure.
        return spm != null ? String.valueOf(spm) : null;
    }

    /**
     * Reads from a different class than the other readers in this class.
     */
    public static String getAosChannel() {
        Object aosChannel = null;
        try {
            aosChannel = ReflectUtil.invokeStaticMethod("com.autonavi.server.aos.serverkey",
                    "getAosChannel");
        } catch (Exception e) {
        }
        if (aosChannel != null) {
            return String.valueOf(aosChannel);
        } else {
            // Fixed fallback used whenever the reflective call fails or returns null.
            return "amap7a";
        }
    }

    /**
     * 获取dip
     */
    public static String getDip() {
        Object dip = null;
        try {
            dip = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDip");
        } catch (Exception e) {
        }
        if (dip != null) {
            return String.valueOf(dip);
        } else {
            // An empty string, not null, so callers always receive a non-null value.
            return "";
        }
    }

    /**
     * 获取div
     */
    public static String getDiv() {
        Object div = null;
        try {
            div = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDiv");
        } catch (Exception e) {
        }
        // Any non-null result, whatever its type, is turned into text with String.valueOf.
        return div != null ? String.valueOf(div) : "";
    }

    /**
     * 获取dibv
     */
    public static String getDibv() {
        Object dibv = null;
        try {
            dibv = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDibv");

        } catch (Exception e) {
        }
        // Missing or failed reads give an empty string, as for the other device fields.
        return dibv != null ? String.valueOf(dibv) : "";
    }

    /**
     * 获取DIC
     */
    public static String getDic() {
        Object dic = null;
        try {
            dic = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDic");
        } catch (Exception e) {
        }
        return dic != null ? String.valueOf(dic) : "";
    }

    /**
     * 获取mac
     */
    public static String getMac() {
        Object mac = null;
        try {
            mac = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getMac");
        } catch (Exception e) {

        }
        // Same pattern: the converted result of the reflective call, or an empty string.
        return mac != null ? String.valueOf(mac) : "";
    }

    /**
     * 获取isn
     */
    public static String getIsn() {
        Object isn = null;
        try {
            isn = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getIsn");
        } catch (Exception e) {

        }
        return isn != null ? String.valueOf(isn) : "";
    }

    /**
     * 获取cifa
     */
    public static String getCifa() {
        Object cifa = null;
        try {
            cifa = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getCifa");
        } catch (Exception e) {
        }
        // An empty string when the value cannot be read.
        return cifa != null ? String.valueOf(cifa) : "";
    }

    /**
     * Backs the tid lookup and returns an empty string on any failure.
     */
    public static String getTaobaoId() {
        Object tid = null;
        try {
            tid = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getTaobaoID");

        } catch (Exception e) {
        }
        return tid != null ? String.valueOf(tid) : "";
    }

    /**
     * Same pattern for adiu: the converted result, or an empty string.
     */
    public static String getAdiu() {
        Object adiu = null;
        try {
            adiu = ReflectUtil
                    .invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getAdiu");
        } catch (Exception e) {

        }
        return adiu != null ? String.valueOf(adiu) : "";
    }
}
