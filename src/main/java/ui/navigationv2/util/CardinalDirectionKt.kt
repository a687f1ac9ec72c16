/*
 * Maps a compass heading's angle to the string resource for one of eight 45-degree compass
 * sectors, and returns null when the heading has no angle.
 */
package ui.navigationv2.util

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import geomath.CompassHeading

@StringRes
fun CompassHeading.cardinalDirectionStringRes(): Int? {
    return angle?.let { angleValue ->
        var bearing = angleValue.radians * 57.29577951308232

        // A single shift of 360 brings angles in [-360, 720) into [0, 360), and anything further
        // out falls to the else branch as north; for example, -30 becomes 330, which is
        // north-west.
        if (bearing >= 360) {
            bearing -= 360.0
        } else if (bearing < 0) {
            bearing += 360.0
        }

        // Note that intervals are closed at the start and open at the end:
        // For example, 22.5 <= x < 67.5 means [22.5, 67.5) interval.
        val result = when {
            bearing >= 0.0 && bearing < 22.5 -> R.string.cardinalDirection_abbreviation_north
            bearing >= 22.5 && bearing < 67.5 -> R.string.cardinalDirection_abbreviation_northEast
            bearing >= 67.5 && bearing < 112.5 -> R.string.map_string_formatter_longitude_positive_letter
            bearing >= 112.5 && bearing < 157.5 -> R.string.cardinalDirection_abbreviation_southEast
            bearing >= 157.5 && bearing < 202.5 -> R.string.map_string_formatter_latitude_negative_letter
            bearing >= 202.5 && bearing < 247.5 -> R.string.cardinalDirection_abbreviation_southWest
            bearing >= 247.5 && bearing < 292.5 -> R.string.map_string_formatter_longitude_negative_letter
            bearing >= 292.5 && bearing < 337.5 -> R.string.cardinalDirection_abbreviation_northWest
            // North wraps across both ends of the circle, so 337.5 up to 360 maps to it as well.
            bearing >= 337.5 && bearing < 360.0 -> R.string.cardinalDirection_abbreviation_north
            else -> R.string.cardinalDirection_abbreviation_north
        }

        return result
    }
}
