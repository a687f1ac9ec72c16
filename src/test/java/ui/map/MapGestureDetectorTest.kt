/*
 * Feeds hand-built MotionEvents to the map gesture detector and checks what its actions stream
 * yields. In one test the actions are applied through a real map view controller; in the other
 * they are collected directly. The tile source returns a fixed 400 by 800 px viewport centred on
 * the requested point. The projection controller and view controller are built on it, so the
 * camera's new centre can be compared with a position computed through the same viewport code.
 * Every event uses the time taken at construction as its down time, and its event time is that
 * start plus an offset in milliseconds.
 */
package ui.map

import android.opengl.GLSurfaceView
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapRegulatoryRegime
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.Rect2
import geomath.ScreenPoint
import geomath.TileSource
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.map.pick.MapPickStore
import ui.onlinefind.OnlineFindViewModel
import java.time.Duration

/** The map's touches reach the map view controller as its gestures: a drag pans, a tap is reported where it lands. */
@RunWith(RobolectricTestRunner::class)
class MapGestureDetectorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each request yields a viewport at scale 1, 400 by 800 px, centred on the given point with
     * its zoom set to the requested level; setViewport ignores its size.
     */
    private val tiles = object : TileSource {
        override fun setViewport(viewSizePx: Rect2) {}
        override fun getTile(p: GeoPoint2d, zoomLevel: Int): MapViewport =
            MapViewport.create(1f, Rect2(400, 800), p).apply { zoom = zoomLevel.toFloat() }
    }
    private val mapSettings = object : MapDataSource {
        override val primaryFlow = Observable.just(MapRegulatoryRegime.WORLD)
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow = Observable.just(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    private val camera = MapProjectionController(tiles, GeoPoint2d(45.0, 7.0))
    private val controller = MapViewController(null, null, camera, MapAnnotationController(mapSettings),
        GLSurfaceView(context), MapPickStore(), Rect2(0, 0, 400, 800), 10, OnlineFindViewModel())
    private val detector = MapGestureDetector(context)
    private val start = SystemClock.uptimeMillis()

    /**
     * One touch of a single gesture: all events share the down time start, the event time is start
     * + at ms, and meta state is 0.
     */
    private fun touch(action: Int, x: Float, y: Float, at: Long) =
        detector.onTouchEvent(MotionEvent.obtain(start, start + at, action, x, y, 0))

    @Test
    fun aDragLeavesTheLockedModeAndMovesTheMapWithTheFinger() {
        // The controller consumes the detector's actions, so a drag moves the camera; the mode
        // test observer records modes from this point on.
        detector.actions().subscribe(controller.actionConsumer)
        val modes = controller.modeObservable.test()

        // A drag of 100 px to the left in two 50 px moves, released at 120 ms.
        touch(MotionEvent.ACTION_DOWN, 200f, 400f, 0)
        touch(MotionEvent.ACTION_MOVE, 150f, 400f, 50)
        touch(MotionEvent.ACTION_MOVE, 100f, 400f, 100)
        touch(MotionEvent.ACTION_UP, 100f, 400f, 120)

        assertTrue(modes.values().last() is MapMode.Unlocked)
        // The finger moved 100 px left, so the point 100 px right of the old centre is now the centre.
        val expected = tiles.getTile(GeoPoint2d(45.0, 7.0), 12).fromScreen(ScreenPoint(300, 400))
        val shift = expected.lngDegrees - 7.0
        assertTrue(shift > 0)
        // The tolerance is 2% of the longitude shift. Latitude must stay at 45 because the finger
        // moved only horizontally.
        assertEquals(expected.lngDegrees, camera.currentProjection.mapCenter.lngDegrees, shift * 0.02)
        assertEquals(45.0, camera.currentProjection.mapCenter.latDegrees, shift * 0.02)
    }

    @Test
    fun aTapIsReportedWhereItLandsOnceNoSecondTapFollows() {
        val events = detector.actions().test()

        touch(MotionEvent.ACTION_DOWN, 120f, 300f, 0)
        touch(MotionEvent.ACTION_UP, 120f, 300f, 40)
        // Right after the release nothing is emitted yet, because the tap is held back while a
        // second tap could still follow. Idling the main looper for 400 ms lets that wait end.
        events.assertNoValues()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        // The tap is reported at the touch coordinates as integer screen pixels, (120, 300).
        events.assertValues(MapEvent.MapEventSingleTap(ScreenPoint(120, 300)))
    }
}
