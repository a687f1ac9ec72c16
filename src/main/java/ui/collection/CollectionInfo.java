package ui.collection;

import geomath.GeoPoint2d;

import java.util.Date;
import java.util.UUID;

/**
 * Read-only view of a collection item: identity, position, name and date.
 */
public interface CollectionInfo {
    UUID getUuid();

    GeoPoint2d getPosition();

    String getName();

    Date getDate();
}
