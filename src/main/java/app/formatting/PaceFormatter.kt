/*
 * Turns pace and duration numbers into clock-style strings, and scales a raw value by a per-system
 * factor for pace. formatSeconds and formatDuration share the same hours, minutes and seconds
 * split, but formatSeconds first multiplies its input by the companion's seconds-per-minute
 * constant.
 */
package app.formatting

import rf.DistanceMath
import ui.settings.units.DistanceSystem
import ui.settings.units.DistanceSystem.METRIC
import ui.settings.units.DistanceSystem.NAUTICAL
import ui.settings.units.DistanceSystem.NAUTICAL_US
import ui.settings.units.DistanceSystem.US
import java.util.concurrent.TimeUnit

class PaceFormatter {
    fun toPaceSeconds(value: Double, distanceSystem: DistanceSystem): Float {
        val secondsPerKm = DistanceMath.of(value)
        // Metric and nautical share one factor, US and nautical US another, and the Double product
        // is narrowed to Float.
        return (secondsPerKm * when (distanceSystem) {
            METRIC, NAUTICAL -> 16.666666666666668
            US, NAUTICAL_US -> 26.8224
        }).toFloat()
    }

    fun formatSeconds(paceSeconds: Float): String {
        // The input is treated as minutes and truncated to whole seconds: 5.5 gives 330 seconds,
        // printed as 5:30, and 75 gives 4500, printed as 1:15:00.
        val seconds = (paceSeconds * secondsPerMinute).toLong()
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val remainingSeconds = seconds - TimeUnit.HOURS.toSeconds(hours)
        val minutes = TimeUnit.SECONDS.toMinutes(remainingSeconds)
        val secondsOnly = remainingSeconds - TimeUnit.MINUTES.toSeconds(minutes)
        return if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, secondsOnly)
        } else {
            "%d:%02d".format(minutes, secondsOnly)
        }
    }

    fun formatSecondsFloat(paceSeconds: Float): String {
        return formatSeconds(paceSeconds)
    }

    /**
     * Hours appear only when nonzero: 3725 seconds gives 1:02:05, while 125 gives 2:05.
     */
    fun formatDuration(seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val secondsOnly = seconds - TimeUnit.HOURS.toSeconds(hours)
        val minutes = TimeUnit.SECONDS.toMinutes(secondsOnly)
        val remainingSeconds = secondsOnly - TimeUnit.MINUTES.toSeconds(minutes)
        return if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, remainingSeconds)
        } else {
            "%d:%02d".format(minutes, remainingSeconds)
        }
    }

    fun formatDurationFloat(seconds: Float): String {
        // Fractional seconds are dropped by truncation toward zero.
        return formatDuration(seconds.toLong())
    }

    companion object {
        val secondsPerMinute = TimeUnit.MINUTES.toSeconds(1)
    }
}
