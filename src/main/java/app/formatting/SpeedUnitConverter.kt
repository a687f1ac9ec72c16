/*
 * Scales a raw speed value into a Float for the selected distance system, and hands display of a
 * Speed to SpeedFormatter by passing its meters-per-second value.
 */
package app.formatting

import rf.Speed
import ui.settings.units.DistanceSystem
import ui.settings.units.DistanceSystem.METRIC
import ui.settings.units.DistanceSystem.NAUTICAL
import ui.settings.units.DistanceSystem.NAUTICAL_US
import ui.settings.units.DistanceSystem.US
import ui.stringformat.SpeedFormatter

class SpeedUnitConverter(private val speedStringFormatter: SpeedFormatter) {
    fun toSpeed(value: Double, distanceSystem: DistanceSystem): Float {
        // Metric and nautical share one multiplier, and US and nautical US share another.
        return (value * when (distanceSystem) {
            METRIC, NAUTICAL -> 3.597122302158273
            US, NAUTICAL_US -> 2.2369318180906888
        }).toFloat()
    }

    fun formatSpeed(
        value: Speed, distanceSystem: DistanceSystem,
        speedDecimalFormat: SpeedFormatter.SpeedDecimalFormat
    ) = speedStringFormatter.formatSpeedPair(value.metersPerSecond, distanceSystem, speedDecimalFormat)
}
