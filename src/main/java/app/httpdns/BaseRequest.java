/*
 * Describes one outgoing upload for a transport to read. Every detail comes from a subclass's
 * getters, and the class holds no state of its own.
 */
package app.httpdns;

import java.util.Map;

/**
 * A request the SDK's upload transport sends: its address (and IPv6 address), header, parameters
 * or body, the SDK that sends it, and whether its body is left uncompressed.
 */
public abstract class BaseRequest {
    public abstract byte[] getEntityBytes();

    public abstract String getIPV6URL();

    public abstract Map<String, String> getParams();

    public abstract Map<String, String> getRequestHead();

    public abstract String getSDKName();

    public abstract String getURL();

    public abstract boolean isIgnoreGZip();
}
