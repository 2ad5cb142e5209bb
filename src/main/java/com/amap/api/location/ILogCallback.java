/*
 * One abstract method, so a lambda can implement it.
 */
package com.amap.api.location;

/**
 * Told each log line the location service writes, with its time (ms).
 */
public interface ILogCallback {
    void onLogCallback(String message, long time);
}
