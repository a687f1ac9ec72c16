package com.garmin.mapengine

import com.garmin.mapengine.MapOverlay.LineOverlay
import geomath.CoordinateSystemCheck
import geomath.GeoCoordinateSystem
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Collects Operations from any thread and applies them to the overlay only in doMapThreadWork, on
 * the map rendering thread.
 */
class MapLineController(
    private val mapEnginePreferences: MapDataSource
) : MapRendererHolder {
    /**
     * Instructions for OperationApplier; each subclass needs a matching branch there.
     */
    sealed class Operation {
        class AddLineOperation(val line: MapLineInfo) : Operation()
        class RemoveLineOperation(val lineId: Int) : Operation()
        class ReplaceLineOperation(val line: MapLineInfo) : Operation()
        class LineDataOperation(val lineData: List<IndexedSegmentedLine>) : Operation()
        class BoundsOperation(val left: Int, val right: Int, val top: Int, val bottom: Int) : Operation()
        class AttributesOperation(val start: Int, val end: Int, val attributes: Set<Int>) : Operation()
    }

    /**
     * A non-blocking queue lets producers on any thread offer while the map thread drains.
     */
    private val operationQueue = ConcurrentLinkedQueue<Operation>()

    /**
     * Shared with the hidden delegate; only doMapThreadWork clears it, with compareAndSet.
     */
    private val dirty = AtomicBoolean()

    override var renderRequester: RenderRequester? by WeakReferenceDelegate()

    var hidden: Boolean by DirtyTrackingDelegate(dirty, false)

    /**
     * Accepts only AddLineOperation, and requests a render so the operation gets applied.
     */
    fun postOperation(operation: Operation.AddLineOperation) {
        operationQueue.offer(operation)
        renderRequester?.render()
    }

    /**
     * Requests no render, so these operations wait until something else triggers doMapThreadWork.
     */
    fun enqueueOperations(operations: List<Operation>) {
        operations.forEach { operation ->
            operationQueue.offer(operation)
        }
    }

    // Diff pipeline that turns successive line lists into Operations
    private fun computeLineInfoOperationsStage(
        tag: String,
        aggregatedLines: Observable<List<MapLineInfo>>
    ): Observable<Operation> =
        aggregatedLines
            .compose(mapLineInfoCoordinateTransformer)
            .map(LineInfoIndexer::indexById)
            .pairWithPrevious()
            .flatMap(LineInfoDiffMapper(tag)::diffToOperations)

    /**
     * Wraps the stage so it can be applied to an upstream of line lists.
     */
    fun computeLineInfoOperations(
        tag: String
    ): ObservableTransformer<List<MapLineInfo>, Operation> =
        ObservableTransformer { upstream ->
            computeLineInfoOperationsStage(tag = tag, aggregatedLines = upstream)
        }

    /**
     * Coroutine/suspend counterpart of computeLineInfoOperations.
     * This will transform the coordinate systems (if needed) and then build Operations
     * (ReplaceLineOperation) for each LineInfo.
     */
    suspend fun computeLineInfoOperationsSuspend(
        tag: String,
        aggregatedLines: List<MapLineInfo>
    ): List<Operation> {
        // No diff here. With a coordinate system, only converted lines yield a
        // ReplaceLineOperation. Without one, every input line yields one unchanged.
        val mapped = getMapLineInfoCoordinateSuspend(aggregatedLines)
        // Produce a ReplaceLineOperation for each converted line.
        return mapped.map { Operation.ReplaceLineOperation(it) }
    }

    /**
     * Helper that converts a list of MapLineInfo to the configured coordinate system,
     * keeping only the lines that need conversion.
     * Returns the same list if no coordinate system is available.
     */
    private suspend fun getMapLineInfoCoordinateSuspend(
        lines: List<MapLineInfo>
    ): List<MapLineInfo> {
        // Use the MapDataSource.awaitCoordinateSystem() suspend helper and the
        // CoordinateSystemCheck helper to decide when to transform.

        val coordinateSystem =
            mapEnginePreferences.awaitPrimary() ?: return lines

        // Example: three lines with one needing conversion give a one-element list. Lines already
        // in the target system are dropped.
        return lines.mapNotNull {
            if (CoordinateSystemCheck.needsConversion(it.coordinateSystem, coordinateSystem)) {
                it.copy(coordinateSystem = coordinateSystem)
            } else {
                null
            }
        }
    }

    private fun transformCoordinates(
        aggregatedLines: Observable<List<MapLineInfo>>
    ): Observable<List<MapLineInfo>> =
        aggregatedLines
            .compose(mapEnginePreferences.getMapCoordinateSystemTransformer())
            .map(CoordinateTransformFunction::transformLineInfo)

    /**
     * Each read builds a new transformer instance.
     */
    val mapLineInfoCoordinateTransformer: ObservableTransformer<List<MapLineInfo>, List<MapLineInfo>>
        get() = ObservableTransformer { upstream ->
            transformCoordinates(upstream)
        }


    /**
     * Built once, so getRenderCallback always hands out this same instance.
     */
    private val renderCallback: Consumer<Operation> = Consumer<Operation>(::enqueueOperation)

    private fun enqueueOperation(operation: Operation) {
        operationQueue.offer(operation)
        renderRequester?.render()
    }

    /**
     * Process pending operations for overlays on the map rendering thread.
     */
    fun doMapThreadWork(
        overlay: LineOverlay,
        mapCoordinateSystem: GeoCoordinateSystem
    ) {
        // The flag is cleared before hidden is read. A change landing after this sets dirty again
        // and is applied on the next pass.
        if (dirty.compareAndSet(true, false)) {
            overlay.setVisible(hidden)
        }

        // Process pending operations if we have a data source
        overlay.dataSource?.let { dataSource ->
            val applier = OperationApplier(
                overlay = overlay,
                mapCoordinateSystem = mapCoordinateSystem,
                dataSource = dataSource
            )
            // Operations stay queued while the overlay has no data source.
            operationQueue.drain(applier::applyOperation)
        }
    }

    fun getRenderCallback(): Consumer<Operation> = renderCallback
}
