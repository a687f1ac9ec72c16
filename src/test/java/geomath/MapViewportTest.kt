/*
 * Converts between geographic points, pixels and screen points on an 800 by 600 viewport, and fits
 * a viewport to a rect.
 */
package geomath

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MapViewportTest {
    private val screen = Rect2(800, 600)
    private val center = GeoPoint2d(47.0, 8.0, GeoCoordinateSystem.WGS84)

    @Test
    fun pixelsAndPointsConvertBothWaysAndTheCentreSitsMidScreen() {
        // Zoom is set after creation, and the centre point is expected to map to the screen's
        // centre.
        val viewport = MapViewport.create(1f, screen, center).apply { zoom = 4096f }
        val mid = viewport.toScreenPoint(center)
        assertEquals(screen.center(), mid)
        val point = GeoPoint2d(47.01, 8.02, GeoCoordinateSystem.WGS84)
        // Going through toPixel and then toGeoPoint is expected to return the point within 1e-9°.
        val back = viewport.toGeoPoint(viewport.toPixel(point))
        assertEquals(point.latDegrees, back.latDegrees, 1e-9)
        assertEquals(point.lngDegrees, back.lngDegrees, 1e-9)
    }

    @Test
    fun fittingARectZoomsUntilBothCornersAreOnScreen() {
        val viewport = MapViewport.create(1f, screen, center)
        val rect = GeoRect2(47.05, 7.95, 46.95, 8.05, GeoCoordinateSystem.WGS84)
        // The rect spans 0.05° on each side of the centre, and the fitted viewport must put both
        // of its corners on screen.
        val fitted = viewport.fitGeoRect(rect)
        assertTrue(screen.containsPoint(fitted.toScreenPoint(rect.topLeft)))
        assertTrue(screen.containsPoint(fitted.toScreenPoint(rect.bottomRight)))
        // Zoomed in from the world view, and the receiver keeps its own scale.
        assertTrue(fitted.scale > 100f)
        assertEquals(1f, viewport.scale)
    }
}
