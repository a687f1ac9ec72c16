/*
 * Picks the length unit a distance is shown in for each DistanceSystem and converts values between
 * meters and every DisplayLengthUnit. displayUnitFor chooses the unit from how large the distance
 * is. toMeters and fromMeters use factors that are reciprocals of each other, so converting out of
 * meters and back returns the same meters up to floating-point rounding.
 */
package app.coordinates

import rf.Distance
import ui.settings.units.DistanceSystem
import ui.stringformat.DisplayLengthUnit

/**
 * Helpers to select display units for a [DistanceSystem] and to convert between a
 * [DisplayLengthUnit] and meters.
 */
object DisplayUnits {

    /**
     * The result ignores distance size, unlike displayUnitFor. The two systems that use feet for
     * short distances get FOOT, and METRIC and NAUTICAL get METER.
     */
    fun baseUnitOf(system: DistanceSystem): DisplayLengthUnit =
        if (system == DistanceSystem.US || system == DistanceSystem.NAUTICAL_US) {
            DisplayLengthUnit.FOOT
        } else {
            DisplayLengthUnit.METER
        }

    /**
     * The switch point is a quarter of the system's large unit. For example, 300 m is about 0.19
     * mi, so US gives FOOT, while 500 m is about 0.31 mi and gives MILE. Only the METRIC branch
     * reads useAutoScaling.
     */
    fun displayUnitFor(system: DistanceSystem, meters: Distance, useAutoScaling: Boolean = true): DisplayLengthUnit {
        return when (system) {
            DistanceSystem.US -> {
                val distanceMi = meters.meters * 0.0006213727366498068
                if (distanceMi < 0.25) DisplayLengthUnit.FOOT else DisplayLengthUnit.MILE
            }

            DistanceSystem.METRIC -> {
                // Kilometers start at exactly 1000 m. With useAutoScaling false, METRIC stays in
                // meters at any size.
                if (useAutoScaling && meters.meters * 0.001 >= 1.0) {
                    DisplayLengthUnit.KILOMETER
                } else {
                    DisplayLengthUnit.METER
                }
            }

            DistanceSystem.NAUTICAL_US -> {
                val distanceNm = meters.meters * 0.0005399568034557236
                if (distanceNm < 0.25) DisplayLengthUnit.FOOT else DisplayLengthUnit.NAUTICAL_MILE
            }

            DistanceSystem.NAUTICAL -> {
                val distanceNm = meters.meters * 0.0005399568034557236
                // Below about 463 m, NAUTICAL keeps meters where NAUTICAL_US uses feet.
                if (distanceNm < 0.25) DisplayLengthUnit.METER else DisplayLengthUnit.NAUTICAL_MILE
            }
        }
    }

    fun toMeters(number: Number, unit: DisplayLengthUnit): Distance {
        return when (unit) {
            DisplayLengthUnit.MILE -> Distance(number.toDouble() * 1609.34)
            DisplayLengthUnit.NAUTICAL_MILE -> Distance(number.toDouble() * 1852.0)
            DisplayLengthUnit.FOOT -> Distance(number.toDouble() * 0.3048)
            DisplayLengthUnit.KILOMETER -> Distance(number.toDouble() * 1000.0)
            DisplayLengthUnit.METER -> Distance(number.toDouble() * 1.0)
            DisplayLengthUnit.INCHES -> Distance(number.toDouble() * 0.0254)
            DisplayLengthUnit.CENTIMETER -> Distance(number.toDouble() * 0.01)
            DisplayLengthUnit.MILLIMETER -> Distance(number.toDouble() * 0.001)
        }
    }


    /**
     * Each factor is the reciprocal of its toMeters factor, for example 1 / 1609.34 for miles, so
     * 1609.34 m gives about 1.0 mile.
     */
    fun fromMeters(meters: Distance, displayLengthUnit: DisplayLengthUnit): Double {
        return when (displayLengthUnit) {
            DisplayLengthUnit.MILE -> meters.meters * 0.0006213727366498068
            DisplayLengthUnit.NAUTICAL_MILE -> meters.meters * 0.0005399568034557236
            DisplayLengthUnit.FOOT -> meters.meters * 3.280839895013123
            DisplayLengthUnit.KILOMETER -> meters.meters * 0.001
            DisplayLengthUnit.METER -> meters.meters * 1.0
            DisplayLengthUnit.INCHES -> meters.meters * 39.37007874015748
            DisplayLengthUnit.CENTIMETER -> meters.meters * 100.0
            DisplayLengthUnit.MILLIMETER -> meters.meters * 1000.0
        }
    }
}
