/*
 * Keeps the current map viewport and focus point and publishes changes through Rx relays.
 * setProjection stores the new viewport and focus. emitState then pushes the viewport, folds a
 * timestamped RenderMapRequest into the running RenderMapModel via CameraUtils.update, and emits
 * the result. Focus and render results travel on their own relays. applyChange edits the
 * viewport's display bounds without emitting anything.
 */
package com.garmin.mapengine

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import io.reactivex.BackpressureStrategy
import java.util.concurrent.TimeUnit

class MapProjectionController(
    val mapProjectionFactory: TileSource,
    defaultFocus: GeoPoint2d = CameraUtils.getDefaultCenter(),
) {
    private val projectionRelay = PublishRelay.create<MapViewport>()
    val projectionFlowable = projectionRelay.toFlowable(BackpressureStrategy.LATEST)
    /**
     * A BehaviorRelay replays the latest model to each new subscriber, unlike the publish relays,
     * which drop values sent while nobody is subscribed.
     */
    private val projectionStateRelay = BehaviorRelay.create<RenderMapModel>()
    private var state: RenderMapModel = RenderMapModel()
    val stateFlowable = projectionStateRelay.toFlowable(BackpressureStrategy.LATEST)
    private val focusRelay = PublishRelay.create<MapViewport>()
    /**
     * Emits a focus viewport only after 250 ms with no newer one, so a burst of updates yields
     * just the last.
     */
    val debouncedFocus = focusRelay.hide().throttleWithTimeout(250, TimeUnit.MILLISECONDS)
    private val renderResultsRelay = PublishRelay.create<List<Any?>>()
    val renderResultsFlowable = renderResultsRelay.hide()

    var currentProjection = mapProjectionFactory.getTile(defaultFocus, 12)
        private set
    var focusPoint: GeoPoint2d = defaultFocus
        private set
    private var lastProjection: MapViewport? = null

    var zoom = 0

    fun publishFocusProjection(futureProjection: MapViewport) {
        lastProjection = futureProjection

        focusRelay.accept(futureProjection)
    }

    fun applyChange(value: Rect2) {
        // Works on a copy, so the previous projection object is left unchanged, and invalidate
        // runs after the bounds change on that copy.
        currentProjection = currentProjection.copy().apply {
            displayBounds = value
            invalidate()
        }
    }

    /**
     * options defaults to the current zoom and becomes the request's options; focusPoint defaults to
     * the projection's center.
     */
    fun setProjection(projection: MapViewport, focusPoint: GeoPoint2d = projection.mapCenter, animated: Boolean = false, options: Int = zoom) {
        this.currentProjection = projection
        this.focusPoint = focusPoint

        emitState(animated, options)
    }

    fun publishRenderResults(renderResults: List<Any?>) {
        renderResultsRelay.accept(renderResults)
    }

    private fun emitState(animated: Boolean, options: Int) {
        projectionRelay.accept(currentProjection)

        val newState = CameraUtils.update(state, RenderMapRequest(
            projection = currentProjection,
            animated = animated,
            options = options,
            initiatedTimeMs = System.currentTimeMillis()
        ))
        state = newState

        projectionStateRelay.accept(newState)
    }
}
