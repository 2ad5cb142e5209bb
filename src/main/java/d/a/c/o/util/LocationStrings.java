/*
 * Formats location objects as text in two shapes: a bracketed, comma-separated dump of many fields
 * for logging, and a compact '#'-separated record for caching that also carries the platform
 * version and the SDK id. NetworkLocation instances get an extra source segment in the dump.
 * isEmpty is the null-or-zero-length check used for the optional share status.
 */
package d.a.c.o.util;

import d.a.c.o.SdkContext;
import app.header.HeaderConfig;
import app.location.LocationBase;
import app.location.NetworkLocation;
import java.util.Locale;

public class LocationStrings {

    public static String toLocationString(LocationBase location){
        // A null location yields the literal text "null" rather than an empty string.
        if(location == null){
            return "null";
        }
        // Non-network locations keep "null" in the source slot, so the dump always has the same
        // number of fields.
        String sourceInfo = "null";
        if(location instanceof NetworkLocation){
            NetworkLocation loc = (NetworkLocation)location;
            int sourceType2 = loc.getSourceType2();
            String serverTraceId = loc.getServerTraceId();
            boolean otherFilter = loc.getFilterOtherFlag();
            // Example: source type 2, trace id "abc" and flag false give "2#abc#false".
            sourceInfo = sourceType2 + "#" + serverTraceId + "#" + otherFilter;
        }
        return "Location[" + location.getProvider() + "," + location.getLatitude() + "," + location.getLongitude() + "," + location.getBearing() + "," + location.getAltitude() + "," + location.getAccuracy() + ","
                + location.getSpeed() + "," + location.getAddress() + "," + location.getLocationType() + "," + location.getAdCode() + "," + location.getSourceType() + "," + location.getCity() + "," + location.getErrorCode()+ "," + location.isMock() + "," + location.getCellId() +  "," + location.getWifiCount() + "," + location.isFromCache() + "," + location.isGeocoded() + "," + sourceInfo + "," + location.getName() + "]";
    }

    /**
     *
     * @param location
     * @param shareStatus
     * @return
     */
    public static String toCacheString(LocationBase location, String shareStatus) {
        // Unlike toLocationString, a null location gives an empty string here.
        if (location == null) {
            return "";
        }

        // The value stays -1 if the lookup throws (no platform registered yet).
        int serviceCode = -1;
        try {
            serviceCode = SdkContext.getClock().getVersion();
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        sb.append(location.getProvider());
        sb.append("#");
        // Locale.US keeps the decimal separator a dot whatever the default locale; e.g. latitude
        // 39.9042 becomes "39.90420" and accuracy 25.36 becomes "25.4".
        sb.append(String.format(Locale.US, "%.5f", location.getLatitude()));
        sb.append("#");
        sb.append(String.format(Locale.US, "%.5f", location.getLongitude()));
        sb.append("#");
        sb.append(String.format(Locale.US, "%.1f", location.getAccuracy()));
        sb.append("#");
        sb.append(String.format(Locale.US, "%.1f", location.getBearing()));
        sb.append("#");
        sb.append(location.getSpeed());
        sb.append("#");
        sb.append(location.getSatCount());
        sb.append("#");
        sb.append(location.getErrorCode());
        sb.append("#");
        sb.append(serviceCode);
        sb.append("#");
        sb.append(location.getSourceType());
        sb.append("#");
        sb.append(location.getCity());
        sb.append("#");
        sb.append(location.getName());
        sb.append("#");
        // The first GNSS receive time is read with a default of 0 when the key is absent.
        sb.append(location.optLong("gnss_first_rec_time", 0L));
        sb.append("#");
        sb.append(HeaderConfig.getSdkId());
        sb.append("#");
        // The share status is added only when non-empty; otherwise the record ends with the '#'
        // written after the SDK id.
        if (!isEmpty(shareStatus)) {
            sb.append("#");
            sb.append(shareStatus);
        }

        return sb.toString();
    }

    public static boolean isEmpty(String str){
        return str == null || str.length() == 0;
    }

}
