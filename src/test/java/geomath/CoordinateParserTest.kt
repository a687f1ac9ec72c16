/*
 * Builds a coordinate parser from its factory with the app's cardinal direction resources. It
 * checks that a latitude text and a longitude text parse to one point in degree, degree-minute,
 * degree-minute-second, UTM and MGRS notations. Text that names no valid point is expected to give
 * a point that GeoMath.isValid rejects. The converter given to the parser also produces the UTM
 * and MGRS input, so both sides use one conversion.
 */
package geomath

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoordinateParserTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val converter = CoordinateParserFactory.createCoordinateConverter()
    private val parser = CoordinateParserFactory.createCoordinateParser(
        CoordinateParserFactory.createCardinalDirectionResources(context.resources),
        CoordinateParserFactory.createParserLogger(),
        converter
    )

    @Test
    fun readsLatitudeAndLongitudeWithHemispheresInEachNotation() {
        // S and W make a value negative. 33° 54′ is 33 + 54/60 = 33.9, and 18° 25.2′ is 18 +
        // 25.2/60 = 18.42.
        val dm = parser.parse("S 33° 54.0000′", "E 018° 25.2000′", GeoDatum.WGS84)
        assertEquals(-33.9, dm.latitude, 1e-9)
        assertEquals(18.42, dm.longitude, 1e-9)

        // 51′ is 0.85°, and 47′ 24″ is 47/60 + 24/3600 = 0.79°.
        val dms = parser.parse("N 38° 51′ 0.00″", "W 094° 47′ 24.00″", GeoDatum.WGS84)
        assertEquals(38.85, dms.latitude, 1e-9)
        assertEquals(-94.79, dms.longitude, 1e-9)

        // A comma works as the decimal separator, and a bare signed number is read as decimal
        // degrees.
        val degrees = parser.parse("-12,5", "130.25", GeoDatum.WGS84)
        assertEquals(-12.5, degrees.latitude, 1e-9)
        assertEquals(130.25, degrees.longitude, 1e-9)
    }

    @Test
    fun readsUtmAndMgrsAsNorthingThenZoneAndEasting() {
        val point = GeoPoint2d(38.85, -94.79)
        val utm = with(converter) { point.latLonToUtm(GeoDatum.WGS84) }
        // The round trip through the UTM text is expected to return the point within 1e-4°. The
        // easting is padded to seven digits.
        val fromUtm = parser.parse(
            utm.northing.toString(), String.format("%02d%c %07d", utm.zoneNumber, utm.zoneLetter, utm.easting), GeoDatum.WGS84
        )
        assertEquals(point.latitude, fromUtm.latitude, 1e-4)
        assertEquals(point.longitude, fromUtm.longitude, 1e-4)

        val mgrs = with(converter) { point.latLonToMgrs(GeoDatum.WGS84) }
        // MGRS goes in as a five-digit northing within the square, then zone number, zone letter,
        // both 100 km square letters and a five-digit easting.
        val fromMgrs = parser.parse(
            String.format("%05d", mgrs.northing),
            String.format("%02d%c%c%c %05d", mgrs.zoneNumber, mgrs.zoneLetter, mgrs.blockColumn, mgrs.blockRow, mgrs.easting),
            GeoDatum.WGS84
        )
        assertEquals(point.latitude, fromMgrs.latitude, 1e-4)
        assertEquals(point.longitude, fromMgrs.longitude, 1e-4)
    }

    @Test
    fun textThatNamesNoPointGivesTheInvalidPoint() {
        // minutes of 60, a longitude letter on the latitude, a latitude past the pole, words
        listOf(
            "N 10° 60.0′" to "E 10°", "E 10°" to "E 10°", "N 91°" to "E 10°", "here" to "there",
            "4305678" to "15I 0345678"
        ).forEach { (first, second) ->
            assertFalse("$first, $second", GeoMath.isValid(parser.parse(first, second, GeoDatum.WGS84)))
        }
    }
}
