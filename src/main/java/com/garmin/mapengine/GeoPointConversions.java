/*
 * Static helpers that convert between Android PointF and GeoPoint2d; the first two methods only
 * delegate to the two that do the work.
 */
package com.garmin.mapengine;

import android.graphics.PointF;

import geomath.GeoCoordinateSystem;
import geomath.GeoPoint2d;

public abstract class GeoPointConversions {
    public static final GeoPoint2d pointFToGeoCoordinate(PointF point, GeoCoordinateSystem geoCoordinateSystem) {
        return createGeoCoordinate(point, geoCoordinateSystem);
    }

    public static final PointF pointToGeoCoordinate(GeoPoint2d receiver) {
        return geoCoordinateToPointF(receiver);
    }

    // x holds the longitude and y the latitude.
    public static final GeoPoint2d createGeoCoordinate(PointF point, GeoCoordinateSystem geoCoordinateSystem) {
        // GeoPoint2d takes latitude first here, so y is passed before x.
        return new GeoPoint2d(point.y, point.x, geoCoordinateSystem);
    }

    public static final PointF geoCoordinateToPointF(GeoPoint2d point) {
        // Degrees are narrowed from double to float, so a round trip through PointF can lose
        // precision.
        return new PointF((float) point.getLngDegrees(), (float) point.getLatDegrees());
    }
}
