/*
 * Builds a MapViewController directly over a projection controller, a pick store and a search view
 * model, and feeds single taps into its actionConsumer. Each test reads the resulting pick
 * request, or Empty, from the store. The free area is Rect2(50, 50, 350, 500); with the 10 that
 * follows it, a request's rect reaches 10 px on each side of its centre, as the first test shows.
 */
package ui.map

import android.opengl.GLSurfaceView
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.pick.MapPickEvent
import ui.map.pick.MapPickStore
import ui.onlinefind.OnlineFindViewModel
import ui.onlinefind.SearchMapState

/**
 * A tap on the map asks for a pick: where it lands inside the map area that no sheet or button
 * covers, else at that area's centre; while search results are shown it picks no point.
 */
@RunWith(RobolectricTestRunner::class)
class MapViewControllerTest {
    /**
     * Returns a 400 by 800 viewport at any point with the requested zoom, and ignores viewport
     * changes.
     */
    private val tiles = object : TileSource {
        override fun setViewport(viewSizePx: Rect2) {}
        override fun getTile(p: GeoPoint2d, zoomLevel: Int): MapViewport =
            MapViewport.create(0f, Rect2(400, 800), p).apply { zoom = zoomLevel.toFloat() }
    }
    private val mapSettings = object : MapDataSource {
        override val primaryFlow = Observable.just(MapRegulatoryRegime.WORLD)
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow = Observable.just(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    /**
     * Both the store and the search view model are kept so the tests can read picks and publish
     * search states.
     */
    private val store = MapPickStore()
    private val search = OnlineFindViewModel()
    private val controller = MapViewController(null, null, MapProjectionController(tiles, GeoPoint2d(45.0, 7.0)),
        MapAnnotationController(mapSettings), GLSurfaceView(RuntimeEnvironment.getApplication()), store,
        Rect2(50, 50, 350, 500), 10, search)

    /**
     * Wraps a screen point as a single-tap event and hands it to the controller as an input event
     * would.
     */
    private fun tap(x: Int, y: Int) = controller.actionConsumer.accept(MapEvent.MapEventSingleTap(ScreenPoint(x, y)))

    @Test
    fun aTapAsksForAPickThereOrAtTheFreeAreaCentre() {
        // (100, 200) lies inside x 50 to 350 and y 50 to 500, so the request is centred on the
        // tap, with rect 90 to 110 by 190 to 210.
        tap(100, 200)
        val inside = (store.state as MapPickEvent.PickRequest).request
        assertEquals(ScreenPoint(100, 200), inside.screenCenter)
        assertEquals(Rect2(90, 190, 110, 210), inside.screenRect)

        // (380, 700) falls outside, so the centre becomes the area's middle: (50 + 350) / 2 = 200
        // and (50 + 500) / 2 = 275.
        tap(380, 700)
        assertEquals(ScreenPoint(200, 275), (store.state as MapPickEvent.PickRequest).request.screenCenter)
    }

    @Test
    fun withSearchResultsShownATapPicksNoPoint() {
        // Even an empty result list counts as results shown on the map, and the tap leaves the
        // store Empty.
        search.publishState(SearchMapState.SearchResultsOnMap(emptyList()))
        tap(100, 200)
        assertEquals(MapPickEvent.Empty, store.state)
    }
}
