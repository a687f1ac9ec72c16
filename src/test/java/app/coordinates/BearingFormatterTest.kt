/*
 * Checks how bearings are written: rounded to whole degrees and followed by T for true north or M
 * for magnetic north, and, for a course toward a point, offset by the source's angle when one is
 * given.
 */
package app.coordinates

import geomath.CompassReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rf.Angle
import ui.map.BearingInfo
import ui.settings.units.BearingReference
import kotlin.math.PI

@RunWith(RobolectricTestRunner::class)
class BearingFormatterTest {
    private val formatter = BearingFormatter(RuntimeEnvironment.getApplication().resources)

    /**
     * Worked values: π/2 is 90°, and π/2 offset by π/18 (10°) gives 100°.
     */
    @Test
    fun aBearingIsShownInWholeDegreesOfItsReference() {
        assertEquals("90° T", formatter.formatInfo(BearingInfo(Angle(PI / 2), CompassReference.Course, BearingReference.TRUE_NORTH)))
        // Just under 2π radians rounds to 360°, which is written as 0°.
        assertEquals("0° M", formatter.formatInfo(BearingInfo(Angle(2 * PI - 0.001), CompassReference.Course, BearingReference.MAGNETIC_NORTH)))
        // The course toward a point, offset by the source's angle; without one there is no magnetic value.
        assertEquals("100° M", formatter.formatBearingAt(units.Angle(PI / 2), Angle(PI / 18), BearingReference.MAGNETIC_NORTH))
        assertNull(formatter.formatBearingAt(units.Angle(PI / 2), null, BearingReference.MAGNETIC_NORTH))
    }
}
