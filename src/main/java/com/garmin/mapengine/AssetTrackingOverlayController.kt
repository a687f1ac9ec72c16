/*
 * Keeps two thread-safe queues, one of annotation actions and one of line actions, which the two
 * listener consumers fill from any thread, each queuing its action and then asking the render
 * requester for a frame. On the map thread processOverlay is called per overlay: a line overlay
 * takes only the line queue and an annotation overlay only the annotation queue. Any other overlay
 * kind leaves both queues untouched, so actions stay queued until an overlay of the matching kind
 * is processed.
 */
package com.garmin.mapengine

import io.reactivex.functions.Consumer
import geomath.GeoCoordinateSystem
import geomath.SegmentedLine
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class AssetTrackingOverlayController : MapRendererHolder {

    private val rendering = AtomicBoolean()
    private val assetUpdates = ConcurrentLinkedQueue<MapAnnotationAction>()
    private val trackingUpdates = ConcurrentLinkedQueue<MapLineAction>()

    /**
     * Queuing comes before render() so the requested frame can see the action; with no requester
     * set, it stays queued until processOverlay runs.
     */
    val assetUpdateListener = Consumer<MapAnnotationAction> { change ->
        assetUpdates.offer(change)
        renderRequester?.render()
    }

    val trackingUpdateListener = Consumer<MapLineAction> { update ->
        trackingUpdates.offer(update)
        renderRequester?.render()
    }

    private fun applyTrackingUpdate(
        overlay: MapOverlay.LineOverlay,
        update: MapLineAction,
        coordinateSystem: GeoCoordinateSystem
    ) {
        when (update) {
            is MapLineAction.InsertMapLine -> {
                // InsertMapLine sets the style from update.info, then adds all points as one
                // segmented line under info.lineId; if the overlay has no data source, only the
                // style is applied.
                overlay.setStyle(update.info, update.info.lineId)
                overlay.dataSource?.addSegmentedLine(
                    SegmentedLine.create(update.points),
                    update.info.lineId,
                    coordinateSystem
                )
            }

            is MapLineAction.AppendMapLinePoints -> {
                // updatedInfo is optional: when it is null the current style is kept and only the
                // points are appended to line update.id.
                update.updatedInfo?.let {
                    overlay.setStyle(it, it.lineId)
                }
                overlay.dataSource?.addPoints(update.id, update.points, coordinateSystem)
            }

            is MapLineAction.RemoveMapLines -> {
                update.lineIds.forEach {
                    overlay.setLineStyle(it.toInt())
                }
            }

            is MapLineAction.ClearMapLines -> {
                overlay.refresh()
            }
        }
    }

    private fun applyUpdate(
        overlay: MapOverlay.AnnotationOverlay,
        update: MapAnnotationAction,
        mapCoordinateSystem: GeoCoordinateSystem
    ) {
        when (update) {
            is MapAnnotationAction.UpdateAnnotations -> {
                update.annotations.forEach {
                    overlay.addAnnotation(it, mapCoordinateSystem)
                }
            }

            is MapAnnotationAction.ClearAnnotations -> overlay.clear()

            is MapAnnotationAction.RemoveAnnotations -> update.annotationKeys.forEach {
                overlay.updateAnnotation(it.type, it.annotationId)
            }
        }
    }

    fun processOverlay(
        overlay: MapOverlay,
        mapCoordinateSystem: GeoCoordinateSystem
    ) {
        // Applies the queued changes that belong to this kind of overlay on the map thread
        when (overlay) {
            is MapOverlay.LineOverlay -> {
                trackingUpdates.drain { update ->
                    applyTrackingUpdate(overlay, update, mapCoordinateSystem)
                }
            }

            is MapOverlay.AnnotationOverlay -> {
                assetUpdates.drain { update ->
                    applyUpdate(overlay, update, mapCoordinateSystem)
                }
            }

            else -> {}
        }
    }

    private val hiddenProperty = DirtyTrackingDelegate(rendering, false)
    private var hidden by hiddenProperty

    private val renderRequesterProperty = WeakReferenceDelegate<RenderRequester>()

    override var renderRequester: RenderRequester? by renderRequesterProperty
}
