/*
 * Carries a request's URL, IPv6 URL, headers and body in public fields that callers set directly,
 * and returns them from the BaseRequest getters.
 */
package app.httpdns;

import java.util.Map;

public class NetworkRequest extends BaseRequest {
    public byte[] entityBytes = null;
    public Map<String, String> requestHead = null;
    public String url = "";
    public String ipv6Url = "";

    @Override // app.httpdns.BaseRequest
    public byte[] getEntityBytes() {
        return this.entityBytes;
    }

    @Override // app.httpdns.BaseRequest
    public String getIPV6URL() {
        return this.ipv6Url;
    }

    @Override // app.httpdns.BaseRequest
    public Map<String, String> getParams() {
        // No parameters are supplied; callers get null, not an empty map.
        return null;
    }

    @Override // app.httpdns.BaseRequest
    public Map<String, String> getRequestHead() {
        return this.requestHead;
    }

    @Override // app.httpdns.BaseRequest
    public String getSDKName() {
        return "";
    }

    @Override // app.httpdns.BaseRequest
    public String getURL() {
        return this.url;
    }

    @Override // app.httpdns.BaseRequest
    public boolean isIgnoreGZip() {
        // Fixed at true for every instance, whatever the request holds.
        return true;
    }
}
