/*
 * Checks how NavigationCardInfo formats attributes through an InfoFieldFormatter built from real
 * resource-backed formatters. Bearing and compass heading are set, and distance is left unset.
 * Each assertion names the attribute and the exact text expected.
 */
package ui.navigationv2.viewmodel

import org.robolectric.RuntimeEnvironment
import app.coordinates.BearingFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import geomath.CompassHeading
import geomath.CompassReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rf.Angle
import ui.navigationv2.util.InfoFieldFormatter
import ui.settings.units.BearingReference
import ui.stringformat.DateFormatter
import ui.stringformat.SpeedFormatter

/** The navigation card shows each attribute the device reports, and the no-data mark for one it doesn't. */
@RunWith(RobolectricTestRunner::class)
class NavigationCardFormatterTest {

    @Test
    fun attributesShowTheDeviceReadingsOrNoData() {
        val context = RuntimeEnvironment.getApplication()
        val resources = context.resources
        val formatter = InfoFieldFormatter(
            resources, DistanceFormatter(resources), DurationFormatter(resources), SpeedFormatter(context),
            BearingFormatter(resources), DateFormatter(context), ElevationFormatter(resources),
        )
        // Only bearing, its reference and the compass heading are set. Distance keeps its default,
        // which is how the no-data case arises.
        val info = NavigationCardInfo(
            bearing = 90,
            bearingReference = BearingReference.TRUE_NORTH,
            compassBearing = CompassHeading(Angle(Math.PI), null, CompassReference.Course),
        )

        // A bearing of 90 with a true-north reference is formatted as "90° T".
        assertEquals("90° T", info.formatAttribute(AttributeType.Bearing, formatter))
        // A course heading of π radians, that is 180 degrees, is formatted as "S".
        assertEquals("S", info.formatAttribute(AttributeType.Heading, formatter))
        // The unset distance gives the no-data mark "--".
        assertEquals("--", info.formatAttribute(AttributeType.Distance, formatter))
    }
}
