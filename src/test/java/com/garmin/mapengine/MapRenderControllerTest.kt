/*
 * Builds the map controller over a dynamic proxy MapEngine that answers only getProjectionRelay.
 * It checks three things. A new RenderMapModel pushes its viewport into that relay.
 * attachToSurface hands the map thread to every overlay controller as its render requester and
 * gives the surface an engine, and setMapCallbacks clears both again. A viewport's zoom and dpi
 * ratio carry into the native projection.
 */
package com.garmin.mapengine

import android.app.ActivityManager
import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.nativemapengine.MapEngineLoader
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.MapViewState
import geomath.MapViewport
import geomath.Rect2
import io.reactivex.Observable
import java.lang.reflect.Proxy
import map.ImportMapsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.MapDirectorySettings

/** The map thread that the controller factory builds: its camera listeners and its overlay controllers. */
@RunWith(RobolectricTestRunner::class)
class MapRenderControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val projections = BehaviorRelay.create<MapViewport>()
    /**
     * getProjectionRelay returns the relay; any other engine call throws
     * UnsupportedOperationException naming the method, so the test fails if the map thread uses
     * more of the engine.
     */
    private val engine = Proxy.newProxyInstance(MapEngine::class.java.classLoader, arrayOf(MapEngine::class.java)) { _, method, _ ->
        if (method.name == "getProjectionRelay") projections else throw UnsupportedOperationException(method.name)
    } as MapEngine
    /**
     * A real files manager and Robolectric's system services; the scale provider throws if called.
     */
    private val environment = MapEngineEnvironment(
        MapFilesManager(context, ImportMapsController(MapDirectorySettings(RxSharedPreferences.create(context.getSharedPreferences("maps", 0))))),
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager,
        context.resources,
        context.assets,
        unused(MapScaleProvider::class.java)
    )
    /**
     * The overlay factory throws if used; each test gets a fresh SharedState.
     */
    private val mapThread = MapControllerFactory(environment, unused(MapOverlay.OverlayFactory::class.java), SharedState())
        .createController(engine)
    /**
     * Settings fixed at WGS84 and WORLD, with flows that never emit.
     */
    private val settings = object : MapDataSource {
        override val primaryFlow: Observable<MapRegulatoryRegime> = Observable.never()
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow: Observable<GeoCoordinateSystem> = Observable.never()
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }

    /**
     * A proxy of the interface whose every method throws; type.cast returns it typed as T.
     */
    private fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    })

    @Test
    fun aNewModelReachesTheProjectionListeners() {
        val viewport = MapViewState()
        mapThread.setMapListener(RenderMapModel(null, viewport))
        // The relay holds the very viewport instance passed in.
        assertSame(viewport, projections.value)
    }

    @Test
    fun everyControllerAsksTheMapForFramesUntilTheMapIsDetached() {
        val annotations = List(2) { MapAnnotationController(settings) }
        val lines = List(6) { MapLineController(settings) }
        val tracking = AssetTrackingOverlayController()
        val labels = AssetLabelsOverlayController()
        val surface = MapSurfaceRenderer()
        // Two annotation controllers, six line controllers, the tracking overlay and the labels
        // overlay, ten in all, are attached with the surface.
        mapThread.attachToSurface(
            null, surface, annotations[0], annotations[1],
            lines[0], lines[1], lines[2], lines[3], lines[4], lines[5], tracking, labels
        )
        // Typed as MapRendererHolder so each controller's renderRequester can be read the same
        // way.
        val controllers: List<MapRendererHolder> = annotations + lines + tracking + labels
        controllers.forEach { assertSame(mapThread, it.renderRequester) }
        assertNotNull(surface.engine)

        // Detaching through setMapCallbacks clears every controller's requester and the surface's
        // engine.
        mapThread.setMapCallbacks(surface)
        controllers.forEach { assertNull(it.renderRequester) }
        assertNull(surface.engine)
    }

    @Test
    fun aViewportsZoomAndDpiRatioReachTheNativeProjection() {
        // Loads the map engine's library before the conversion below builds the engine's
        // projection.
        MapEngineLoader.loadLibrary()
        // The viewport's tilt holds the display's dpi ratio (ViewProjectionProvider creates it so).
        val viewport = MapViewport.create(2f, Rect2(400, 800), GeoPoint2d(47.0, 8.0)).apply { zoom = 4096f }
        val projection = viewport.toMapProjection(GeoCoordinateSystem.WGS84)
        // The viewport's zoom of 4096 and the dpi ratio of 2 held in its tilt both arrive
        // unchanged.
        assertEquals(4096f, projection.zoom)
        assertEquals(2f, projection.dpiRatio)
    }
}
