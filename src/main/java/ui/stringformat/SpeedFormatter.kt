package ui.stringformat

import android.content.Context
import com.garmin.android.apps.explore.R
import java.text.DecimalFormat
import javax.inject.Inject
import rf.Speed
import ui.settings.units.DistanceSystem

/**
 * Formats speeds (metres per second) in the user's units: km/h for metric and nautical, mph for US
 * and knots for nautical US. [SpeedDecimalFormat] says how many decimals the number keeps.
 */
class SpeedFormatter @Inject constructor(private val context: Context) {

    enum class SpeedDecimalFormat(internal val pattern: String) {
        NoDecimal("0"),
        WholeNumber("0"),
        OneDecimal("0.0"),
    }

    /** The short unit label for the system, e.g. "km/h". */
    fun unitFor(distanceSystem: DistanceSystem): String = context.getString(
        when (distanceSystem) {
            DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> R.string.label_speed_kilometers_per_hour_abv
            DistanceSystem.US -> R.string.label_speed_miles_per_hour_abv
            DistanceSystem.NAUTICAL_US -> R.string.label_speed_knots
        }
    )

    fun speedUnitFor(distanceSystem: DistanceSystem): String = unitFor(distanceSystem)

    /** The number only, already in the shown unit. */
    fun formatSpeed(value: Float, decimalFormat: SpeedDecimalFormat): String =
        DecimalFormat(decimalFormat.pattern).format(value.toDouble())

    /** Metres per second in the unit that [unitString] names (one of [unitFor]'s labels), then the label. */
    fun formatSpeed(value: Double, unitString: String, decimalFormat: SpeedDecimalFormat): String =
        context.getString(
            R.string.value_and_measurement_unit,
            DecimalFormat(decimalFormat.pattern).format(value * factorFor(unitString)),
            unitString
        )

    fun format(speed: Speed, unitString: String, decimalFormat: SpeedDecimalFormat): String =
        formatSpeed(speed.metersPerSecond, unitString, decimalFormat)

    /** The number and the unit label apart. */
    fun format(speed: Speed, distanceSystem: DistanceSystem, decimalFormat: SpeedDecimalFormat): Pair<String, String> {
        val unit = unitFor(distanceSystem)
        return DecimalFormat(decimalFormat.pattern).format(speed.metersPerSecond * factorFor(unit)) to unit
    }

    fun formatSpeedPair(value: Double, distanceSystem: DistanceSystem, decimalFormat: SpeedDecimalFormat): Pair<String, String> =
        format(Speed(value), distanceSystem, decimalFormat)

    private fun factorFor(unitString: String): Double = when (unitString) {
        context.getString(R.string.label_speed_miles_per_hour_abv) -> 2.2369362920544
        context.getString(R.string.label_speed_knots) -> 1.9438444924406
        else -> 3.6
    }
}
