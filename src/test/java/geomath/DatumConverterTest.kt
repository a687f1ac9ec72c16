/*
 * Checks datum conversion to and from WGS84 on the Tokyo datum, and the case where the datum is
 * WGS84 itself.
 */
package geomath

import org.junit.Assert.assertEquals
import org.junit.Test

class DatumConverterTest {
    private val converter = DatumConverter()

    @Test
    fun tokyoDatumLiesSouthEastOfWgs84AndConvertsBack() {
        val tokyo = GeoPoint3dDegrees(35.68, 139.77, 0.0, GeoCoordinateSystem.WGS84)
        // The expected shift is 0.0032° north and 0.0032° west, each within 0.0003°.
        val wgs84 = converter.datumToWgs84(GeoDatum.TOKYO, tokyo)
        // about 12 seconds of arc north and west in central Tokyo
        assertEquals(0.0032, wgs84.latitude - tokyo.latitude, 0.0003)
        assertEquals(-0.0032, wgs84.longitude - tokyo.longitude, 0.0003)

        // Converting back is expected to land within 1e-5° of the starting point.
        val back = converter.wgs84ToDatum(GeoDatum.TOKYO, wgs84)
        assertEquals(tokyo.latitude, back.latitude, 1e-5)
        assertEquals(tokyo.longitude, back.longitude, 1e-5)
    }

    @Test
    fun wgs84IsItsOwnDatum() {
        val point = GeoPoint3dDegrees(-33.9, 18.4, 100.0, GeoCoordinateSystem.WGS84)
        // Converting WGS84 to WGS84 keeps latitude, longitude and altitude.
        val same = converter.datumToWgs84(GeoDatum.WGS84, point)
        assertEquals(point.latitude, same.latitude, 1e-9)
        assertEquals(point.longitude, same.longitude, 1e-9)
        assertEquals(point.altitude, same.altitude, 1e-6)
    }
}
