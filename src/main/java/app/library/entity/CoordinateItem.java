package app.library.entity;

import com.garmin.explore.library.datastore.DbCoordinateSystem;

import java.util.Date;
import java.util.UUID;

/**
 * Latitude and longitude are boxed Doubles, so either can hold null.
 */
public interface CoordinateItem {
    UUID getUuid();

    String getName();

    DbCoordinateSystem getCoordinateSystem();

    Double getLatitude();

    Double getLongitude();

    Date getTimestamp();
}
