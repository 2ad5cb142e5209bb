/*
 * One shared instance whose flush goes straight to LogDispatcher.flush; getInstance ignores its
 * argument and always returns that instance.
 */
package app.httpdns;

import app.logging.LogDispatcher;

/**
 * The SDK's log, by the SDK's name: flushed when the location service stops.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance(String sdkInfo) {
        return INSTANCE;
    }

    public void flush() {
        LogDispatcher.flush();
    }
}
