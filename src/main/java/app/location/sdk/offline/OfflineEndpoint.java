/*
 * Builds the download address once, at class initialization, from the host ApsConfig holds at that
 * moment. A later host change only applies if this public field is set again.
 */
package app.location.sdk.offline;

import app.aps.config.ApsConfig;

/**
 * Where the offline database is downloaded from: the location server's host
 * (ApsConfig.serverHost, which loc.server replaces) unless the cloud config's offline_url names
 * another address.
 */
public class OfflineEndpoint {
    public static String url = "https://" + ApsConfig.serverHost + "/offline";
}
