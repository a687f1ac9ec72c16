/*
 * Ties the asset tracking overlays to a lifecycle owner. onCreate builds the view model in the
 * owner's lifecycle scope; onResume starts collecting its tracked-device operations and routes
 * each one by type to the matching controller listener. onPause queues clear actions for all three
 * overlays and stops the collection, and onDestroy drops the view model.
 */
package com.garmin.mapengine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger2

class AssetTrackingOverlayLifecycleObserver(
    private val assetTrackingOverlayViewModelFactory: AssetTrackingOverlayViewModelFactory,
    private val assetLabelsOverlayController: AssetLabelsOverlayController,
    private val assetTrackingOverlayController: AssetTrackingOverlayController,
    private val filter: ObserverFilter,
    private val locationUpdatesProvider: LocationUpdatesProvider
) : DefaultLifecycleObserver {

    sealed class ObserverFilter {
        object NoFilter : ObserverFilter()
    }

    private var viewModel: AssetTrackingOverlayViewModel? = null

    override fun onCreate(owner: LifecycleOwner) {
        viewModel = assetTrackingOverlayViewModelFactory.createViewModel(
            owner.lifecycleScope,
            filter,
            locationUpdatesProvider
        )
    }

    private var resumeJob: Job? = null

    override fun onResume(owner: LifecycleOwner) {
        viewModel?.run {
            // The upstream flow runs on IO while collection and dispatch run on Default; an error
            // is logged by catch and ends the collection until the next resume. If onCreate has
            // not run, viewModel is null and nothing starts.
            resumeJob = owner.lifecycleScope.launch(Dispatchers.Default) {
                trackedDeviceOperations()
                    .flowOn(Dispatchers.IO)
                    .catch { e -> Logger2.d(e) }
                    .collect {
                        when (it) {
                            is MapLineAction -> assetTrackingOverlayController.trackingUpdateListener.accept(it)
                            is AssetChange -> assetLabelsOverlayController.updateListener.accept(it)
                            is MapAnnotationAction -> assetTrackingOverlayController.assetUpdateListener.accept(it)
                        }
                    }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // The clears are queued behind any actions still pending, so the overlays end up empty
        // once those queues are processed.
        resetOverlays()
        resumeJob?.cancel()
        resumeJob = null
    }

    fun resetOverlays() {
        assetLabelsOverlayController.updateListener.accept(AssetChange.ClearAssets)
        assetTrackingOverlayController.trackingUpdateListener.accept(MapLineAction.ClearMapLines)
        assetTrackingOverlayController.assetUpdateListener.accept(MapAnnotationAction.ClearAnnotations)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        viewModel = null
    }
}
