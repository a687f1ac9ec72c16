/*
 * Checks that a distance is written in a chosen unit with its label joined or kept apart, that a
 * value with a unit label parses back to metres, and that the short form keeps decimals only for
 * small values.
 */
package app.coordinates

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rf.Distance
import ui.stringformat.DisplayLengthUnit

@RunWith(RobolectricTestRunner::class)
class DistanceFormatterTest {
    private val formatter = DistanceFormatter(RuntimeEnvironment.getApplication().resources)

    @Test
    fun distanceShowsInTheChosenUnitWithItsLabel() {
        // 1609.34 m is one mile.
        assertEquals("1 mi", formatter.formatWithLabel(Distance(1609.34), DisplayLengthUnit.MILE))
        // 1 m is about 3.28 ft, shown with one decimal.
        assertEquals("3.3" to "ft", formatter.formatValueAndLabel(Distance(1.0), DisplayLengthUnit.FOOT))
        // Two miles parse to 3218.68 m.
        assertEquals(3218.68, formatter.parseDistance(2f, "mi")!!.meters, 0.01)
    }

    @Test
    fun shortFormKeepsOneDecimalOnlyBelowTen() {
        // 1240 m is 1.24 km, which keeps one decimal because it is below ten.
        assertEquals("1.2 km", formatter.formatShort(Distance(1240.0), DisplayLengthUnit.KILOMETER))
        assertEquals("12 km", formatter.formatShort(Distance(12_340.0), DisplayLengthUnit.KILOMETER))
        // 3.6 m rounds to 4, so metres are expected without a decimal even below ten.
        assertEquals("4 m", formatter.formatShort(Distance(3.6), DisplayLengthUnit.METER))
    }
}
