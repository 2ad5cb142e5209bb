/*
 * Receives JSON records with their timestamp and reports its own timestamp.
 */
package app.location.sdk.core.api.recording;

import org.json.JSONObject;

public interface JsonSink {
    void onJson(long timestamp, JSONObject data);
    long getTimestamp();
}
