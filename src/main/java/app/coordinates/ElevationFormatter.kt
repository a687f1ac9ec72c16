package app.coordinates

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import rf.Distance
import ui.settings.units.DistanceSystem
import ui.stringformat.DisplayLengthUnit
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Formats distances for display as meter or foot strings, or as value and unit-label pairs for
 * info fields.
 */
class ElevationFormatter(val resources: Resources) {
    companion object {
        /**
         * Grouped, with at least one integer digit and at most one decimal; 1234.56 gives 1,234.6
         * in a US locale.
         */
        @JvmField
        val oneDecimalFormat = DecimalFormat("#,###,##0.#")

        @JvmField
        val groupedFormat = DecimalFormat("#,###,###")
    }

    /**
     * No grouping and no decimals, rounding half-even: 2.5 gives 2 and 3.5 gives 4.
     */
    val wholeFormat = DecimalFormat("#")

    val numberFormat = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
        // This format only takes whole numbers; a value that needs rounding throws
        // ArithmeticException, so formatLong rounds before calling it.
        roundingMode = RoundingMode.UNNECESSARY
    }

    /**
     * Always meters or feet, whatever the size; nautical systems use meters.
     */
    fun formatDistance(distance: Double, distanceSystem: DistanceSystem): String = when (distanceSystem) {
        DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> {
            resources.getString(
                R.string.measure_regular_meters,
                formatWhole(distance, DisplayLengthUnit.METER))
        }

        DistanceSystem.US, DistanceSystem.NAUTICAL_US -> {
            resources.getString(
                R.string.measure_regular_feet,
                formatWhole(distance, DisplayLengthUnit.FOOT))
        }
    }
    /**
     * Formats a distance value for info fields, returning a [Pair] of the formatted value and the unit label.
     * The value carries no unit; the no-data text is used when the distance is missing or zero.
     */
    fun formatValueWithUnit(distance: Distance?, distanceSystem: DistanceSystem, activity: Activity): Pair<String, String> = when (distanceSystem) {
        DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> {
            // The unit depends on the distance's size; a missing distance still gets a unit label.
            val displayUnit = distance?.let {
                DisplayUnits.displayUnitFor(
                    distanceSystem,
                    it,
                    useAutoScaling = false
                )
            } ?: DisplayLengthUnit.METER // Default to METER if we have no distance or unit

            // A zero distance shows the no-data text, the same as a missing one.
            val value = if (distance == null || distance == Distance(0.0)) {
                resources.getString(R.string.info_field_value_no_data)
            } else {
                // formatRounded gives null for NaN, which also falls back to the no-data text.
                formatRounded(distance.meters, displayUnit, activity)
                    ?: resources.getString(R.string.info_field_value_no_data)
            }
            value to resources.getString(displayUnit.labelRes())
        }

        DistanceSystem.US, DistanceSystem.NAUTICAL_US -> {
            val displayUnit = distance?.let {
                DisplayUnits.displayUnitFor(
                    distanceSystem,
                    it,
                    useAutoScaling = false
                )
            } ?: DisplayLengthUnit.FOOT // Default to FOOT if we have no distance or unit

            val value = if (distance == null || distance == Distance(0.0)) {
                resources.getString(R.string.info_field_value_no_data)
            } else {
                formatRounded(distance.meters, displayUnit, activity)
                    ?: resources.getString(R.string.info_field_value_no_data)
            }

            value to resources.getString(displayUnit.labelRes())
        }
    }

    fun formatWhole(distanceMeters: Double, unit: DisplayLengthUnit): String {
        val displayDistance = DisplayUnits.fromMeters(Distance(distanceMeters), unit)
        return wholeFormat.format(displayDistance)
    }

    /**
     * Formats the value in the given unit rounded to the nearest long, returns null when input is NaN
     */
    fun formatRounded(distanceMeters: Double, unit: DisplayLengthUnit, activity: Activity): String? {
        return DisplayUnits
            .fromMeters(Distance(distanceMeters), unit)
            .takeUnless {
                // roundToLong throws on NaN, so NaN is filtered out first; infinities clamp to the
                // Long limits.
                it.isNaN()
            }
            ?.let {
                val roundedDistance = it.roundToLong()
                when (activity) {
                    Activity.FLOOR_CLIMBING -> groupedFormat.format(roundedDistance)
                    else -> oneDecimalFormat.format(roundedDistance)
                }
            }
    }

    /**
     * Format only [Double] to nearest long with no decimal digits,
     * ex: 12.034 Km will be 12 Km, 2.667 ft will be 3 ft
     */
    fun formatLong(distanceMeters: Double, unit: DisplayLengthUnit): String {
        // NaN is not filtered here, so roundToLong throws on it; ties round up, so 2.5 gives 3.
        val roundedDistance = DisplayUnits
            .fromMeters(Distance(distanceMeters), unit)
            .roundToLong()

        return numberFormat.format(roundedDistance)
    }

    /**
     * Format only [Double] to nearest long with no decimal digits, and append the unit
     * using localised strings
     * ex: 12.034 Km will be 12 Km, 2.667 ft will be 3 ft
     */
    fun formatDistanceLong(distanceMeters: Double, distanceSystem: DistanceSystem): String = when (distanceSystem) {
        DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> {
            resources.getString(
                R.string.measure_regular_meters,
                formatLong(distanceMeters, DisplayLengthUnit.METER)
            )
        }
        DistanceSystem.US, DistanceSystem.NAUTICAL_US -> {
            resources.getString(
                R.string.measure_regular_feet,
                formatLong(distanceMeters, DisplayLengthUnit.FOOT)
            )
        }
    }

    /**
     * A zero distance counts as no data.
     */
    fun formatOrNoData(distance: Distance?, distanceSystem: DistanceSystem): String = if (distance != null && distance != Distance(0.0)) {
        formatDistanceLong(distance.meters, distanceSystem)
    } else {
        resources.getString(R.string.info_field_value_no_data)
    }
}
