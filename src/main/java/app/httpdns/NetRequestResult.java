/*
 * A mutable holder with no behaviour for a request outcome: a success flag, raw body bytes, URL,
 * content type and multi-valued headers.
 */
package app.httpdns;

import java.util.List;
import java.util.Map;

public class NetRequestResult {
    public boolean success;
    public byte[] bytes;
    public String url;
    public String contentType;
    public Map<String, List<String>> headers;
}
