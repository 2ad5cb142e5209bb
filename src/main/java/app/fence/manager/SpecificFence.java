/*
 * Rectangular fence parsed from one JSON line of a fence file. It carries a poi, a locator type
 * that groups fences into slots, and a list of locators to run inside it. Fences order by the
 * distance last stored by updateDistance, which the loader uses to keep the nearest ones.
 */
package app.fence.manager;

import app.fence.RectFence;
import logging.Log;
import d.a.c.o.util.GeoMath;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.TextCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecificFence extends RectFence implements Comparable {
    public static class FenceLocator {
        public String locatorCode;
        public String locatorScene;
        public int locatorIod;
        /**
         * Read from the entry's "pri" field. It drives both the start order and the level used to
         * stop lower-priority locators.
         */
        public int locatorPriority;

        @Override
        public String toString() {
            return "#" + locatorCode + "," + locatorIod + "," + locatorScene + "," + locatorPriority;
        }
    }

    public List<FenceLocator> locators = new ArrayList<>();
    public int locatorType;
    public String poi;
    public double distance;

    public SpecificFence(double midLat, double midLng, double deltaLat, double deltaLng) {
        super(midLat, midLng, deltaLat, deltaLng);
    }

    /**
     * Returns null for an empty or non-object line, for a missing or empty locator array, and for
     * any exception while reading. A non-object element in the array makes item null, and that
     * throw is caught here as well.
     */
    public static SpecificFence parse(String line) {
        line = TextCodec.normalize(line);
        if (LocationStrings.isEmpty(line) || !line.startsWith("{")) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(line);
            double littleLat = root.optDouble("minLat");
            double littleLng = root.optDouble("minLon");
            double bigLat = root.optDouble("maxLat");
            double bigLng = root.optDouble("maxLon");

            JSONArray locator = root.optJSONArray("locator");
            final int size = locator == null ? 0 : locator.length();
            if (size == 0) {
                Log.warn("IndoorFence", "围栏locator字段为空:" + line);
                return null;
            }
            // The four bounds are passed to the RectFence constructor in the order minLat, minLon,
            // maxLat, maxLon.
            SpecificFence fence = new SpecificFence(littleLat, littleLng, bigLat, bigLng);

            fence.poi = root.optString("poi");
            // The locatorType defaults to 1 when absent, which puts the fence into the type-1 slot
            // of SpecificFenceManager.
            fence.locatorType = root.optInt("locatorType", 1);
            for (int i = 0; i < size; i++) {
                JSONObject item = locator.optJSONObject(i);

                FenceLocator code = new FenceLocator();
                code.locatorCode = item.optString("code");
                code.locatorIod = item.optInt("iod");
                code.locatorScene = item.optString("scene");
                code.locatorPriority = item.optInt("pri");
                fence.locators.add(code);
            }

            // The comparator puts higher pri first. For example, pris 1, 3, 2 become 3, 2, 1.
            Collections.sort(fence.locators, new Comparator<FenceLocator>() {
                @Override
                public int compare(FenceLocator one, FenceLocator other) {
                    return Integer.compare(other.locatorPriority, one.locatorPriority);
                }
            });
            return fence;
        } catch (Exception ex) {
            Log.reportException(ex);
        }
        return null;
    }

    public int compareDistance(SpecificFence other) {
        return Double.compare(distance, other.distance);
    }

    /**
     * The result is stored, not returned, so compareTo only reflects the last position passed in.
     */
    public void updateDistance(double latE6, double lngE6) {
        distance = GeoMath.getDistance(latE6, lngE6, left, top);
    }

    /**
     * The cast fails for any object that is not a SpecificFence. Equal distances compare as 0, so
     * Collections.sort keeps their file order.
     */
    @Override
    public int compareTo(Object another) {
        return compareDistance((SpecificFence) another);
    }

    @Override
    public String toString() {
        return "SpecificFence{" +
                "amapID='" + poi + '\'' +
                ", locators=" + locators +
                ", distance=" + distance +
                ", mLittleLat=" + left +
                ", mBigLat=" + right +
                ", mLittleLng=" + top +
                ", mBigLng=" + bottom +
                '}';
    }
}
