/*
 * Implements ChartValueFormatter by routing each chart value to the matching pace, distance,
 * elevation, speed or grade formatter, with units chosen from the distance system stored at
 * construction. NaN distance, elevation and grade values yield empty strings, and the with-unit
 * variants join the number and a localized unit abbreviation through a string resource template.
 */
package app.formatting

import android.content.res.Resources
import app.coordinates.DisplayUnits
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.settings2.UnitPreferences
import com.garmin.android.apps.explore.R
import rf.Distance
import ui.settings.units.DistanceSystem
import ui.settings.units.DistanceSystem.METRIC
import ui.settings.units.DistanceSystem.NAUTICAL
import ui.settings.units.DistanceSystem.NAUTICAL_US
import ui.settings.units.DistanceSystem.US
import ui.stringformat.DisplayLengthUnit
import ui.stringformat.SpeedFormatter

class UnitFormatter(
    private val paceFormatter: PaceFormatter,
    private val elevationFormatter: ElevationFormatter,
    private val distanceFormatter: DistanceFormatter,
    private val speedFormatter: SpeedFormatter,
    private val resources: Resources,
    unitsSettingsRepository: UnitPreferences,
) : ChartValueFormatter {

    /**
     * Read once when the object is built, so every format call uses this snapshot of the
     * preference.
     */
    val distanceSystem: DistanceSystem = unitsSettingsRepository.measuresPreference.get()

    override fun getUnitScale(): Float {
        // Converts one meter into the meter or foot display unit, giving the factor between meters
        // and displayed lengths.
        return DisplayUnits.fromMeters(Distance.of(1.0), displayUnit).toFloat()
    }

    override fun formatPace(value: Float) = paceFormatter.formatSecondsFloat(value)

    override fun formatDistance(value: Float, rangeValue: Float) =
        if (value.isNaN()) "" else {
            // The unit is chosen from the range value rather than from value, so all labels on one
            // axis share a unit.
            val displayUnit = DisplayUnits.displayUnitFor(
                distanceSystem, Distance.of(rangeValue.toDouble())
            )
            distanceFormatter.formatValue(Distance.of(value.toDouble()), displayUnit)
        }

    override fun formatElevation(value: Float): String =
        if (value.isNaN()) "" else {
            elevationFormatter.formatWhole(value.toDouble(), displayUnit)
        }

    /**
     * Nautical uses the per-kilometer label, as metric does.
     */
    override fun formatPaceWithUnit(value: Float): String {
        val unit = when (distanceSystem) {
            METRIC,
            NAUTICAL -> {
                resources.getString(R.string.label_per_km_abv)
            }

            US -> {
                resources.getString(R.string.label_per_mile_abv)
            }

            NAUTICAL_US -> {
                resources.getString(R.string.label_per_nm_abv)
            }
        }
        return resources.getString(R.string.value_and_measurement_unit, formatPace(value), unit)
    }

    override fun formatTime(value: Float) = paceFormatter.formatDurationFloat(value)

    override fun formatSpeedWithUnit(value: Float): String {
        val unit = when (distanceSystem) {
            METRIC,
            NAUTICAL -> resources.getString(R.string.label_speed_kilometers_per_hour_abv)

            US -> resources.getString(R.string.label_speed_miles_per_hour_abv)
            NAUTICAL_US -> resources.getString(R.string.label_speed_knots)
        }
        return resources.getString(
            R.string.value_and_measurement_unit,
            speedFormatter.formatSpeed(value, SpeedFormatter.SpeedDecimalFormat.OneDecimal),
            unit
        )
    }

    /**
     * Grade goes through elevationFormatter.formatDistance with the distance system rather than
     * with displayUnit.
     */
    override fun formatGrade(value: Float): String =
        if (value.isNaN()) "" else {
            elevationFormatter.formatDistance(
                value.toDouble(), distanceSystem
            )
        }

    /**
     * NAUTICAL maps to meters and NAUTICAL_US to feet; the getter recomputes this on each access
     * from the fixed distanceSystem.
     */
    private val displayUnit get() = when (distanceSystem) {
        METRIC, NAUTICAL -> DisplayLengthUnit.METER
        US, NAUTICAL_US -> DisplayLengthUnit.FOOT
    }
}
