/*
 * Round-trips coordinates through the packing used for saved lines and the decoder in the sync
 * library.
 */
package geo

import com.garmin.explore.sync.library.web.fromPackedLatLon
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** A saved line's packed positions decode to the points that were packed. */
class GeoPackingTest {
    @Test
    fun packedPositionDecodesToItsPointInTheLinesCoordinateSystem() {
        // The coordinate system is handed to the decoder separately, and the decoded point is
        // expected to carry it.
        val point = fromPackedLatLon(GeoPacking.pack(LongUnboxer.instance, 47.6062, -122.3321), GeoCoordinateSystem.GCJ02)

        assertEquals(47.6062, point.latitude, 1e-6)
        assertEquals(-122.3321, point.longitude, 1e-6)
        assertEquals(GeoCoordinateSystem.GCJ02, point.coordinateSystem)
    }

    @Test
    fun invalidPointPacksToAPositionThatStaysInvalid() {
        // NaN for both coordinates packs to a value that isValid rejects, and decoding it without
        // a system still gives a point that GeoMath.isValid rejects.
        val packed = GeoPacking.pack(LongUnboxer.instance, Double.NaN, Double.NaN)

        assertFalse(GeoPacking.isValid(packed))
        assertFalse(GeoMath.isValid(fromPackedLatLon(packed)))
    }
}
