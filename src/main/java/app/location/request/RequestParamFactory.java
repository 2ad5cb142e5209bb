/*
 * Builds the identity parameters for a location request from a caller's JSON and applies
 * per-request switches. buildParamProvider collects values from the JSON and its nested aosextra
 * object, falling back to NetworkParamReader for the session and SPM. It stores them in a map and
 * returns a RequestParams whose getters read that map; encoding goes to HeaderCodec.
 * applyJsonConfig copies flags into the Options, the LocationStrategy and the global
 * ApsConfig.enabled. Both methods report any exception and keep only what was applied before it.
 */
package app.location.request;

import d.a.c.o.config.VersionInfo;
import app.location.sdk.common.header.HeaderCodec;
import app.header.HeaderConfig;
import logging.Log;
import app.location.sdk.feature.SensorFeature;
import app.location.sdk.net.RequestParams;
import app.aps.config.ApsConfig;
import app.perf.config.LocRequestConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RequestParamFactory {

    /**
     * 根据请求JSON创建定位请求参数
     *
     * @param jsonObject
     * @return
     */
    public static LocRequestConfig.Params createRequestParam(JSONObject jsonObject) {
        LocRequestConfig.Params params = new LocRequestConfig.Params();
        // Only the params field is set here.
        params.params = buildParamProvider(jsonObject);
        return params;
    }


    public static void applyJsonConfig(JSONObject o, LocRequestConfig.Options ops, LocationStrategy configure/*全局配置*/) {
        try {
            if (hasKey(o, "multi")) {
                // Only the string "1" turns a flag on; any other value that is present turns it
                // off.
                ops.multi = "1".equals(o.getString("multi"));
            }

            if (hasKey(o, "reversegeo")) {
                ops.reverseGeo = "1".equals(o.getString("reversegeo"));
            }

            if (hasKey(o, "isoverseas")) {
                int isOverSeas = o.optInt("isoverseas", 0);
                // This only switches the global flag on; a value of 0 leaves an earlier true in
                // place, and the flag affects every later request.
                if (isOverSeas == 1) {
                    ApsConfig.enabled = true;
                }
            }

            if (hasKey(o, "cacheEnable")) {
                // If getBoolean throws, the catch skips the remaining keys, and settings already
                // applied stay.
                configure.setCacheEnabled(o.getBoolean("cacheEnable"));
            }
            if (hasKey(o, "wifiScanEnabledOnColdBootFirstRequest")) {
                configure.setWifiScanOnColdBoot(o.getBoolean("wifiScanEnabledOnColdBootFirstRequest"));
            }

            if (hasKey(o, "wifiScanEnable")) {
                configure.setWifiScanEnabled(o.getBoolean("wifiScanEnable"));
            }

        } catch (Exception e) {
            Log.reportException(e);
        }
    }


    public static boolean hasKey(JSONObject o, String k) {
        // False for a null object, so callers can pass an absent nested object.
        return o != null && o.has(k);
    }

    public static RequestParams buildParamProvider(final JSONObject object) {
        // Both maps are shared with the returned provider, which reads them on every getter call.
        final HashMap<String, String> paramMap = new HashMap<>(100);
        final HashMap<String, String> extraMap = new HashMap<>(100);

        try {

            String di[] = new String[]{"p", "v", "e", "d", "c", "u", "u2", "u3"};
            String extra[] = new String[]{"channel", "cifa", "from"};

            // A session given in the JSON wins; otherwise the reflected one is used, which may be
            // null.
            String session = hasKey(object, "session") ? object.getString("session") : NetworkParamReader.getSession();
            String spm = NetworkParamReader.getSpm();

            String appkey = "";
            String dip = "";
            String div = "";
            String dibv = "";
            String die = "";
            String did = "";
            String dic = "";
            String diu = "";
            String diu2 = "";
            String diu3 = "";
            String tid = "";
            String channel = "";
            String cifa = "";
            String from = "";
            String stepid;

            if (hasKey(object, "stepid")) {
                stepid = object.getString("stepid");
            } else {
                // 没有stepid时使用Unknown
                stepid = "Unknown";
            }

            tid = hasKey(object, "tid") ? object.getString("tid") : tid;
            if (hasKey(object, "aosextra")) {

                // 将aosextra中的di*和渠道参数移到外层，其余的作为额外参数
                JSONObject extraObject = object.getJSONObject("aosextra");
                // The bounds 8 and 3 match the lengths of di and extra. The di list yields dip,
                // div, die, did, dic, diu, diu2 and diu3, so dibv is not moved and stays among the
                // extras.
                for (int i = 0; i < 8; i++) {
                    if (hasKey(extraObject, "di" + di[i])) {
                        // This writes into the caller's JSON and removes the key from its aosextra
                        // object, so the input is changed; a moved value overrides any top-level
                        // value of the same name.
                        object.put("di" + di[i], extraObject.get("di" + di[i]));
                        extraObject.remove("di" + di[i]);
                    }
                }

                for (int i = 0; i < 3; i++) {
                    if (hasKey(extraObject, extra[i])) {
                        object.put(extra[i], extraObject.get(extra[i]));
                        extraObject.remove(extra[i]);
                    }
                }

                Iterator<String> keys = extraObject.keys();
                while (keys != null && keys.hasNext()) {
                    String key = keys.next();
                    // If getString throws for any key, the catch runs before any parameter is
                    // stored, so every getter returns null.
                    extraMap.put(key, extraObject.getString(key));
                }

                if (extraObject.has("tid")) {
                    // The aosextra tid overrides the top-level one, and because it is not removed
                    // it also stays in the extras map.
                    tid = extraObject.optString("tid");
                }

                // optString gives an empty string when appkey is missing.
                appkey = extraObject.optString("appkey");
            }

            // optString returns an empty string for missing keys, so absent identifiers are stored
            // as empty strings, not null.
            dip = object.optString("dip");
            div = object.optString("div");
            die = object.optString("die");
            did = object.optString("did");
            dic = object.optString("dic");
            diu = object.optString("diu");
            diu2 = object.optString("diu2");
            diu3 = object.optString("diu3");
            channel = object.optString("channel");
            cifa = object.optString("cifa");
            from = object.optString("from");
            dibv = object.has("dibv") ? object.optString("dibv") : dibv;
            if (object.has("loc_scene")) {
                // This writes the static VersionInfo.version, which persists, so a later request
                // without loc_scene still reports this value.
                VersionInfo.version = object.optString("loc_scene", "0");
            }
            if (object.has("drive_mode")) {
                object.optString("drive_mode", "-1");
            }

            // All puts come after the parsing, so an earlier exception leaves the map empty. For
            // example, a null object throws at the first optString. Session and SPM may be null,
            // which HashMap accepts.
            paramMap.put("session", session);
            paramMap.put("spm", spm);
            paramMap.put("dip", dip);
            paramMap.put("div", div);
            paramMap.put("dibv", dibv);
            paramMap.put("die", die);
            paramMap.put("did", did);
            paramMap.put("dic", dic);
            paramMap.put("diu", diu);
            paramMap.put("diu2", diu2);
            paramMap.put("diu3", diu3);
            paramMap.put("channel", channel);
            paramMap.put("cifa", cifa);
            paramMap.put("from", from);
            paramMap.put("tid", tid);
            paramMap.put("stepid", stepid);
            paramMap.put("appkey", appkey);

            paramMap.put("loc_scene", VersionInfo.version);
            String adiu = object.optString("adiu");
            paramMap.put("adiu", adiu);

            String autodiv = object.optString("autodiv");
            paramMap.put("autodiv", autodiv);

        } catch (Exception e) {
            Log.reportException(e);
        }


        // Each getter is a lookup in paramMap, so a key that was never stored returns null.
        return new RequestParams() {

            @Override
            public String getSession() {
                return paramMap.get("session");
            }

            @Override
            public String encode(String org) {
                // Both encode overloads delegate to HeaderCodec and do not depend on the parsed
                // values.
                return HeaderCodec.encode(org);
            }

            @Override
            public byte[] encode(byte[] org) {
                return HeaderCodec.encode(org);
            }

            @Override
            public String getSpm() {
                return paramMap.get("spm");
            }

            @Override
            public String getDip() {
                return paramMap.get("dip");
            }

            @Override
            public String getDiv() {
                return paramMap.get("div");
            }

            @Override
            public String getDibv() {
                return paramMap.get("dibv");
            }

            @Override
            public String getDie() {
                return paramMap.get("die");
            }

            @Override
            public String getDid() {
                return paramMap.get("did");
            }

            @Override
            public String getDic() {
                return paramMap.get("dic");
            }

            @Override
            public String getDiu() {
                return paramMap.get("diu");
            }

            @Override
            public String getDiu2() {
                return paramMap.get("diu2");
            }

            @Override
            public String getDiu3() {
                return paramMap.get("diu3");
            }

            @Override
            public String getFrom() {
                return paramMap.get("from");
            }

            @Override
            public String getTid() {
                return paramMap.get("tid");
            }

            @Override
            public String getChannel() {
                return paramMap.get("channel");
            }

            @Override
            public String getCifa() {
                return paramMap.get("cifa");
            }

            @Override
            public String getStepId() {
                return paramMap.get("stepid");
            }

            @Override
            public String getLocScene() {
                return paramMap.get("loc_scene");
            }

            @Override
            public Map<String, String> getExtras() {
                // Returns the live map itself, so changes made through it show up in later calls.
                return extraMap;
            }

            @Override
            public String getAdiu() {
                return paramMap.get("adiu");
            }

            @Override
            public String getAutodiv() {
                return paramMap.get("autodiv");
            }

            @Override
            public String getAppKey() {
                return paramMap.get("appkey");
            }
        };
    }


    /**
     * Returns a SensorFeature carrying the current platform code, with checkDefaultProvider
     * enabled.
     */
    public static SensorFeature createLocationConfig() {

        SensorFeature envInfo = new SensorFeature();
        HeaderConfig.getUid();
        HeaderConfig.getSdkVersion();
        HeaderConfig.getDeviceId();
        HeaderConfig.getDeviceModel();
        envInfo.platform = HeaderConfig.getPlatform();
        HeaderConfig.getProductId();
        HeaderConfig.getProductVersion();

        String locationProviderClassName[] = {"com.amap.location.offline.flp.LocationProvider",
                "com.amap.location.offline.nlp.LocationProvider"
        };

        envInfo.checkDefaultProvider = true;
        new SensorFeature.Callback() {

        };
        return envInfo;
    }
}
