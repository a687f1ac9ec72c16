/*
 * BearingFormatter turns bearings into localized strings. Each public entry point ends in
 * formatBearing, which converts radians to whole degrees wrapped into 0..359 and picks the
 * magnetic- or true-north format string. Missing input has two outcomes: a null BearingInfo gives
 * the no-data string, and a NaN angle gives an empty string.
 */
package app.coordinates

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import geomath.BearingSource
import rf.Angle
import ui.map.BearingInfo
import ui.map.toBearingValue
import ui.settings.units.BearingReference
import rounding.FloatRounding

class BearingFormatter(private val resources: Resources) {

    fun formatInfo(bearingInfo: BearingInfo): String {
        // The angle is passed in radians; formatBearing converts it despite its parameter name.
        return formatBearing(bearingInfo.angle.radians, bearingInfo.bearingReference)
    }

    private fun formatBearing(degrees: Double, bearingReference: BearingReference): String {
        val degreesNormalized = toDegrees(degrees)
        // A NaN angle makes toDegrees return null, which yields an empty string here.
        return if( degreesNormalized == null ) { "" } else {
            when (bearingReference) {
                BearingReference.MAGNETIC_NORTH -> resources.getString(R.string.bearing_format_magnetic_north, degreesNormalized)
                BearingReference.TRUE_NORTH -> resources.getString(R.string.bearing_format_true_north, degreesNormalized)
            }
        }
    }

    fun formatBearingOrNoData(bearingInfo: BearingInfo?): String {
        // A null bearingInfo skips formatting and returns the shared no-data label instead.
        return bearingInfo?.let {formatInfo(it)}
            ?: resources.getString(R.string.info_field_value_no_data)
    }

    /**
     * The course [bearing] with [angle] as its source's offset. Returns null when no value is
     * known in the reference (a magnetic bearing without an offset).
     */
    fun formatBearingAt(bearing: units.Angle, angle: Angle?, bearingReference: BearingReference): String? {
        // The units.Angle is rewrapped as an rf.Angle from its radians so BearingSource can apply
        // the offset.
        val bearingToSource = BearingSource(angle).course(Angle(bearing.radians))
        // When toBearingValue gives null, let is skipped and null is returned; otherwise the
        // result is formatted in radians.
        return bearingToSource.toBearingValue(bearingReference)?.let {
            formatBearing(it.radians, bearingReference)
        }
    }

    private fun normalizeDegrees(degrees: Double): Int? {
        if (degrees.isNaN()) {
            return null
        }
        // Only one turn is added or removed. For example, -π/2 radians gives -90, which becomes
        // 270.
        var result = FloatRounding.round(degrees)
        // Wrap into the 0..359 range
        if (result < 0) {
            result += 360
        } else if (result > 359) {
            result -= 360
        }
        return result
    }

    // Radians to whole degrees
    private fun toDegrees(radians: Double) = normalizeDegrees(radians * 57.29577951308232)
}
