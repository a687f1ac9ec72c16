/*
 * Buffers asset label changes that may arrive from any thread and applies them to a labels overlay
 * during rendering. updateListener queues each change and requests a frame, and applyUpdates later
 * takes the queued changes and turns each into add, remove or clear calls on the overlay.
 */
package com.garmin.mapengine

import io.reactivex.functions.Consumer
import geomath.GeoCoordinateSystem
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class AssetLabelsOverlayController : MapRendererHolder {

    private val rendering = AtomicBoolean()
    private val updates = ConcurrentLinkedQueue<AssetChange>()

    /**
     * The change is queued before render() is called so the frame it triggers can already find it;
     * if no requester is set, the change waits for the next applyUpdates.
     */
    val updateListener = Consumer<AssetChange> { change ->
        updates.offer(change)
        renderRequester?.render()
    }

    fun applyUpdates(overlay: MapOverlay.AssetLabelsOverlay, mapCoordinateSystem: GeoCoordinateSystem) {
        // Applies every queued change to the overlay on the map thread
        updates.drain { update ->
            when (update) {
                is AssetChange.InsertAssetLabels -> {
                    update.assetLabels.forEach {
                        overlay.addLabel(it.id.value, it, mapCoordinateSystem)
                    }
                }

                is AssetChange.RemoveAssets -> update.ids.forEach {
                    overlay.removeLabel(it.value)
                }

                is AssetChange.ClearAssets -> overlay.clearLabels()
            }
        }
    }

    private val hiddenProperty = DirtyTrackingDelegate(rendering, false)
    private var hidden by hiddenProperty

    private val renderRequesterProperty = WeakReferenceDelegate<RenderRequester>()

    override var renderRequester: RenderRequester? by renderRequesterProperty
}
