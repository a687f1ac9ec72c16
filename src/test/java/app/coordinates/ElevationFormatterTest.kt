/*
 * Checks the value and unit pair that an info field shows for an elevation, and that a null value
 * shows the no-data string while still giving the unit.
 */
package app.coordinates

import com.garmin.explore.assets.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rf.Distance
import ui.settings.units.DistanceSystem

@RunWith(RobolectricTestRunner::class)
class ElevationFormatterTest {
    private val resources = RuntimeEnvironment.getApplication().resources
    private val formatter = ElevationFormatter(resources)

    @Test
    fun anInfoFieldGetsTheValueAndItsUnitLabel() {
        // In metric units 1500 m stays in metres, with a grouping comma.
        assertEquals("1,500" to "m", formatter.formatValueWithUnit(Distance(1500.0), DistanceSystem.METRIC, Activity.RUNNING))
        // 1000 m in US units is about 0.62 mi, which is expected to be written as 1 mi.
        assertEquals("1" to "mi", formatter.formatValueWithUnit(Distance(1000.0), DistanceSystem.US, Activity.RUNNING))
        val noData = resources.getString(com.garmin.android.apps.explore.R.string.info_field_value_no_data)
        // Without a value, the US unit is still expected to be feet.
        assertEquals(noData to "ft", formatter.formatValueWithUnit(null, DistanceSystem.US, Activity.RUNNING))
    }
}
