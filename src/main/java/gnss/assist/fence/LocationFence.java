/*
 * Rectangular fence with a name, kind, two threshold values and an inversion flag, built from an
 * encoded comma-separated string. parse decodes it with Codec mode 2 and splits it on commas. It
 * returns null for an empty string, for fewer than eight fields, or on any decoding or number
 * error.
 */
package gnss.assist.fence;

import gnss.engine.Codec;
import app.fence.RectFence;
import logging.Log;
import d.a.c.o.util.LocationStrings;

public class LocationFence extends RectFence {
    public String fenceName;
    public String md5Id = "";
    /**
     * Slope and offset parsed from fields 6 and 7, in that order.
     */
    public double[] thresholds;
    public boolean inverted;
    public int fenceKind;

    public LocationFence(String fenceName, int fenceKind, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude, double[] thresholds, int inverted) {
        super(minLatitude, maxLatitude, minLongitude, maxLongitude);

        this.fenceName = fenceName;
        this.fenceKind = fenceKind;
        this.thresholds = thresholds;
        // Any value other than 1 means not inverted.
        this.inverted = (inverted == 1);
    }

    public static LocationFence parse(String fenceStr) {
        if (LocationStrings.isEmpty(fenceStr))
            return null;

        try {
            /**
             * 最少有8个字段，第9个字段可选：
             * fenceName, fenceKind, 4个边界坐标, thresholdCn0Slope, thresholdCn0Offset, [inverted]
             */
            byte[] decodeBytes = Codec.decode(fenceStr, 2);
            String[] strFields = new String(decodeBytes).split(",");
            if (strFields.length < 8)
                return null;
            String fenceName = strFields[0].trim();
            int fenceKind = Integer.parseInt(strFields[1].trim());

            // Bounds come as minimum latitude, minimum longitude, maximum latitude, maximum
            // longitude, so indices 2 and 4 are latitudes and 3 and 5 longitudes.
            double minLatitude = Double.parseDouble(strFields[2].trim());
            double maxLatitude = Double.parseDouble(strFields[4].trim());

            double minLongitude = Double.parseDouble(strFields[3].trim());
            double maxLongitude = Double.parseDouble(strFields[5].trim());

            // The defaults -0.75 and 30 are always overwritten, since the length check guarantees
            // fields 6 and 7; a malformed number throws and parse returns null.
            double[] shortTermValues = new double[]{-0.75, 30.0};
            shortTermValues[0] = Double.parseDouble(strFields[6].trim());
            shortTermValues[1] = Double.parseDouble(strFields[7].trim());

            int inverted = 0;
            // A ninth field, when present, sets inverted; any further fields are ignored.
            if (strFields.length >= 9)
                inverted = Integer.parseInt(strFields[8].trim());
            return new LocationFence(fenceName, fenceKind, minLatitude, maxLatitude, minLongitude, maxLongitude, shortTermValues, inverted);
        } catch (Exception e) {
            Log.error("gnssalgo", "getLocationFenceFromString" + e.toString());
        }
        return null;
    }
}
