/*
 * Checks three conversions across the native map engine boundary. A pick result reported under the
 * China regime comes back in GCJ02. A point converted to GCJ02 is moved from its WGS84 place. A
 * line's style fields and depth copy into the native line info.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.GeoRect
import com.garmin.nativemapengine.MapEnginePickResult
import com.garmin.nativemapengine.ObjectType
import com.garmin.nativemapengine.Pick
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import com.garmin.nativemapengine.MapRegulatoryRegime as NativeMapRegulatoryRegime

class CoordinateConversionTest {

    private val beijing = GeoPoint2d(39.9, 116.4)

    @Test
    fun pickResultReachesTheCallerInTheMapsCoordinateSystem() {
        // A zero-size rectangle at Beijing, in WGS84.
        val mbr = GeoRect(beijing.toGeoPoint(GeoCoordinateSystem.WGS84), beijing.toGeoPoint(GeoCoordinateSystem.WGS84))
        val pick = Pick(mbr, "Summit", "peak", "key", -1, 1, 7, 2, 3, ObjectType.POINT)
        // Single.create hands its emitter to MapPickCallback, whose onPickResult is fed a native
        // result; blockingGet waits for the value that callback emits.
        val result = Single.create<MapPickResult> { emitter ->
            MapPickCallback(emitter).onPickResult(MapEnginePickResult(NativeMapRegulatoryRegime.CHINA, arrayListOf(pick)))
        }.blockingGet()

        assertEquals(GeoCoordinateSystem.GCJ02, result.coordinateSystem)
        val mapPick = result.objects.single()
        // The object id the mapping derives from the native pick's fields.
        assertEquals(0x1FFFFFFFFL, mapPick.objectId)
        assertEquals(FeatureType.Point, mapPick.featureType)
        assertEquals(GeoCoordinateSystem.GCJ02, mapPick.mbr.topLeft.coordinateSystem)
        // The corner keeps the starting point's degrees to within 1e-6 while its coordinate system
        // reads GCJ02.
        assertEquals(beijing.latitude, mapPick.mbr.topLeft.latitude, 1e-6)
        assertEquals(beijing.longitude, mapPick.mbr.topLeft.longitude, 1e-6)
    }

    @Test
    fun aShiftedMapMovesThePoint() {
        // For a point in Beijing, the GCJ02 longitude differs from the WGS84 one.
        assertNotEquals(beijing.toGeoPoint(GeoCoordinateSystem.WGS84).lon, beijing.toGeoPoint(GeoCoordinateSystem.GCJ02).lon)
    }

    @Test
    fun lineStyleGoesToTheNativeLineInfoByName() {
        // Named arguments keep width/border width and colour/border colour from being swapped
        // unnoticed, since each pair shares a type.
        val info = MapLineInfo(5, MapLineInfo.Style(width = 4f, borderWidth = 1f, color = 0xFF0000, borderColor = 0x00FF00), depth = 2)
            .toGlLineOverlayLineInfo()
        assertEquals(4f, info.width)
        assertEquals(1f, info.borderWidth)
        assertEquals(0xFF0000, info.color)
        assertEquals(0x00FF00, info.borderColor)
        assertEquals(2, info.depth)
    }
}
