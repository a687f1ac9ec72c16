/*
 * Turns optional navigation readings into info-field text, with each method handing the value to
 * one of the injected formatters and falling back to the shared no-data string when its input is
 * null. The caller passes the unit choice, a DistanceSystem or BearingReference, on each call, and
 * the class keeps no mutable state. Cardinal directions reuse the heading extension from this
 * package and resolve its resource id through the held Resources.
 */
package ui.navigationv2.util

import android.content.res.Resources
import app.coordinates.BearingFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import app.coordinates.DisplayUnits
import com.garmin.android.apps.explore.R
import geomath.CompassHeading
import geomath.CompassReference
import rf.Angle
import rf.Distance
import rf.Speed
import ui.map.BearingInfo
import ui.settings.units.BearingReference
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter
import ui.stringformat.SpeedFormatter
import util.formatDate
import java.util.Date

class InfoFieldFormatter(
    val resources: Resources,
    val distanceFormatter: DistanceFormatter,
    val durationFormatter: DurationFormatter,
    val speedFormatter: SpeedFormatter,
    val bearingFormatter: BearingFormatter,
    val dateFormatter: DateFormatter,
    val elevationFormatter: ElevationFormatter
) {
    fun formatBearing(bearingDegrees: Int?, bearingReference: BearingReference): String {
        return bearingDegrees?.let { bearingDeg ->
            val bearingRad = bearingDeg * 0.017453292519943295
            bearingFormatter.formatInfo(
                BearingInfo(
                    angle = Angle(bearingRad),
                    compassReference = CompassReference.Course,
                    bearingReference = bearingReference,
                )
            )
        } ?: resources.getString(R.string.info_field_value_no_data)
    }

    fun formatDistance(distanceMeters: Double?, distanceSystem: DistanceSystem): String {
        // The distance is wrapped twice, once so the display unit is chosen from both the system
        // and the value, and once as the value to format.
        return distanceMeters?.let { distance ->
            distanceFormatter.formatShort(
                Distance(distance),
                DisplayUnits.displayUnitFor(distanceSystem, Distance(distance))
            )
        } ?: resources.getString(R.string.info_field_value_no_data)
    }

    fun formatDuration(durationSeconds: Long?): String {
        // Seconds become milliseconds for the formatter; for example, 90 seconds becomes 90000.
        return durationSeconds?.let { seconds ->
            durationFormatter.formatMinutesOrHours(seconds * 1000L)
        } ?: resources.getString(R.string.info_field_value_no_data)
    }

    fun formatElevation(elevationMeters: Double?, distanceSystem: DistanceSystem): String {
        return elevationMeters?.let { elevation ->
            elevationFormatter.formatDistance(
                elevation,
                distanceSystem
            )
        } ?: resources.getString(R.string.info_field_value_no_data)
    }

    fun formatCardinalDirection(bearing: CompassHeading?): String {
        // A null heading and a heading with no angle both end in the no-data string.
        return bearing?.cardinalDirectionStringRes()?.let { resId ->
            resources.getString(resId)
        } ?: resources.getString(R.string.info_field_value_no_data)
    }

    fun formatSpeed(speedMetersPerSecond: Double?, distanceSystem: DistanceSystem): String {
        return speedMetersPerSecond?.let { speed ->
            speedFormatter.format(
                Speed(speed),
                speedFormatter.unitFor(distanceSystem),
                SpeedFormatter.SpeedDecimalFormat.OneDecimal
            )
        } ?: resources.getString(R.string.info_field_value_no_data)
    }

    fun formatDate(timestamp: Date?, currentDate: Date): String {
        return timestamp?.let { ts ->
            if (ts.formatDate() != currentDate.formatDate()) {
                dateFormatter.formatDate(ts, DateFormatter.Style.DAY)
            } else {
                dateFormatter.formatTime(ts, DateFormatter.Style.TIME)
            }
        } ?: resources.getString(R.string.info_field_value_no_data)
    }
}
