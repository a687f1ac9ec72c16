/*
 * Checks the states that the projection controller publishes. A plain setProjection emits the
 * projection with no animation. An animated one emits an animation that starts at the current
 * projection, ends at the target, and at halfway has zoom and centre latitude midway between the
 * two.
 */
package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.MapViewState
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class MapProjectionControllerTest {
    /**
     * Stub tile source that returns a viewport centred on the given point at the given zoom.
     */
    private val tiles = object : TileSource {
        override fun setViewport(viewSizePx: Rect2) {}
        override fun getTile(p: GeoPoint2d, zoomLevel: Int): MapViewport =
            MapViewState().apply { mapCenter = p; zoom = zoomLevel.toFloat() }
    }

    private fun viewport(lat: Double, zoom: Float) = MapViewState().apply {
        mapCenter = GeoPoint2d(lat, 10.0, GeoCoordinateSystem.WGS84)
        this.zoom = zoom
    }

    @Test
    fun anAnimatedMoveStartsAtTheCurrentProjectionAndEndsAtTheTarget() {
        val controller = MapProjectionController(tiles)
        val states = controller.stateFlowable.test()
        val first = viewport(40.0, 10f)
        val second = viewport(42.0, 14f)

        controller.setProjection(first)
        controller.setProjection(second, animated = true)

        // The first two published states; destructuring throws if fewer were emitted.
        val (jump, move) = states.values()
        assertNull(jump.currentAnimation)
        assertSame(first, jump.projection)
        val animation = move.currentAnimation!!
        assertSame(first, animation.startValue)
        // At startTime + duration the animation yields the target itself.
        assertSame(second, animation.valueAt(animation.startTime + animation.duration))
        val halfway = animation.valueAt(animation.startTime + animation.duration / 2)
        // Zoom 10 to 14 gives 12 halfway, and latitude 40 to 42 gives 41.
        assertEquals(12f, halfway.zoom, 0.01f)
        assertEquals(41.0, halfway.mapCenter.latDegrees, 0.01)
    }
}
