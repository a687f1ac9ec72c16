/*
 * Formats chart axis labels and selection text for the elevation profile, implementing the chart
 * library's scale. Distances use the unit chosen by setMaxDistance, and elevations use the unit
 * set by setDistanceSystem. setMaxDistance picks its unit from the current system, so
 * setDistanceSystem must run first for the two to agree.
 */
package ui.elevation

import com.garmin.chart.elevation.ElevationScale
import rf.Distance
import rf.DistanceMath
import ui.settings.units.DistanceSystem
import ui.stringformat.DisplayLengthUnit
import app.coordinates.DisplayUnits
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter

/**
 * @param[elevationFormatter] formats altitude
 */
class ElevationProfileChartFormatter(
    private val elevationFormatter: ElevationFormatter,
    private val distanceFormatter: DistanceFormatter
) : ElevationScale {

    private var elevationUnit: DisplayLengthUnit = DisplayLengthUnit.METER
    private var distanceUnit: DisplayLengthUnit = DisplayLengthUnit.METER
    private var distanceSystem: DistanceSystem = DistanceSystem.METRIC

    /**
     * The controller reads this to cap the spacing between interpolated map points;
     * setDistanceSystem resets it for each system.
     */
    var rangeStep: Float = Distance.meters(Distance.of(100.0)).toFloat()
        private set

    override fun getRange(): Float = DisplayUnits.fromMeters(Distance.of(1 * 1.0), elevationUnit).toFloat()

    override fun formatLabel(value: Float, withLabel: Boolean): String {
        return when {
            // NaN renders as an empty string rather than a number.
            value.isNaN() -> ""
            withLabel -> distanceFormatter.formatWithLabel(Distance.of(value.toDouble()), distanceUnit)
            else -> distanceFormatter.formatValue(Distance.of(value.toDouble()), distanceUnit)
        }
    }

    override fun formatValue(value: Float, withLabel: Boolean): String {
        return when {
            value.isNaN() -> ""
            // With a label, the elevation is formatted according to the distance system; without
            // one, as a whole number in elevationUnit.
            withLabel -> elevationFormatter.formatDistance(DistanceMath.of(value.toDouble()), distanceSystem)
            else -> elevationFormatter.formatWhole(DistanceMath.of(value.toDouble()), elevationUnit)
        }
    }

    fun setDistanceSystem(system: DistanceSystem) {
        distanceSystem = system
        when (system) {
            // Nautical shares the metric elevation unit and step, while both US variants use feet.
            DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> {
                elevationUnit = DisplayLengthUnit.METER
                rangeStep = Distance.meters(Distance.of(100.0)).toFloat()
            }
            DistanceSystem.US, DistanceSystem.NAUTICAL_US -> {
                elevationUnit = DisplayLengthUnit.FOOT
                rangeStep = Distance.meters(Distance.of(160.934)).toFloat()
            }
        }
    }

    fun setMaxDistance(value: Float) {
        distanceUnit = DisplayUnits.displayUnitFor(distanceSystem, Distance.of(value.toDouble()))
    }
}
