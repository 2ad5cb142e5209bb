package com.amap.api.location;

/**
 * A caller's sensor listener, registered with the location service while a request enables the
 * sensors.
 */
public interface ISensorListenerDelegate {
}
