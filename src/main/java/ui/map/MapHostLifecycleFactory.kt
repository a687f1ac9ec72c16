/*
 * Holds the map engine, connection manager, settings sources and the whole set of map controllers,
 * then hands them to each MapHostLifecycleObserver it creates for a given GL view and projection
 * controller. Every observer built by one factory shares the same controller instances, while the
 * view and the projection controller vary per call.
 */
package ui.map

import android.opengl.GLSurfaceView
import com.garmin.mapengine.AssetLabelsOverlayController
import com.garmin.mapengine.AssetTrackingOverlayController
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapProjectionController
import javax.inject.Provider
import app.settings2.UnitPreferences
import ui.map.pick.MapPickCoordinatorFactory
import ui.map.select.MapPickSession
import java.lang.ref.WeakReference

/**
 * Several parameters share a type: two annotation controllers and six line controllers. Only their
 * position tells them apart, so constructor callers must keep this order or the controllers end up
 * swapped without any compile error.
 */
class MapHostLifecycleFactory(
    private val mapEngine: MapEngine,
    private val mapConnectionManager: MapConnectionManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val unitsSettingsRepository: UnitPreferences,
    private val mapPickCoordinatorFactory: MapPickCoordinatorFactory,
    private val lifecycleAwareMapProvider: Provider<MapPickSession>,
    private val mapAnnotationController: MapAnnotationController,
    private val mapActiveAnnotationController: MapAnnotationController,
    private val mapLineController: MapLineController,
    private val mapLineFullResolutionController: MapLineController,
    private val activeTrackController: MapLineController,
    private val activeRouteController: MapLineController,
    private val currentRecordingController: MapLineController,
    private val activeNavigationController: MapLineController,
    private val assetTrackingOverlayController: AssetTrackingOverlayController,
    private val assetLabelsOverlayController: AssetLabelsOverlayController
) {
    /**
     * Arguments are passed by name, so the same-typed controllers reach the matching observer
     * parameters even though they are listed here in a different order than in the constructor.
     * Being internal, this can only be called from within the same module.
     */
    internal fun createLifecycleObserver(mapView: GLSurfaceView, viewModel: MapProjectionController): MapHostLifecycleObserver {
        // The view is wrapped in a WeakReference, so the observer does not keep it from being
        // garbage collected. The pick-session Provider is passed along without being resolved
        // here, so the observer decides when to obtain a session.
        return MapHostLifecycleObserver(
            mapEngine = mapEngine,
            mapView = WeakReference(mapView),
            mapViewModel = viewModel,
            mapConnectionManager = mapConnectionManager,
            unitSettingsRepository = unitsSettingsRepository,
            mapPickCoordinatorFactory = mapPickCoordinatorFactory,
            mapProvider = lifecycleAwareMapProvider,
            mapAnnotationController = mapAnnotationController,
            mapActiveAnnotationController = mapActiveAnnotationController,
            mapLineController = mapLineController,
            mapLineFullResolutionController = mapLineFullResolutionController,
            assetLabelsOverlayController = assetLabelsOverlayController,
            assetTrackingOverlayController = assetTrackingOverlayController,
            activeTrackController = activeTrackController,
            activeRouteController = activeRouteController,
            currentRecordingController = currentRecordingController,
            activeNavigationController = activeNavigationController,
        )
    }
}
