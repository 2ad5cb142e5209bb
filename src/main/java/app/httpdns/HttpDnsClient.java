/*
 * Resolves domain names over HTTPS: fetchServerIps gets a list of service addresses from a
 * schedule endpoint, and resolveHost asks one of those addresses for a domain's IPv4 and IPv6
 * answers. Both go through sendRequest, which sends a GET with a fixed Host header, checks the
 * server certificate against that same name, and reads at most 1 MiB of body. A non-200 reply is
 * logged with redacted diagnostics and thrown as HttpStatusException. Checked exceptions leave
 * through sneakyThrow without being declared.
 */
package app.httpdns;

import logging.Log;

import android.annotation.TargetApi;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(21)
public final class HttpDnsClient {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Tried in this array order by fetchServerIps; the logged endpointIndex equals the array
     * index, and the index equal to the array length means the fallback host name.
     */
    public static final String[] SERVER_IPS = {
            "203.107.1.1",
            "203.107.1.97",
            "203.107.1.100",
            "203.119.238.240",
            "106.11.25.239",
            "59.82.99.47"
    };

    /**
     * Supplies the account id used in request paths and the connect and read timeouts; the
     * constructor rejects null.
     */
    public final HttpDnsConfig config;

    public HttpDnsClient(HttpDnsConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("HTTPDNS config is required");
        }
        this.config = config;
    }

    /**
     * Makes up to seven attempts and returns the first non-empty address list. An attempt that
     * fails or returns no addresses moves on to the next endpoint. If all attempts end this way,
     * it throws the most recent failure, even when later attempts succeeded with empty lists, or
     * IllegalStateException if none failed.
     */
    public final List<String> fetchServerIps() {
        // For account id "123" the path is "/123/ss?region=cn".
        String path = "/" + config.getAccountId() + "/ss?region=cn";
        Exception lastError = null;
        // The fixed IPs are tried first, the host name last.
        for (int i = 0; i <= SERVER_IPS.length; i++) {
            String endpoint = i < SERVER_IPS.length ? SERVER_IPS[i] : "resolvers-cn.httpdns.aliyuncs.com";
            try {
                // Every endpoint is sent the same Host header and certificate name, whichever
                // address the connection goes to.
                JSONObject body = new JSONObject(
                        sendRequest(endpoint, path, "resolvers.httpdns.aliyuncs.com", "schedule"));
                List<String> ipv4 = parseIps(body.optJSONArray("service_ip"), false);
                List<String> ipv6 = parseIps(body.optJSONArray("service_ipv6"), true);
                // The returned list holds both IPv4 and IPv6 service addresses.
                List<String> services = ipv4;
                // parseIps returns a new ArrayList, so appending to it is allowed; the result
                // lists IPv4 addresses first, then IPv6.
                services.addAll(ipv6);
                if (!services.isEmpty()) {
                    return services;
                }
            } catch (Exception failure) {
                lastError = failure;
                logError("HTTPDNS schedule endpoint request failed endpointIndex=" + i, lastError);
            }
        }
        throw sneakyThrow(lastError == null ? new IllegalStateException("empty HTTPDNS service list") : lastError);
    }

    // IOException covers the TLS failures that sendRequest rethrows and HttpDnsService catches.
    public final DnsResult resolveHost(String serviceIp, String domain) throws
            IOException, JSONException {
        Log.debug("HTTPDNS", "HTTPDNS resolve protocol=m0", false);
        // URLEncoder turns spaces into "+", which is rewritten to "%20"; e.g. account "123" and
        // domain "a b.com" give "/v2/d?id=123&m=0&dn=a%20b.com&q=4,6".
        String path = "/v2/d?id=" + config.getAccountId() + "&m=0&dn=" +
                URLEncoder.encode(domain, "UTF-8").replace("+", "%20") + "&q=4,6";
        // The connection goes to serviceIp, while the Host header and certificate check use this
        // fixed address.
        String body = sendRequest(serviceIp, path, "203.107.1.1", "resolve");
        JSONObject root = new JSONObject(body);
        // A missing code counts as rejection too, because optString returns an empty string.
        if (!"success".equals(root.optString("code"))) {
            throw new IllegalStateException("HTTPDNS resolve rejected");
        }
        // A reply without mode is accepted; a present mode that is not 0, or not numeric (read as
        // -1), is rejected.
        if (root.has("mode") && root.optInt("mode", -1) != 0) {
            throw new IllegalStateException("HTTPDNS plaintext mode mismatch");
        }
        // Null or JSON-null data means no records and yields the shared empty result, not an
        // error.
        Object data = root.opt("data");
        if (data == null || data == JSONObject.NULL) {
            return DnsResult.empty();
        }
        if (!(data instanceof JSONObject)) {
            throw new IllegalStateException("HTTPDNS plaintext data type mismatch");
        }
        JSONArray answers = ((JSONObject) data).optJSONArray("answers");
        if (answers == null || answers.length() == 0) {
            return DnsResult.empty();
        }
        // Only the first answer whose dn equals the requested domain, ignoring case, is used; with
        // no match the result is empty.
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.optJSONObject(i);
            if (answer != null && domain.equalsIgnoreCase(answer.optString("dn"))) {
                // A missing v4 or v6 object becomes IpAnswer.EMPTY, giving an empty list and TTL 0
                // for that family.
                IpAnswer ipv4 = parseAnswer(answer.optJSONObject("v4"), false);
                IpAnswer ipv6 = parseAnswer(answer.optJSONObject("v6"), true);
                return new DnsResult(ipv4.ips, ipv4.ttl, ipv6.ips, ipv6.ttl);
            }
        }
        return DnsResult.empty();
    }

    /**
     * Returns the response body on HTTP 200. Any other status reads the Date header and error body
     * for a debug log, then throws HttpStatusException. Every throwable is rethrown as the same
     * object, and the finally block closes whichever stream was opened and disconnects.
     */
    public final String sendRequest(String endpoint, String path, String ip, String operationKind) {
        String diagnosticFailure = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        String serverDate = null;
        long serverDateEpochMs = -1L;
        // The wall-clock start appears in the log, while elapsedRealtime measures duration because
        // it is monotonic and unaffected by clock changes.
        final long deviceRequestStartEpochMs = System.currentTimeMillis();
        final long deviceRequestStartElapsedMs = SystemClock.elapsedRealtime();
        try {
            Log.debug("HTTPDNS", "HTTPDNS request kind=" + operationKind + " endpoint=" + endpoint, false);
            URL url = new URL("https", endpoint, path);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply fails as a non-200 status.
            connection.setInstanceFollowRedirects(false);
            // An IPv6 literal is bracketed for the Host header, e.g. "::1" becomes "[::1]".
            String requestHost = ip.indexOf(':') >= 0 ? "[" + ip + "]" : ip;
            connection.setRequestProperty("Host", requestHost);
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (defaultVerifier == null) {
                throw new IllegalArgumentException("certificate identity and verifier are required");
            }
            // PinnedHostnameVerifier passes ip, not the reported hostname, to the default
            // verifier, so the certificate must match ip even though the URL host is endpoint.
            connection.setHostnameVerifier(new PinnedHostnameVerifier(defaultVerifier, ip));
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                long deviceResponseEpochMs = System.currentTimeMillis();
                long deviceElapsedMs = Math.max(0L,
                        SystemClock.elapsedRealtime() - deviceRequestStartElapsedMs);
                // A failure reading the headers or the error body is only recorded by type in
                // diagnosticFailure, so the HttpStatusException below is still thrown.
                try {
                    serverDate = connection.getHeaderField("Date");
                    serverDateEpochMs = connection.getHeaderFieldDate("Date", -1L);
                } catch (Exception ignore) {
                    diagnosticFailure = formatFailure(diagnosticFailure, ignore);
                }
                String errorBody = null;
                try {
                    // Stored in inputStream so that the finally block also closes the error
                    // stream.
                    inputStream = connection.getErrorStream();
                    if (inputStream != null) {
                        errorBody = readBody(inputStream);
                    }
                } catch (Exception ignore) {
                    diagnosticFailure = formatFailure(diagnosticFailure, ignore);
                }
                Log.debug("HTTPDNS", "HTTPDNS response rejected " +
                        describeResponse(operationKind, responseCode, serverDate, serverDateEpochMs,
                                deviceRequestStartEpochMs, deviceResponseEpochMs, deviceElapsedMs,
                                errorBody) +
                        (diagnosticFailure == null ? "" :
                                " diagnosticFailure=" + diagnosticFailure), false);
                throw new HttpStatusException(responseCode);
            }
            inputStream = connection.getInputStream();
            return readBody(inputStream);
        } catch (Throwable failure) {
            // Because sneakyThrow throws the original object, an IOException from connect reaches
            // resolveHost's callers as declared, and HttpStatusException stays as thrown.
            throw sneakyThrow(failure);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignore) {
                    logError("HTTPDNS response input close failed", ignore);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads in 4096-byte chunks and decodes the bytes as UTF-8. A body of exactly 1,048,576 bytes
     * is accepted; one byte more throws before the excess is written. The caller closes
     * inputStream.
     */
    public static String readBody(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            int total = 0;
            while ((read = inputStream.read(buffer)) != -1) {
                total += read;
                if (total > 1024 * 1024) {
                    throw new IllegalStateException("HTTPDNS response too large");
                }
                outputStream.write(buffer, 0, read);
            }
            return new String(outputStream.toByteArray(), UTF8);
        } finally {
            try {
                outputStream.close();
            } catch (Throwable ignore) {
                logError("HTTPDNS response output close failed", ignore);
            }
        }
    }

    public static List<String> parseIps(JSONArray values, boolean ipv6) {
        if (values == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            String ip = values.optString(i, "").trim();
            if (HttpDnsService.isIpLiteral(ip) && (ip.indexOf(':') >= 0) == ipv6) {
                result.add(ip);
            }
        }
        return result;
    }

    public static IpAnswer parseAnswer(JSONObject value, boolean ipv6) {
        if (value == null) {
            return IpAnswer.EMPTY;
        }
        // A missing TTL becomes 0, and a negative TTL is clamped to 0.
        return new IpAnswer(parseIps(value.optJSONArray("ips"), ipv6),
                Math.max(0L, value.optLong("ttl", 0L)));
    }

    public static void logError(String message, Throwable failure) {
        // Logs only the exception type, plus the status for HttpStatusException, never its
        // message.
        Log.debug("HTTPDNS", message + " " + describeThrowable(failure), false);
    }

    public static String describeResponse(
            String operationKind,
            int statusCode,
            String serverDate,
            long serverDateEpochMs,
            long deviceRequestStartEpochMs,
            long deviceResponseEpochMs,
            long deviceElapsedMs,
            String errorBody) {
        // Builds a single-line key=value summary. The clock offset uses the request midpoint:
        // start 1000, elapsed 300 and server date 2000 give midpoint 1150 and offset 850. A server
        // date of -1, the getHeaderFieldDate default for a missing or unparsable header, prints
        // "unavailable".
        long safeElapsedMs = Math.max(0L, deviceElapsedMs);
        StringBuilder message = new StringBuilder();
        message.append("kind=").append(sanitizeForLog(operationKind))
                .append(" status=").append(statusCode)
                .append(" serverDate=").append(sanitizeForLog(serverDate))
                .append(" serverDateEpochMs=");
        if (serverDateEpochMs < 0L) {
            message.append("unavailable");
        } else {
            // The clock offset is measured against the midpoint of the request.
            long midpointEpochMs = deviceRequestStartEpochMs + safeElapsedMs / 2L;
            message.append(serverDateEpochMs)
                    .append(" estimatedClockOffsetMs=")
                    .append(serverDateEpochMs - midpointEpochMs);
        }
        message.append(" deviceRequestStartEpochMs=").append(deviceRequestStartEpochMs)
                .append(" deviceResponseEpochMs=").append(deviceResponseEpochMs)
                .append(" elapsedMs=").append(safeElapsedMs);

        String errorCode = null;
        String errorMessage = null;
        // Lowercase keys are tried before capitalized ones; a body that is not JSON leaves both
        // values null, which print as "unavailable".
        if (errorBody != null && !errorBody.trim().isEmpty()) {
            try {
                JSONObject json = new JSONObject(errorBody);
                errorCode = json.optString("code", null);
                if (errorCode == null || errorCode.trim().isEmpty()) {
                    errorCode = json.optString("Code", null);
                }
                errorMessage = json.optString("message", null);
                if (errorMessage == null || errorMessage.trim().isEmpty()) {
                    errorMessage = json.optString("Message", null);
                }
            } catch (Exception ignore) {
            }
        }
        message.append(" errorCode=").append(sanitizeForLog(errorCode))
                .append(" errorMessage=").append(sanitizeForLog(errorMessage));
        return message.toString();
    }

    /**
     * Null or blank input returns "unavailable". Otherwise tabs and line breaks become spaces to
     * keep the entry on one line. URLs, values of s, enc and signature parameters, hex runs of 24+
     * characters and base64-like runs of 32+ characters are redacted, and the result is cut to 160
     * characters plus "...". E.g. "a=1&s=abc" becomes "a=1&s=<redacted>".
     */
    public static String sanitizeForLog(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "unavailable";
        }
        String safeValue = value.replace('\r', ' ')
                .replace('\n', ' ')
                .replace('\t', ' ')
                .trim()
                .replaceAll("(?i)https?://\\S+", "<url-redacted>")
                .replaceAll("(?i)(^|[?&\\s])(s|enc|signature)=([^&\\s]+)", "$1$2=<redacted>")
                .replaceAll("\\b[0-9a-fA-F]{24,}\\b", "<token-redacted>")
                .replaceAll("\\b[A-Za-z0-9+/=_-]{32,}\\b", "<token-redacted>");
        return safeValue.length() > 160 ? safeValue.substring(0, 160) + "..." : safeValue;
    }

    public static String formatFailure(String current, Exception failure) {
        String type = failure.getClass().getSimpleName();
        // Appends simple class names in order, e.g. "IOException" then
        // "IOException,NullPointerException".
        return current == null ? type : current + "," + type;
    }

    public static String describeThrowable(Throwable failure) {
        // A null argument gives "type=unknown"; an HTTP failure gives e.g.
        // "type=HttpStatusException status=503".
        String type = failure == null ? "unknown" : failure.getClass().getSimpleName();
        StringBuilder message = new StringBuilder("type=").append(type);
        if (failure instanceof HttpStatusException) {
            message.append(" status=").append(((HttpStatusException) failure).statusCode);
        }
        return message.toString();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" so the
        // compiler sees the branch end.
        throw (T) thrown;
    }

    /**
     * Immutable result of resolveHost; EMPTY is one shared instance used for every no-answer case.
     */
    public static final class DnsResult {
        public static final DnsResult EMPTY = new DnsResult(
                Collections.<String>emptyList(), 0L, Collections.<String>emptyList(), 0L);

        public final List<String> ipv4Addresses;
        public final long ipv4Ttl;
        public final List<String> ipv6Addresses;
        public final long ipv6Ttl;

        public DnsResult(List<String> ipv4Addresses, long ipv4Ttl,
                  List<String> ipv6Addresses, long ipv6Ttl) {
            // Copies are wrapped as unmodifiable, so later changes to the caller's lists, such as
            // those from parseIps, do not show here.
            this.ipv4Addresses = Collections.unmodifiableList(new ArrayList<>(ipv4Addresses));
            this.ipv4Ttl = ipv4Ttl;
            this.ipv6Addresses = Collections.unmodifiableList(new ArrayList<>(ipv6Addresses));
            this.ipv6Ttl = ipv6Ttl;
        }

        public static DnsResult empty() {
            return EMPTY;
        }
    }

    /**
     * Unlike DnsResult, stores the given list without copying it.
     */
    public static final class IpAnswer {
        public static final IpAnswer EMPTY = new IpAnswer(Collections.<String>emptyList(), 0L);

        public final List<String> ips;
        public final long ttl;

        public IpAnswer(List<String> ips, long ttl) {
            this.ips = ips;
            this.ttl = ttl;
        }
    }

    /**
     * Unchecked, so it passes through sendRequest's callers without being declared;
     * describeThrowable reads statusCode from it.
     */
    public static final class HttpStatusException extends IllegalStateException {
        public final int statusCode;

        public HttpStatusException(int statusCode) {
            super("HTTPDNS HTTP status " + statusCode);
            this.statusCode = statusCode;
        }
    }
}
