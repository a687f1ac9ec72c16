/*
 * Drives MapWebInterface's JSON callbacks directly, with a listener that records every event into
 * one list in call order. The test then checks the parsed values, the script that centerScript
 * builds, and the null result of onWindowLoaded.
 */
package ui.map.download

import geomath.GeoRect2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapWebInterfaceTest {
    private val events = mutableListOf<Any?>()
    private val listener = object : MapWebInterface.MapEventListener {
        override fun onMapCenterZoomChanged(mapCenterWithZoom: MapCenterWithZoom) { events += mapCenterWithZoom }
        override fun onMapMbrChanged(rect: GeoRect2) { events += rect }
        // The Next event is recorded as a string, so a null rectangle shows up as "next:null".
        override fun onNextClicked(mbr: GeoRect2?) { events += "next:$mbr" }
        override fun onWindowReady() {}
    }

    @Test
    fun pageCallbacksReachTheListenerAndScriptsPutLongitudeFirst() {
        val bridge = MapWebInterface().apply { setObserver(listener) }
        bridge.onMapTouchedWithCurrentCenterAndZoom("""{"lat":"45.5","lon":"-122.25","zoom":"7"}""")
        bridge.onMapTouchedWithCurrentMbr("""{"north":"46","south":"44","east":"-121","west":"-123"}""")
        // Bounds that contain only "north" must produce a null rectangle rather than a partial
        // one.
        bridge.onNextClickedWithCurrentMbr("""{"north":"46"}""")

        assertEquals(MapCenterWithZoom(45.5, -122.25, 7.0), events[0])
        val rect = events[1] as GeoRect2
        // North and west form the top-left corner; south forms the bottom-right corner's latitude.
        assertEquals(46.0, rect.topLeft.latDegrees, 1e-9)
        assertEquals(-123.0, rect.topLeft.lngDegrees, 1e-9)
        assertEquals(44.0, rect.bottomRight.latDegrees, 1e-9)
        assertEquals("next:null", events[2])
        // The script takes longitude before latitude, and each number is formatted with six
        // decimals.
        assertEquals("javascript:CenterMapByCoords(-122.250000, 45.500000, 7.000000);",
            MapWebInterface.centerScript(MapCenterWithZoom(45.5, -122.25, 7.0)))
        assertNull(MapWebInterface().onWindowLoaded())
    }
}
