/*
 * Wraps one MapEngineMapThread for a pick screen. attach binds it to a GL surface and resumes
 * rendering, and the setter methods forward the viewport, model and renderer settings to the map
 * thread. release pauses the view and clears the cached coordinator. getCoordinator and
 * observePickResults share one lazily created MapPickCoordinator, so both return objects tied to
 * the same instance until release runs.
 */
package ui.map.select

import android.opengl.GLSurfaceView
import app.watcher.ObjectWatcher
import com.garmin.mapengine.AssetLabelsOverlayController
import com.garmin.mapengine.AssetTrackingOverlayController
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapEngineMapThread
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapRenderedType
import com.garmin.mapengine.MapRendererSettings
import com.garmin.mapengine.MapSurfaceRenderer
import com.garmin.mapengine.RenderMapModel
import geomath.MapViewport
import io.reactivex.Observable
import ui.map.pick.MapPickCoordinator
import ui.map.pick.MapPickCoordinatorFactory

class MapPickSession(
    private val mapEngineMap: MapEngineMapThread,
    private val applicationLeaksWatcher: ObjectWatcher
) {

    /**
     * Null until first requested and again after release. The next request then builds a new
     * coordinator from whichever factory is passed in.
     */
    private var coordinator: MapPickCoordinator? = null

    /**
     * Either argument may be null, in which case its step is skipped. The coordinator is always
     * dropped, so a later getCoordinator or observePickResults creates a fresh one.
     */
    fun release(view: GLSurfaceView?, surfaceRenderer: MapSurfaceRenderer?) {
        surfaceRenderer?.let { mapEngineMap.setMapCallbacks(it) }
        // GLSurfaceView.onPause pauses the view's render thread, matching the onResume call in
        // attach.
        view?.onPause()
        applicationLeaksWatcher.watch(mapEngineMap, "MapEngineMap instances watcher.")
        coordinator = null
    }

    fun getCoordinator(coordinatorProvider: MapPickCoordinatorFactory):MapPickCoordinator {
        // The factory is used only when nothing is cached, so a different factory passed later has
        // no effect until release clears the cache.
        return coordinator ?: coordinatorProvider.createMapPickCoordinator(mapEngineMap).also {
            coordinator = it
        }
    }

    /**
     * The map thread's render results (the rendered types of each drawn frame); hide() exposes
     * only the observable side, so callers cannot push events into the relay.
     */
    fun observeRenderResults(): Observable<List<MapRenderedType?>> =
        mapEngineMap.getEventRelay().hide() as Observable<List<MapRenderedType?>>

    fun attach(
        view: GLSurfaceView?,
        surfaceRenderer: MapSurfaceRenderer?,
        mapAnnotationController: MapAnnotationController,
        mapActiveAnnotationController: MapAnnotationController,
        mapLineController: MapLineController,
        mapLineFullResolutionController: MapLineController,
        activeTrackController: MapLineController,
        activeRouteController: MapLineController,
        currentRecordingController: MapLineController,
        activeNavigationController: MapLineController,
        assetTrackingOverlayController: AssetTrackingOverlayController,
        assetLabelsOverlayController: AssetLabelsOverlayController
    ) {
        // Attaching needs both a view and a renderer. If either is null, nothing is attached and
        // the view is not resumed.
        if (view != null && surfaceRenderer != null) {
             mapEngineMap.attachToSurface(
                view,
                surfaceRenderer,
                mapAnnotationController,
                mapActiveAnnotationController,
                mapLineController,
                mapLineFullResolutionController,
                activeTrackController,
                activeRouteController,
                currentRecordingController,
                activeNavigationController,
                assetTrackingOverlayController,
                assetLabelsOverlayController
            )
            view.onResume()
        }
    }

    fun setProjection(projection: MapViewport) {
        mapEngineMap.setPosition(projection)
    }

    /**
     * Follows the same lazy path as getCoordinator: it reuses the cached coordinator's pick stream
     * when present, and otherwise creates a coordinator, caches it and returns its stream.
     */
    fun observePickResults(coordinatorProvider: MapPickCoordinatorFactory) =
        coordinator?.getMapPickObservable()
            ?: coordinatorProvider.createMapPickCoordinator(mapEngineMap).also {
                coordinator = it
            }.getMapPickObservable()

    fun setMapModel(model: RenderMapModel) {
        mapEngineMap.setMapListener(model)
    }

    fun setRendererSettings(mapRendererSettings: MapRendererSettings) {
        mapEngineMap.applySettings(mapRendererSettings)
    }
}
