package app.coordinates

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import rf.Distance
import ui.settings.units.DistanceSystem

/**
 * Utility for formatting time-related values
 */
class DurationFormatter(private val resources: Resources) {

    /**
     * Format duration from milliseconds to HH:MM:SS format
     */
    fun formatHms(timeMs: Long): String {
        // Hours are not wrapped at 24: 90000000 ms (25 h) prints as "25:00:00".
        val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Format duration from milliseconds to a minutes-only text when it is
     * shorter than one hour, else to an hours-and-minutes text
     */
    fun formatMinutesOrHours(timeMs: Long): String {
        // Leftover seconds are dropped, not rounded: 59999 ms shows as 0 minutes.
        val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(
            timeMs - TimeUnit.HOURS.toMillis(hours)
        )

        return when {
            hours == 0L -> {
                // Less than 1 hour: minutes only
                resources.getString(R.string.label_duration_minutes, minutes.toString())
            }
            else -> {
                // 1 hour or more: hours and minutes
                resources.getString(
                    R.string.navigation_time_est_value_format,
                    hours.toString(),
                    minutes.toString()
                )
            }
        }
    }

    /**
     * Calculate and format pace (time per distance unit) in MM:SS format
     *
     * @param elapsedTimeSeconds Total elapsed time in seconds
     * @param distanceMeters Total distance
     * @param distanceSystem Distance system (METRIC/NAUTICAL = per km, US = per mile, NAUTICAL_US = per nautical mile)
     * @return Pair of (paceValue, paceUnit), or the no-data text and an empty unit when the distance is zero
     */
    fun formatPace(elapsedTimeSeconds: Long, distanceMeters: Distance, distanceSystem: DistanceSystem): Pair<String, String> {
        // Guards the division below: 0 s over 0 m would give NaN, which roundToLong rejects with
        // an exception.
        if (distanceMeters.meters * 1.0 == 0.0) {
            return resources.getString(R.string.info_field_value_no_data) to ""
        }

        val (distance, paceUnit) = when (distanceSystem) {
            // NAUTICAL pace is per kilometer; only NAUTICAL_US uses nautical miles.
            DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> {
                // Per kilometer
                val distanceKm = distanceMeters.meters * 0.001
                distanceKm to resources.getString(R.string.label_per_km_abv)
            }
            DistanceSystem.US -> {
                // Per mile
                val distanceMiles = distanceMeters.meters * 0.0006213727366498068
                distanceMiles to resources.getString(R.string.label_per_mile_abv)
            }
            DistanceSystem.NAUTICAL_US -> {
                val distanceNm = distanceMeters.meters * 0.0005399568034557236
                distanceNm to resources.getString(R.string.label_per_nm_abv)
            }
        }

        // Total elapsed time in milliseconds
        val timeMs = TimeUnit.SECONDS.toMillis(elapsedTimeSeconds)

        // Calculate pace: time (ms) / distance (unit)
        val paceMs = (timeMs / distance).roundToLong()

        // Convert pace to minutes and seconds
        val paceMinutes = TimeUnit.MILLISECONDS.toMinutes(paceMs)
        // Example: 1800 s over 5 km is 360000 ms per km, shown as "06:00". Minutes are not capped
        // at 59, so a pace of 75 minutes prints as "75:00".
        val paceSeconds = TimeUnit.MILLISECONDS.toSeconds(paceMs - TimeUnit.MINUTES.toMillis(paceMinutes))

        // Format as MM:SS
        val formattedPace = String.format("%02d:%02d", paceMinutes, paceSeconds)

        return formattedPace to paceUnit
    }
}
