/*
 * Models an outgoing message as a Header for transport options, a Params for query options, and a
 * raw body. Each Header and Params setter updates its typed field and mirrors it into that
 * object's own paramsMap, so the map reflects setter calls rather than direct field writes.
 * Header's two encryption setters share one three-character "et" flag string, so their calls
 * combine instead of overwriting each other.
 */
package com.autonavi.aps.protocol.aps.request.model.message;

import com.autonavi.aps.protocol.aps.common.base.BaseMessage;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.ResponseCtrl;
import com.autonavi.aps.protocol.aps.request.model.fields.RgeoLanguage;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

import java.util.HashMap;
import java.util.Map;

public class RequestMessage extends BaseMessage {


    public static class Header {

        public ResponseCtrl responseCtrl = new ResponseCtrl();

        public boolean responseXxteaEncrypted = false;

        // 请求数据是否需要加密
        public boolean requestXxteaEncrypted = false;

        // 是否压缩请求的数据
        public boolean requestGzipped = false;

        // 是否压缩响应的数据
        public boolean responseGzipped = false;

        // appip 各来源字段的优先级表（构造后不保留）
        static {
            new HashMap<String, Integer>() {{
                put("appip", 0);
                put("x-forwarded-for", 1);
                put("proxy-client-ip", 2);
                put("wl-proxy-client-ip", 3);
            }};
        }

        public Map<String, String> paramsMap = new HashMap<String, String>();

        public int currAppipPriority = 99;//默认最小优先级

        /**
         * Creates "et" as "100" if absent, then writes index 2 (the response flag) and, when
         * enabling, index 0; disabling never clears index 0. Example: starting fresh, true gives
         * "101", then false gives "100". Assumes any existing "et" has at least three characters.
         */
        public Header setResponseXxteaEncrypted(boolean responseXxteaEncrypted) {
            this.responseXxteaEncrypted = responseXxteaEncrypted;
            if (!paramsMap.containsKey("et")) {
                paramsMap.put("et", "100");
            }
            if (responseXxteaEncrypted) {
                char[] chars = paramsMap.get("et").toCharArray();
                chars[2] = '1';
                chars[0] = '1';
                paramsMap.put("et", new String(chars));
            } else {
                char[] chars = paramsMap.get("et").toCharArray();
                chars[2] = '0';
                paramsMap.put("et", new String(chars));
            }
            return this;
        }

        public boolean isRequestGzipped() {
            return requestGzipped;
        }

        /**
         * Same scheme as the response setter but on index 1. Example:
         * setRequestXxteaEncrypted(true) then setResponseXxteaEncrypted(true) yields "111"; a
         * later setRequestXxteaEncrypted(false) yields "101", since index 0 stays set.
         */
        public Header setRequestXxteaEncrypted(boolean requestXxteaEncrypted) {
            this.requestXxteaEncrypted = requestXxteaEncrypted;
            if (!paramsMap.containsKey("et")) {
                paramsMap.put("et", "100");
            }
            if (requestXxteaEncrypted) {
                char[] chars = paramsMap.get("et").toCharArray();
                chars[1] = '1';
                chars[0] = '1';
                paramsMap.put("et", new String(chars));
            } else {
                char[] chars = paramsMap.get("et").toCharArray();
                chars[1] = '0';
                paramsMap.put("et", new String(chars));
            }
            return this;
        }

        /**
         * The flag is the presence of "gzipped" with value "1"; false removes the key rather than
         * storing "0".
         */
        public Header setRequestGzipped(boolean requestGzipped) {
            this.requestGzipped = requestGzipped;
            if (requestGzipped) {
                paramsMap.put("gzipped", "1");
            } else {
                paramsMap.remove("gzipped");
            }
            return this;
        }

        /**
         * Mirrors the flag as "accept-encoding" = "gzip", removing the key when false.
         */
        public Header setResponseGzipped(boolean responseGzipped) {
            this.responseGzipped = responseGzipped;
            if (responseGzipped) {
                paramsMap.put("accept-encoding", "gzip");
            } else {
                paramsMap.remove("accept-encoding");
            }
            return this;
        }

        @Override
        public String toString() {
            // The responseEncrypted, appIP, isSupporToMac, osInfo and host entries are fixed text,
            // not read from any field.
            return "Header{" +
                    "responseCtrl=" + responseCtrl +
                    ", responseEncrypted=false" +
                    ", responseXxteaEncrypted=" + responseXxteaEncrypted +
                    ", requestXxteaEncrypted=" + requestXxteaEncrypted +
                    ", requestGzipped=" + requestGzipped +
                    ", responseGzipped=" + responseGzipped +
                    ", appIP='null'" +
                    ", isSupporToMac=false" +
                    ", osInfo='null'" +
                    ", host='null'" +
                    ", paramsMap=" + paramsMap +
                    ", currAppipPriority=" + currAppipPriority +
                    '}';
        }
    }

    public static class Params {

        /**
         * Changes only through setVersion or direct assignment; direct assignment leaves the "ver"
         * entry in paramsMap as it was.
         */
        public Version version = Version.UNKNOWN;

        public FormatType responseType = FormatType.XML;

        public RgeoLanguage rgeoLanguage = RgeoLanguage.CHINESE;

        public Map<String, String> paramsMap = new HashMap<String, String>();

        public Version getVersion() {
            return version;
        }

        /**
         * Stores the version even when null, but writes "ver" only for versions above V30 by float
         * value; e.g. null or V30 removes "ver", while a later version stores its toString().
         */
        public Params setVersion(Version version) {
            this.version = version;
            if (version == null || version.toFloat() <= Version.V30.toFloat()) {
                paramsMap.remove("ver");
            } else {
                paramsMap.put("ver", version.toString());
            }
            return this;
        }

        /**
         * Null removes "rt" instead of storing it. The XML default on responseType is not in
         * paramsMap until this setter is called.
         */
        public Params setResponseType(FormatType responseType) {
            this.responseType = responseType;
            if (responseType == null) {
                paramsMap.remove("rt");
            } else {
                paramsMap.put("rt", responseType.toString());
            }
            return this;
        }

        /**
         * Returns null for keys never set, including "ver" at V30 or below.
         */
        public String getParam(String key) {
            return paramsMap.get(key);
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    ", responseType=" + responseType +
                    ", rgeoLanguage=" + rgeoLanguage +
                    ", samsungSkyhookQ=false" +
                    ", paramsMap=" + paramsMap +
                    '}';
        }
    }

    /**
     * Start fresh per instance; setHeader and setParams replace them by reference.
     */
    public Header header = new Header();
    public Params params = new Params();

    /**
     * 发送内容
     */
    public byte[] body;

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public Params getParams() {
        return params;
    }

}
