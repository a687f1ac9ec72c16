/*
 * Checks that one WGS84 point is written in each coordinate format the settings offer, and that a
 * latitude just under a whole degree carries into the next degree instead of showing 60 minutes or
 * seconds.
 */
package app.coordinates

import geomath.DatumConverter
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.UtmConverter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.units.CoordinateFormat

@RunWith(RobolectricTestRunner::class)
class CoordinateFormatterTest {
    private val formatter = CoordinateFormatter(RuntimeEnvironment.getApplication(), UtmConverter(), DatumConverter())
    /**
     * The negative longitude puts the point in the western hemisphere, hence the W prefix.
     */
    private val point = GeoPoint2d(38.85555, -94.799017, GeoCoordinateSystem.WGS84)

    private fun format(format: CoordinateFormat) =
        formatter.toWhitespaceString(formatter.formatCoordinate(point, format))

    @Test
    fun aPointIsWrittenInEachFormatTheSettingsOffer() {
        assertEquals("N38.855550° W94.799017°", format(CoordinateFormat.DEGREES))
        // 0.85555 × 60 = 51.3330 minutes and 0.799017 × 60 = 47.9410 minutes; longitude degrees
        // are padded to three digits.
        assertEquals("N38°51.3330′ W094°47.9410′", format(CoordinateFormat.DEGREES_MINUTES))
        // 0.3330 minutes × 60 = 19.98 seconds, and 0.9410 × 60 = 56.46 seconds.
        assertEquals("N38°51′19.98″ W094°47′56.46″", format(CoordinateFormat.DEGREES_MINUTES_SECONDS))
        assertEquals("15S 0343898 4302285", format(CoordinateFormat.UTM))
        assertEquals("15SUD4389802285", format(CoordinateFormat.MGRS))
    }

    @Test
    fun minutesThatRoundToSixtyCarryIntoTheDegrees() {
        // 0.9999999° is 59′59.9996″, which rounds to 60.00″ and so carries to 11°0′0.00″.
        assertEquals("N11°0′0.00″", formatter.formatLatitude(10.9999999, CoordinateFormat.DEGREES_MINUTES_SECONDS, false, false))
        // A negative latitude is south; 0.9999999 × 60 = 59.999994 minutes rounds to 60.0000,
        // which carries to 46°.
        assertEquals("S46°0.0000′", formatter.formatLatitude(-45.9999999, CoordinateFormat.DEGREES_MINUTES, false, false))
    }
}
