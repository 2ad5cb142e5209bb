/*
 * Reads HeaderConfig's platform code on every call and keeps no copy, so a change there shows here
 * at once.
 */
package app.sdk.core.common.env;

import app.header.HeaderConfig;

/**
 * The SDK's global settings as the collection strategy reads them: the platform code that
 * SdkInit sets in HeaderConfig.
 */
public class GlobalConfig {

    public static byte getPlatform() {
        return HeaderConfig.getPlatform();
    }
}
