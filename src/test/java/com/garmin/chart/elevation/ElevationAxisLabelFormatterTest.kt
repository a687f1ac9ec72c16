/*
 * Checks the two elevation axis formatters against a scale stub whose labels end in " km" and
 * values in " m". The label formatter adds the unit only to the axis's last entry, the range
 * formatter always formats with the value's unit, and an axis without entries gives an empty
 * label.
 */
package com.garmin.chart.elevation

import com.github.mikephil.charting.components.XAxis
import org.junit.Assert.assertEquals
import org.junit.Test

class ElevationAxisLabelFormatterTest {

    private val scale = object : ElevationScale {
        override fun getRange() = 1f
        override fun formatLabel(value: Float, withLabel: Boolean) = if (withLabel) "$value km" else "$value"
        override fun formatValue(value: Float, withLabel: Boolean) = if (withLabel) "$value m" else "$value"
    }

    @Test
    fun onlyTheLastAxisEntryCarriesTheUnit() {
        val axis = XAxis().apply {
            // The entries are set directly, so 10 counts as the last of three entries without
            // laying out a chart.
            mEntries = floatArrayOf(0f, 5f, 10f)
            mEntryCount = 3
        }
        assertEquals("5.0", ElevationAxisLabelFormatter(scale).getAxisLabel(5f, axis))
        assertEquals("10.0 km", ElevationAxisLabelFormatter(scale).getAxisLabel(10f, axis))
        assertEquals("10.0 m", ElevationAxisRangeFormatter(scale).getAxisLabel(10f, axis))
        // An axis without entries yet has no labels.
        assertEquals("", ElevationAxisLabelFormatter(scale).getAxisLabel(10f, XAxis()))
    }
}
