/*
 * Builds the "commonparmeter" query fragment. A fixed set of device and app fields, plus any
 * caller entries, is joined as key=value pairs. The result is encrypted with SdkContext's cipher
 * in mode 1, encoded by Codec in mode 2, and URL-encoded. buildOaidParam runs the same pipeline on
 * the single oaid field. Either method returns "&commonparmeter=" with an empty value if anything
 * throws, and both add a sourcefrom marker when the platform code is 8.
 */
package app.net.http;

import d.a.c.o.SdkContext;
import gnss.engine.Codec;
import app.header.HeaderConfig;

import java.net.URLEncoder;
import java.util.Map;

public class RequestParams2 {
    /**
     * Caller entries are appended after the fixed fields in the map's iteration order, with keys
     * and values unescaped before encryption. A null map adds nothing.
     */
    public static String buildCommonParams(Map<String, String> m) {
    StringBuilder sb;String r="";
    try {
        // 创建StringBuilder并添加常用参数
        sb = new StringBuilder();
        // HeaderConfig's getter names differ from the values they hold: each field is read from the
        // getter that returns its value, as ModelLoader's common parameters do.
        sb.append("model=").append(HeaderConfig.getOaid());
        sb.append("&brand=").append(HeaderConfig.getImei());
        sb.append("&osinfo=").append("android" + HeaderConfig.getBssid());
        sb.append("&osVer=").append(HeaderConfig.getSdkInt());
        sb.append("&appName=").append(HeaderConfig.getAppName());
        sb.append("&packageName=").append(HeaderConfig.getPackageName());
        sb.append("&diu=").append(HeaderConfig.getSdkVersion());
        sb.append("&imsi=").append(HeaderConfig.getImsi());
        sb.append("&productVerion=").append(HeaderConfig.getProductVersion());
        sb.append("&colVer=").append(HeaderConfig.getCollectorVersion());
        sb.append("&utdid=").append(HeaderConfig.getDeviceModel());
        sb.append("&adiu=").append(HeaderConfig.getUid());
        sb.append("&sn=").append(HeaderConfig.getSsid());
        sb.append("&oaid=").append(HeaderConfig.getToken());
        // Any exception thrown while reading this chain or the other values is caught below and
        // yields an empty parameter value.
        sb.append("&networkOperator=").append(SdkContext.getTelephony().getSimInfo().getOperator());
        sb.append("&src=").append(HeaderConfig.getPlatformName());
        sb.append("&license=").append(HeaderConfig.getProductVersion());
        sb.append("&productId=").append(HeaderConfig.getProductId());
        sb.append("&mapkey=").append(HeaderConfig.getAppKey());

        // 添加自定义参数
        if (m != null) {
            for (Map.Entry<String, String> entry : m.entrySet()) {
                sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        // 加密并编码
        r = Codec.encode(SdkContext.getCipher().encrypt(sb.toString().getBytes("UTF-8"), 1), 2);

        // URL编码
        r = URLEncoder.encode(r, "UTF-8");

        // 特定产品ID添加特殊标记
        if (HeaderConfig.getPlatform() == 8) {
            // Appended after URL encoding, so its & and = stay literal and form a separate query
            // parameter.
            r = r + "&sourcefrom=loadrunner_test";
        }

    } catch (Exception e) {
        r="";
    }

    return "&commonparmeter=" + r;
}
    public static void logParam(String param){
    }
    /**
     * Same encrypt, encode and URL-encode steps as buildCommonParams, but for the oaid field alone
     * and with no caller entries.
     */
    public static String buildOaidParam() {
        // 创建StringBuilder并添加OAID参数
        StringBuilder sb = new StringBuilder();
        sb.append("oaid=").append(HeaderConfig.getToken());

        // 加密并编码
        String encryptedParams = "";
        try {
            encryptedParams = Codec.encode(
                    SdkContext.getCipher().encrypt(sb.toString().getBytes("UTF-8"), 1), 2);

            // URL编码
            String encodedString = URLEncoder.encode(encryptedParams, "UTF-8");

            // 调用logParam方法并保存加密后的字符串
            logParam(encodedString);

            // 特定产品ID添加特殊标记
            encryptedParams = encodedString;
            if(HeaderConfig.getPlatform() == 8) {
                encryptedParams =  encryptedParams + "&sourcefrom=loadrunner_test";
            }

        } catch (Exception e) {
            // 出错时返回空参数
            encryptedParams = "";
        }

        // 返回构建的OAID参数
        return "&commonparmeter=" + encryptedParams;
    }

}
