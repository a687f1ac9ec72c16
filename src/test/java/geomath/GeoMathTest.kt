/*
 * Exercises GeoMath's distance, GCJ02 shift, validity and bounding-rect helpers, plus the compass
 * bearing source, on WGS84 and GCJ02 points. Distances between points in different systems are
 * expected to compare them in one system, so a point and its own GCJ02 form come out zero apart.
 */
package geomath

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GeoMathTest {
    private fun wgs(lat: Double, lng: Double) = GeoPoint2d(lat, lng, GeoCoordinateSystem.WGS84)

    @Test
    fun distanceUsesTheGivenCircumferenceAndShiftsMixedSystems() {
        // One degree of latitude is 40040 km / 360.
        assertEquals(40040.0 / 360 * 1000, wgs(10.0, 20.0).distanceMeters(wgs(11.0, 20.0)), 1e-6)
        // A path of one point has no legs, so its length is exactly zero.
        assertEquals(0.0, listOf(wgs(1.0, 1.0)).pathLengthMeters(), 0.0)
        // A WGS84 point and its own GCJ02 form are the same place once both are shifted.
        val beijing = wgs(39.9, 116.4)
        assertEquals(0.0, beijing.distanceMeters(beijing.toGcj02()), 1e-6)
    }

    @Test
    fun gcj02OffsetAppliesOnceAndToWgs84UndoesIt() {
        val beijing = wgs(39.9, 116.4)
        // shiftCoordinate moves the point by more than 1e-4° of latitude and marks it GCJ02.
        val shifted = GeoMath.shiftCoordinate(beijing)
        assertEquals(GeoCoordinateSystem.GCJ02, shifted.coordinateSystem)
        assertNotEquals(beijing.latDegrees, shifted.latDegrees, 1e-4)
        // toGcj02 on a point already in GCJ02 returns it unchanged, so the offset is never applied
        // twice.
        assertEquals(shifted, shifted.toGcj02())
        // toWgs84 undoes the shift to within 1e-4° and leaves a point already in WGS84 as it is.
        val back = GeoMath.toWgs84(shifted)
        assertEquals(GeoCoordinateSystem.WGS84, back.coordinateSystem)
        assertEquals(beijing.latDegrees, back.latDegrees, 1e-4)
        assertEquals(beijing.lngDegrees, back.lngDegrees, 1e-4)
        assertEquals(beijing, GeoMath.toWgs84(beijing))
        // Only GCJ02 to WGS84 needs no conversion.
        assertFalse(CoordinateSystemCheck.needsConversion(GeoCoordinateSystem.GCJ02, GeoCoordinateSystem.WGS84))
        assertTrue(CoordinateSystemCheck.needsConversion(GeoCoordinateSystem.WGS84, GeoCoordinateSystem.GCJ02))
    }

    @Test
    fun validityRejectsNaNAndOutOfRange() {
        assertFalse(GeoMath.isValid(GeoMath.INVALID_POINT))
        // 90.5° latitude and -180.5° longitude are each out of range, while the range ends ±90 and
        // ±180 themselves count as valid.
        assertFalse(GeoMath.isValidPoint(wgs(90.5, 0.0)))
        assertFalse(GeoMath.isValid(wgs(0.0, -180.5)))
        assertTrue(GeoMath.isValid(wgs(-90.0, 180.0)))
    }

    @Test
    fun boundingRectTakesTheMajoritySystemAndMergesPoleRects() {
        val gcj = GeoPoint2d(30.0, 110.0, GeoCoordinateSystem.GCJ02)
        // Two GCJ02 points outvote one WGS84 point, so the rect comes out in GCJ02.
        val rect = listOf(gcj, GeoPoint2d(31.0, 111.0, GeoCoordinateSystem.GCJ02), wgs(30.5, 110.5)).boundingRectOf()
        assertEquals(GeoCoordinateSystem.GCJ02, rect.coordinateSystem)
        assertTrue(rect.containsPoint(GeoPoint2d(30.5, 110.5, GeoCoordinateSystem.GCJ02)))

        // Two lines on the north pole cover every longitude.
        val north1 = GeoRect2(90.0, 10.0, 90.0, 20.0, GeoCoordinateSystem.WGS84)
        val north2 = GeoRect2(90.0, 100.0, 90.0, 120.0, GeoCoordinateSystem.WGS84)
        // The merged rect is expected to run from -180 to 180 in longitude, though the two inputs
        // span only 10 to 20 and 100 to 120.
        val merged = mergeRects(north1, north2, assumeValid = false)
        assertEquals(-180.0, merged.mbr.topLeft.lngDegrees, 0.0)
        assertEquals(180.0, merged.mbr.bottomRight.lngDegrees, 0.0)
    }

    @Test
    fun compassHeadingsWrapAroundNorth() {
        val source = BearingSource(rf.Angle(Math.toRadians(350.0)))
        // Heading is the reading minus the source angle, wrapped: 10° − 350° = −340°, which is
        // 20°.
        val heading = source.heading(rf.Angle(Math.toRadians(10.0)))!!
        assertEquals(Math.toRadians(20.0), heading.angle.radians, 1e-9)
        assertEquals(CompassReference.Heading, heading.reference)
        // Course adds instead: 350° + 20° = 370°, which wraps to 10°.
        val course = source.course(rf.Angle(Math.toRadians(20.0)))
        assertEquals(Math.toRadians(10.0), course.bearingRef!!.radians, 1e-9)
        // A source with no angle gives no heading.
        assertEquals(null, BearingSource(null).heading(rf.Angle(1.0)))
    }
}
