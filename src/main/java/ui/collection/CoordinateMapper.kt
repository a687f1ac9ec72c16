/*
 * Converts a stored coordinate item into a GeoPoint2d in the item's converted coordinate system,
 * or null when either latitude or longitude is missing.
 */
package ui.collection

import app.library.entity.CoordinateItem
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import geomath.GeoPoint2d

/**
 * Map DB entity to UI model
 */
internal fun toCoordinate(dbEntity: CoordinateItem): GeoPoint2d? {
    val latitude = dbEntity.latitude
    val longitude = dbEntity.longitude

    return if (latitude != null && longitude != null) {
        GeoPoint2d(latitude, longitude, dbEntity.coordinateSystem.toGeoCoordinateSystem())
    } else null
}
