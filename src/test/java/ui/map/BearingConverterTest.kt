/*
 * Checks toBearing and toBearingValue on CompassHeading for both north references, with and
 * without a magnetic angle.
 */
package ui.map

import geomath.CompassHeading
import geomath.CompassReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import rf.Angle
import ui.settings.units.BearingReference

/** A heading is shown against the bearing reference the user picked; magnetic needs a magnetic bearing. */
class BearingConverterTest {

    /**
     * The two angles differ, so each assertion shows which one was used.
     */
    private val trueAngle = Angle(1.0)
    private val magneticAngle = Angle(1.2)

    @Test
    fun magneticNorthUsesTheMagneticBearingAndFallsBackToTrueNorthWithoutOne() {
        val withMagnetic = CompassHeading(trueAngle, magneticAngle, CompassReference.Course)
        val withoutMagnetic = CompassHeading(trueAngle, null, CompassReference.Heading)

        assertEquals(
            BearingInfo(magneticAngle, CompassReference.Course, BearingReference.MAGNETIC_NORTH),
            withMagnetic.toBearing(BearingReference.MAGNETIC_NORTH)
        )
        assertEquals(
            BearingInfo(trueAngle, CompassReference.Heading, BearingReference.TRUE_NORTH),
            withoutMagnetic.toBearing(BearingReference.MAGNETIC_NORTH)
        )
        // toBearingValue returns null for magnetic north when there is no magnetic angle, whereas
        // toBearing falls back to the true angle.
        assertNull(withoutMagnetic.toBearingValue(BearingReference.MAGNETIC_NORTH))
        assertEquals(trueAngle, withoutMagnetic.toBearingValue(BearingReference.TRUE_NORTH))
    }
}
