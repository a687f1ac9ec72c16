/*
 * Read-only view of one tracking point, giving its unit, session, timestamp, position, motion and
 * fix details. Latitude, longitude, altitude, course and speed are boxed Doubles, so callers must
 * allow null for any of them, while the id is a primitive long. Defaults is a member-less
 * singleton exposed as DEFAULT.
 */
package com.garmin.explore.database.inreach.livetrack;

import com.garmin.explore.devicedefs.smart.GpsFixType;
import com.garmin.explore.devicedefs.smart.LocationData;
import com.garmin.explore.devicedefs.smart.TrackingPointInfo;
import com.garmin.explore.devicedefs.smart.TrackingState;

import app.device.UnitId;

import java.util.Date;
import java.util.UUID;

public interface InReachTrackPoint {
    public static final class Defaults {
        public static final Defaults INSTANCE;

        static {
            INSTANCE = new Defaults();
        }
    }

    public static final Defaults DEFAULT = Defaults.INSTANCE;

    Double getAltitude();

    GpsFixType getGpsFix();

    long getId();

    Date getTimestamp();

    LocationData.DataType getDataType();

    UUID getSessionUuid();

    Double getCourse();

    UnitId getUnitId();

    Double getLatitude();

    Double getLongitude();

    TrackingState getTrackingState();

    Double getSpeed();

    TrackingPointInfo.PointType getPointType();
}
