package com.garmin.explore.cache.database;

import com.garmin.explore.library.datastore.DbCoordinateSystem;

import java.util.Date;
import java.util.UUID;

/**
 * This read view combines point fields, activity summary values and derived line data. Every
 * numeric getter returns a boxed type, so callers must allow for null. Only isComplete is
 * primitive. The coordinate system applies to the four bounding-rectangle values, which form two
 * corners: NW latitude and longitude, and SE latitude and longitude.
 */
public interface LinePointDerivedRecord {

    /**
     * Gets point's UUID.
     *
     * @return point's UUID
     */
    UUID getUuid();

    /**
     * Gets the date of the line's points these stats were built from.
     *
     * @return date of the line's points these stats were built from
     */
    Date getEditDate();

    /**
     * Get point's name value.
     *
     * @return point's name as a {@link String}
     */
    String getName();

    /**
     * Gets description of the point.
     *
     * @return point's description as a {@link String}.
     */
    String getDescription();

    /**
     * Get point's latitude value.
     *
     * @return point's latitude value
     */
    Double getLatitude();

    /**
     * Get point's longitude value.
     *
     * @return point's longitude value
     */
    Double getLongitude();

    /**
     * Gets point's altitude value.
     *
     * @return point's altitude value
     */
    Double getAltitude();

    /**
     * Get activity's distance.
     *
     * @return activity's distance
     */
    Float getDistance();

    /**
     * Get activity's avg speed.
     *
     * @return activity's avg speed
     */
    Float getAverageSpeed();

    /**
     * Get activity's start date.
     *
     * @return activity's start date
     */
    Date getStartDate();

    /**
     * Gets coordinate system of bounding rectangle latitude and longitude.
     *
     * @return coordinate system of bounding rectangle latitude and longitude
     */
    DbCoordinateSystem getCoordinateSystem();

    /**
     * Get activity's min speed.
     *
     * @return activity's min speed
     */
    Double getMinSpeed();

    /**
     * Get activity's max speed.
     *
     * @return activity's max speed
     */
    Double getMaxSpeed();

    /**
     * Get activity's min altitude.
     *
     * @return activity's min altitude
     */
    Double getMinAltitude();

    /**
     * Get activity's max altitude.
     *
     * @return activity's max altitude
     */
    Double getMaxAltitude();

    /**
     * Get activity's elevation gain.
     *
     * @return activity's elevation gain
     */
    Double getElevationGain();

    /**
     * Get activity's distance display value.
     *
     * @return activity's distance display value
     */
    Float getDistanceValue();

    /**
     * Gets whether this point is complete.
     *
     * @return {@code true} if point is complete
     */
    boolean isComplete();

    /**
     * Gets the number of points.
     *
     * @return number of points
     */
    Integer getPointCount();

    /**
     * Gets a bounding rectangle NW latitude coordinate.
     *
     * @return bounding rectangle NW latitude coordinate
     */
    Double getBoundingRectNwLat();

    /**
     * Gets a bounding rectangle NW longitude coordinate.
     *
     * @return bounding rectangle NW longitude coordinate
     */
    Double getBoundingRectNwLon();

    /**
     * Gets a bounding rectangle SE latitude coordinate.
     *
     * @return bounding rectangle SE latitude coordinate
     */
    Double getBoundingRectSeLat();

    /**
     * Gets a bounding rectangle SE longitude coordinate.
     *
     * @return bounding rectangle SE longitude coordinate
     */
    Double getBoundingRectSeLon();
}
