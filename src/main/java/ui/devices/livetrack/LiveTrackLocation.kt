/*
 * Converts a track point to a GeoPoint2d only when both coordinates are present and
 * GeoMath.isValid accepts the point. Otherwise it returns null.
 */
package ui.devices.livetrack

import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import geomath.GeoMath
import geomath.GeoPoint2d

fun InReachTrackPoint.toValidGeoPoint(): GeoPoint2d? {
    // Copying the properties into local vals lets the null check smart-cast them.
    val latitude = latitude
    val longitude = longitude
    return if (latitude != null && longitude != null) {
        val geoPoint = GeoPoint2d(latitude, longitude)
        geoPoint.takeIf { GeoMath.isValid(it) }
    } else {
        null
    }
}
