/*
 * Declares the calls a location service takes: its scene and custom id, events forwarded with
 * error code, time in milliseconds and session, log flushing, the app's foreground state, adding
 * and removing satellite and sensor delegates, whether location is enabled, and stop. It keeps no
 * state of its own.
 */
package app.httpdns;

import com.amap.api.location.IGnssSatelliteListenerDelegate;
import com.amap.api.location.ISensorListenerDelegate;

/**
 * The location service behind the client's location sources (LocationServiceAdapter): its scene,
 * events, satellite and sensor listeners, and its end.
 */
public interface LocationService {
    void setScene(int scene);
    void forwardEvent(int eventCode, int errorCode, long timestampMs, long sessionId, String detail);
    void setCustomId(String customId);
    void flushLogs();
    void notifyAppStatus(boolean foreground);
    void addSatelliteListener(IGnssSatelliteListenerDelegate delegate);
    void removeSatelliteListener(IGnssSatelliteListenerDelegate delegate);
    void addSensorListener(ISensorListenerDelegate delegate);
    void removeSensorListener(ISensorListenerDelegate delegate);
    boolean isLocationEnabled();
    void stop();
}
