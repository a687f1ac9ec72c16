/*
 * Holds the app-level map, location, routing, unit, elevation and download dependencies and
 * combines them with per-screen objects to build a LineEditLifecycleObserver. Callers supply only
 * the view model, the coroutine scope, the map projection controller and the map settings view
 * model on each call, and every other argument comes from the stored fields.
 */
package ui.lineedit

import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapProjectionController
import kotlinx.coroutines.CoroutineScope
import location.ExploreLocationManager
import map.ElevationLookupSettingLifecycleObserver
import map.download.ExploreMapDownloadManager
import app.settings2.UnitPreferences
import ui.map.MapAnnotationObserver
import ui.map.MapLineEditObserver
import ui.map.MapLineEditPointsObserver
import ui.map.mapsettings.MapSettingsSharedViewModel
import util.CoroutineDispatcherProvider

/**
 * The fields are only read, so one factory can build observers for several screens.
 */
internal class LineEditLifecycleObserverFactory(
    private val mapEnginePreferences: MapDataSource,
    private val unitsSettingsRepository: UnitPreferences,
    private val mapEngine: MapEngine,
    private val locationManager: ExploreLocationManager,
    private val mapLineEditObserver: MapLineEditObserver,
    private val routeJobManager: RouteJobManager,
    private val mapLineEditPointsObserver: MapLineEditPointsObserver,
    private val mapAnnotationObserver: MapAnnotationObserver,
    private val elevationLookupSettingLifecycleObserver: ElevationLookupSettingLifecycleObserver,
    private val mapConnectionManager: MapConnectionManager,
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
) {
    fun createLineEditLifecycleObserver(
        viewModel: LineEditSharedViewModel,
        coroutineScope: CoroutineScope,
        mapViewModel: MapProjectionController,
        sharedMapSettingsViewModel: MapSettingsSharedViewModel,
    ): LineEditLifecycleObserver {
        // Each call builds a new observer. Arguments are positional, so they follow
        // LineEditLifecycleObserver's own parameter order rather than this class's field order:
        // the coroutine scope comes first, and routeJobManager comes before mapLineEditObserver.
        return LineEditLifecycleObserver(
            coroutineScope,
            viewModel,
            mapViewModel,
            mapEnginePreferences,
            unitsSettingsRepository,
            mapEngine,
            locationManager,
            routeJobManager,
            mapLineEditObserver,
            mapLineEditPointsObserver,
            mapAnnotationObserver,
            elevationLookupSettingLifecycleObserver,
            mapConnectionManager,
            exploreMapDownloadManager,
            sharedMapSettingsViewModel,
            coroutineDispatcherProvider,
        )
    }
}
