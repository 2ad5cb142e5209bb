/*
 * Converts one point through CoordConverter.toGcj into a new DPoint.
 */
package com.autonavi.aps.amapapi.utils;

import android.content.Context;

import com.amap.api.location.DPoint;

import sdk.geo.CoordConverter;

/**
 * Moves a WGS-84 point into the map's coordinate system (GCJ-02).
 */
public class OffsetUtil {

    public static DPoint offset(Context context, DPoint point) {
        double[] gcj = CoordConverter.toGcj(point.getLongitude(), point.getLatitude());
        // toGcj takes longitude first and returns longitude first, while DPoint is built latitude
        // first, so the indices are swapped.
        return new DPoint(gcj[1], gcj[0]);
    }
}
