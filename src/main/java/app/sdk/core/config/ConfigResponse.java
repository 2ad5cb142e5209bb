/*
 * Holds the body string of a switches report; toBytes encodes it as UTF-8 afresh on each call,
 * ready to send.
 */
package app.sdk.core.config;

import java.nio.charset.StandardCharsets;

/**
 * One request of the collection switches to the server: the switches' version and the
 * collection state it reports, as the body it sends.
 */
public class ConfigResponse {
    public final String body;

    public ConfigResponse(String body) {
        this.body = body;
    }

    public byte[] toBytes() {
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
