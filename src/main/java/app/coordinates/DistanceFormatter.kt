/*
 * Turns distances into localized display text and parses a number plus a unit label back into a
 * Distance. Each formatting method converts meters into the requested DisplayLengthUnit through
 * DisplayUnits.fromMeters and formats the number with one shared DecimalFormat. It then pairs the
 * number with a unit label or fills a format string from Resources. Labels are read from Resources
 * on every call, so parsing and formatting follow the current locale's strings.
 */
package app.coordinates

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import java.text.DecimalFormat
import rf.Distance
import ui.stringformat.DisplayLengthUnit

class DistanceFormatter(val resources: Resources) {

    /**
     * The pattern keeps at most one fractional digit and drops a trailing zero, so 3.14 becomes
     * "3.1" and 2.0 becomes "2". The decimal separator comes from the default locale.
     */
    private val decimalFormat = DecimalFormat("#.#")

    /**
     * unitString must equal one of the localized label strings exactly, and any other text,
     * including a label in different case, returns null. Branches are tried in order, so if two
     * labels resolved to the same text the first one wins. For example, 2 with the mile label
     * gives 3218.68 m.
     */
    fun parseDistance(value: Float, unitString: String): Distance? {
        return when (unitString) {
            resources.getString(R.string.label_distance_mi) -> Distance(Distance(value * 1609.34).meters * 1.0 * 1.0)
            resources.getString(R.string.label_distance_ft) -> Distance(Distance(value * 0.3048).meters * 1.0 * 1.0)
            resources.getString(R.string.label_distance_m) -> Distance(value * 1.0)
            resources.getString(R.string.label_distance_nm) -> Distance(Distance(value * 1852.0).meters * 1.0 * 1.0)
            resources.getString(R.string.label_distance_km) -> Distance(Distance(value * 1000.0).meters * 1.0 * 1.0)
            else -> null
        }
    }

    /**
     * Format distance with appropriate unit label based on DisplayUnit
     */

    fun formatWithLabel(meters: Distance, displayUnit: DisplayLengthUnit,): String {
        // Each unit has its own resource template, which receives the text from formatValue as its
        // argument.
        return when (displayUnit) {
            DisplayLengthUnit.MILE -> {
                resources.getString(
                    R.string.measure_regular_miles,
                    formatValue(meters, displayUnit)
                )
            }

            DisplayLengthUnit.FOOT -> {
                resources.getString(
                    R.string.measure_regular_feet,
                    formatValue(meters, displayUnit)
                )
            }

            DisplayLengthUnit.NAUTICAL_MILE -> {
                resources.getString(
                    R.string.measure_regular_nautical_miles,
                    formatValue(meters, displayUnit)
                )
            }

            DisplayLengthUnit.METER -> {
                resources.getString(
                    R.string.measure_regular_meters,
                    formatValue(meters, displayUnit)
                )
            }

            DisplayLengthUnit.KILOMETER -> {
                resources.getString(
                    R.string.measure_regular_kilometers,
                    formatValue(meters, displayUnit)
                )
            }

            DisplayLengthUnit.INCHES -> {
                resources.getString(
                    R.string.measure_regular_inches_abbreviated,
                    formatValue(meters, displayUnit)
                )
            }

            DisplayLengthUnit.CENTIMETER -> {
                resources.getString(
                    R.string.measure_regular_centimeters_abbreviated,
                    formatValue(meters, displayUnit)
                )
            }

            DisplayLengthUnit.MILLIMETER -> {
                resources.getString(
                    R.string.measure_regular_millimeters_abbreviated,
                    formatValue(meters, displayUnit)
                )
            }
        }
    }

    /**
     * Format distance without unit label (just the number)
     */
    fun formatValue(meters: Distance, displayUnit: DisplayLengthUnit): String {
        // The number is expressed in displayUnit, not meters; for example, 1609.34 m with MILE
        // gives "1".
        val value = DisplayUnits.fromMeters(meters, displayUnit)
        return decimalFormat.format(value)
    }

