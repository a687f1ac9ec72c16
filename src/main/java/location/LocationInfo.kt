package location

import android.location.Location
import com.garmin.explore.devicedefs.smart.LocationData
import app.model.LatLng
import geomath.GeoPoint2d
import rf.Angle
import rf.Distance
import rf.Speed
import java.util.Date

/**
 * One location update with what the location manager derives from it: the point, the speed and
 * elevation where the fix has them, the magnetic declination there, whether the user is moving,
 * and the compass bearing once the orientation is joined in.
 */
data class LocationInfo(
    val location: Location,
    val point: GeoPoint2d?,
    val speed: Speed?,
    val elevation: Distance?,
    val declination: Angle?,
    val speedState: ExploreLocationManager.SpeedState,
    val compassBearing: units.Angle?,
    val locationProvider: LocationProvider = LocationProvider.Phone,
) {
    /** The update as the device and the app exchange locations. */
    fun toLocationData(): LocationData = LocationData(
        point = point?.let { LatLng(it.latitude, it.longitude) },
        altitude = if (location.hasAltitude()) location.altitude else null,
        timestamp = Date(location.time),
        horizontalAccuracy = if (location.hasAccuracy()) location.accuracy.toDouble() else null,
        verticalAccuracy = if (location.hasVerticalAccuracy()) location.verticalAccuracyMeters.toDouble() else null,
        dataType = null,
        sessionUuid = null,
        gpsFix = null,
        course = if (location.hasBearing()) location.bearing.toDouble() else null,
        speed = speed?.metersPerSecond,
        extensions = emptyList(),
    )
}
