/*
 * Holds one view-model factory, two overlay controllers and one location provider. It builds a
 * fresh lifecycle observer for each filter, so all observers share those collaborators and differ
 * only by filter.
 */
package com.garmin.mapengine

class AssetTrackingOverlayLifecycleFactory(
	val viewModelFactory: AssetTrackingOverlayViewModelFactory,
	val assetLabelsController: AssetLabelsOverlayController,
	val assetTrackingController: AssetTrackingOverlayController,
	val locationUpdatesProvider: LocationUpdatesProvider
) {
	fun createObserver(filter: AssetTrackingOverlayLifecycleObserver.ObserverFilter): AssetTrackingOverlayLifecycleObserver {
		return AssetTrackingOverlayLifecycleObserver(
			assetTrackingOverlayViewModelFactory = viewModelFactory,
			assetLabelsOverlayController = assetLabelsController,
			assetTrackingOverlayController = assetTrackingController,
			filter = filter,
			locationUpdatesProvider = locationUpdatesProvider
		)
	}
}