    /**
     * Format distance as pair (value, unit label)
     */
    fun formatValueAndLabel(meters: Distance, displayUnit: DisplayLengthUnit): Pair<String, String> {
        val value = DisplayUnits.fromMeters(meters, displayUnit)
        val formattedValue = decimalFormat.format(value)

        // INCHES shares the feet label, and CENTIMETER and MILLIMETER share the meters label, the
        // same mapping getUnitLabel uses. The number stays in the requested unit.
        val unitLabel = when (displayUnit) {
            DisplayLengthUnit.MILE -> resources.getString(R.string.label_distance_mi)
            DisplayLengthUnit.FOOT -> resources.getString(R.string.label_distance_ft)
            DisplayLengthUnit.NAUTICAL_MILE -> resources.getString(R.string.label_distance_nm)
            DisplayLengthUnit.METER -> resources.getString(R.string.label_distance_m)
            DisplayLengthUnit.KILOMETER -> resources.getString(R.string.label_distance_km)
            DisplayLengthUnit.INCHES -> resources.getString(R.string.label_distance_ft)
            DisplayLengthUnit.CENTIMETER -> resources.getString(R.string.label_distance_m)
            DisplayLengthUnit.MILLIMETER -> resources.getString(R.string.label_distance_m)
        }

        return formattedValue to unitLabel
    }

    fun formatShort(d: Distance, displayUnit: DisplayLengthUnit): String {
        // mi/nm/km are rounded to whole numbers from 10 up, ft/m always; other units show 0
        var value = DisplayUnits.fromMeters(d, displayUnit)
        // Math.rint rounds halves to the even neighbour, so 12.5 mi becomes "12" and 13.5 becomes
        // "14". Below 10, mi, nm and km keep the one decimal from the DecimalFormat, so 9.46 km
        // shows as "9.5".
        when (displayUnit) {
            DisplayLengthUnit.MILE,
            DisplayLengthUnit.NAUTICAL_MILE,
            DisplayLengthUnit.KILOMETER -> {
                value = if (value >= 10.0) Math.rint(value) else value
            }
            DisplayLengthUnit.FOOT,
            DisplayLengthUnit.METER -> value = Math.rint(value)
            else -> value = 0.0

        }
        // The template follows the unit group: INCHES uses the feet template, and CENTIMETER and
        // MILLIMETER use the meters template.
        val unitText = when (displayUnit) {
            DisplayLengthUnit.FOOT, DisplayLengthUnit.INCHES ->
                resources.getString(R.string.measure_regular_feet, decimalFormat.format(value))
            DisplayLengthUnit.MILE ->
                resources.getString(R.string.measure_regular_miles, decimalFormat.format(value))
            DisplayLengthUnit.NAUTICAL_MILE ->
                resources.getString(R.string.measure_regular_nautical_miles, decimalFormat.format(value))
            DisplayLengthUnit.METER, DisplayLengthUnit.CENTIMETER, DisplayLengthUnit.MILLIMETER ->
                resources.getString(R.string.measure_regular_meters, decimalFormat.format(value))
            DisplayLengthUnit.KILOMETER ->
                resources.getString(R.string.measure_regular_kilometers, decimalFormat.format(value))
        }
        return unitText
    }

    /**
     * A null distance gives null rather than a placeholder. Otherwise only the number is returned,
     * with no unit label.
     */
    fun formatMeasure(distance: Distance?, displayUnit: DisplayLengthUnit,): String? {
        return distance?.let { formatValue(it, displayUnit) }
    }



    /**
     * Get unit label for display unit
     */
    fun getUnitLabel(unit: DisplayLengthUnit): String {
        // For mi, ft, m, nm and km this returns the same short strings that parseDistance accepts,
        // so such a label can be parsed back into the same unit.
        return when (unit) {
            DisplayLengthUnit.MILE -> resources.getString(R.string.label_distance_mi)
            DisplayLengthUnit.FOOT -> resources.getString(R.string.label_distance_ft)
            DisplayLengthUnit.NAUTICAL_MILE -> resources.getString(R.string.label_distance_nm)
            DisplayLengthUnit.METER -> resources.getString(R.string.label_distance_m)
            DisplayLengthUnit.KILOMETER -> resources.getString(R.string.label_distance_km)
            DisplayLengthUnit.INCHES -> resources.getString(R.string.label_distance_ft)
            DisplayLengthUnit.CENTIMETER -> resources.getString(R.string.label_distance_m)
            DisplayLengthUnit.MILLIMETER -> resources.getString(R.string.label_distance_m)
        }
    }
}
