/*
 * Holds the shared dependencies of the asset tracking overlay and combines them with a per-call
 * coroutine scope, filter and location source to build each view model.
 */
package com.garmin.mapengine

import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao
import kotlinx.coroutines.CoroutineScope

class AssetTrackingOverlayViewModelFactory(private val mapLineStyleManager: MapStyleProvider,
    private val trackedDeviceLocationDao: ServiceProvider,
    private val trackedDeviceDao: TrackedDeviceDao,
    private val lineDisplaySettingsRepository: ImportProgressSink,
    private val assetLabelDistanceFormatter: DistanceFormatter) {

    fun createViewModel(
        coroutineScope: CoroutineScope,
        filter: AssetTrackingOverlayLifecycleObserver.ObserverFilter,
        locationUpdatesProvider: LocationUpdatesProvider): AssetTrackingOverlayViewModel {
        // This argument order differs from the constructor order, with trackedDeviceDao before
        // trackedDeviceLocationDao, so keep it in step with the view model constructor.
        return AssetTrackingOverlayViewModel(
            mapLineStyleManager,
            trackedDeviceDao,
            trackedDeviceLocationDao,
            lineDisplaySettingsRepository,
            assetLabelDistanceFormatter,
            locationUpdatesProvider,
            filter,
            coroutineScope)
    }
}
