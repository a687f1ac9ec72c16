package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.convertPoint
import units.Angle
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Annotation controller for map points.
 */
class MapAnnotationController(
    private val mapEnginePreferences: MapDataSource
) : MapRendererHolder {
    private val hiddenPending = AtomicBoolean()
    private val userAnnotationPending = AtomicBoolean()
    private val pickAnnotationPending = AtomicBoolean()
    private val genericPointAnnotationPending = AtomicBoolean()

    var hidden: Boolean by DirtyTrackingDelegate(hiddenPending, false)

    override var renderRequester: RenderRequester? by WeakReferenceDelegate<RenderRequester>()

    /**
     * User location annotation.
     */
    var userAnnotation: MapAnnotation by DirtyTrackingDelegate(
        userAnnotationPending,
        MapAnnotation(
            symbolName = MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_3D.symbolName,
            annotationType = MapAnnotationType.USER_LOCATION
        )
    )

    /**
     * Pick annotation point.
     */
    var pickAnnotation: MapAnnotation by DirtyTrackingDelegate(
        pickAnnotationPending,
        MapAnnotation(
            isAxisAligned = true,
            symbolName = MapAnnotationAtlasSymbol.MAP_PICK_PLACEHOLDER.symbolName,
            annotationType = MapAnnotationType.PICK
        )
    )
    /**
     * Generic selected point annotation.
     */
    var genericPointAnnotation: MapAnnotation by DirtyTrackingDelegate(
        genericPointAnnotationPending,
        MapAnnotation(
            isAxisAligned = true,
            symbolName = MapAnnotationAtlasSymbol.GENERIC_SELECTED_POINT.symbolName,
            annotationType = MapAnnotationType.PICK
        )
    )

    /**
     * Whether the user position's breadcrumbs show: set while a recording runs
     * (UserLocationAnnotationObserver). No overlay of this tree draws them.
     */
    var showBreadcrumbs: Boolean = false

    private var annotationStore = SearchResultsController()

    /**
     * Annotation change operations to be applied on the next map thread pass.
     */
    private val pendingOperations = ConcurrentLinkedQueue<AnnotationChange>()

    /**
     * Queues an annotation change and requests a render.
     */
    val operationListener: Consumer<AnnotationChange> = Consumer {
        // Queue first, then ask for a render, so the change is already in the queue when the map
        // thread pass runs.
        pendingOperations.offer(it)
        renderRequester?.render()
    }

    /**
     * Moves the generic point annotation to [point].
     */
    fun setGenericPointPosition(point: GeoPoint2d) {
        // Assigning a copy through the tracking delegate, rather than mutating, is what gets the
        // change picked up on the next map thread pass.
        genericPointAnnotation = genericPointAnnotation.copy(point = point)
    }

    /**
     * Selects the user annotation symbol from the device-active and active states.
     */
    fun updateUserAnnotationSymbol(isDeviceActive: Boolean, isActive: Boolean) {
        // Device-active takes precedence over active when both are true.
        val symbol = when {
            isDeviceActive -> MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_DEVICE_ACTIVE.symbolName
            isActive -> MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_ACTIVE.symbolName
            else -> MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_3D.symbolName
        }
        userAnnotation = userAnnotation.copy(symbolName = symbol)
    }

    /**
     * Replace the position of the pick annotation. Passing null falls back to an invalid default
     * position, which is removed from the overlay instead of drawn.
     */
    fun setPickAnnotationPosition(point: GeoPoint2d?) {
        pickAnnotation = pickAnnotation.copy(
            point = point ?: GeoMath.invalidPoint
        )
    }

    fun addAnnotationPoints(points: List<GeoPoint2d>) {
        annotationStore.publishResults(points)
    }

    fun queryAnnotationId(point: GeoPoint2d, mbr: GeoRect2): Long? {
        return annotationStore.findNearestResultId(point, mbr)
    }

    /**
     * Convenience method for the active cursor state (e.g. touch down).
     */
    fun setUserAnnotationActive(active: Boolean) {
        // Passing false always resets to the 3D arrow, even if the device-active symbol was
        // showing.
        val symbolName = if (active) {
            MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_ACTIVE.symbolName
        } else {
            MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_3D.symbolName
        }
        userAnnotation = userAnnotation.copy(symbolName = symbolName)
    }

    /**
     * Sets the rotation of the user annotation.
     */
    fun setUserAnnotationAngle(displayAngleAtMercator: Double) {
        userAnnotation = userAnnotation.copy(rotation = Angle(displayAngleAtMercator))
    }

    /**
     * Moves the user annotation to [point].
     */
    fun setUserAnnotationPosition(point: GeoPoint2d) {
        userAnnotation = userAnnotation.copy(point = point)
    }

    fun drawAnnotationIfVisible(
        overlay: MapOverlay.AnnotationOverlay,
        annotation: MapAnnotation,
        mapCoordinateSystem: GeoCoordinateSystem
    ) {
        // An annotation with an invalid point, such as a pick position set to null, is passed to
        // drawAnnotation with only its type and id instead of being added with coordinates.
        if (GeoMath.isValid(annotation.point)) {
            overlay.addAnnotation(annotation, mapCoordinateSystem)
        } else {
            drawAnnotation(overlay, annotation)
        }
    }

    /**
     * Transformer used to compute differences between two sets of a [MapAnnotation] list by id.
     *
     * @param tag Diagnostic label; not used by the computation.
     *
     * @return Sequence of changes to map after diff.
     */
    fun computeChangeInfoOperations(tag: String): ObservableTransformer<List<MapAnnotation>, AnnotationChange> =
        ObservableTransformer { upstream ->
            upstream
                .map { annotations -> annotations.associateBy { it.annotationId } }
                .pairWithPrevious()
                .flatMap { (previous, current) ->
                    val removedIds = previous.keys - current.keys
                    val addedIds = current.keys - previous.keys
                    // Annotations kept by id whose content changed
                    val updated = (current - addedIds).values - (previous - removedIds).values

                    val removes = previous.filter { it.key in removedIds }.values.map {
                        AnnotationChange.Remove(it.annotationType, it.annotationId)
                    }
                    val adds = current.filter { it.key in addedIds }.values.map { AnnotationChange.Add(it) }
                    val updates = updated.map { AnnotationChange.Update(it) }
                    // Changes are emitted in a fixed order: all removes, then adds, then updates.
                    Observable.fromIterable(removes + adds + updates)
                }
        }

    /**
     * Applies pending annotation changes to the overlay on the map thread.
     */
    fun doMapThreadWork(overlay: MapOverlay.AnnotationOverlay, mapCoordinateSystem: GeoCoordinateSystem) {
        // Clearing each flag before reading its value means an assignment that lands after the
        // clear re-arms the flag for the next pass instead of being lost.
        if (hiddenPending.compareAndSet(true, false)) {
            overlay.setVisible(hidden)
        }
        if (userAnnotationPending.compareAndSet(true, false)) {
            drawAnnotationIfVisible(overlay, userAnnotation, mapCoordinateSystem)
        }
        if (pickAnnotationPending.compareAndSet(true, false)) {
            drawAnnotationIfVisible(overlay, pickAnnotation, mapCoordinateSystem)
        }
        if (genericPointAnnotationPending.compareAndSet(true, false)) {
            drawAnnotationIfVisible(overlay, genericPointAnnotation, mapCoordinateSystem)
        }
        // Queued changes are applied after the three single annotations and the visibility flag
        // have been handled.
        pendingOperations.drain {
            when (it) {
                is AnnotationChange.Add -> overlay.removeAnnotation(it.annotation, mapCoordinateSystem)
                is AnnotationChange.Remove -> overlay.updateAnnotation(it.annotationType, it.annotationId)
                is AnnotationChange.Update -> overlay.addAnnotation(it.annotation, mapCoordinateSystem)
            }
        }
    }

    val activeUserPosition: GeoPoint2d?
        get() = if (userAnnotation.symbolName == MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_ACTIVE.symbolName) {
            userAnnotation.point
        } else {
            null
        }

    /**
     * Converts a [MapAnnotation] to map coordinates.
     */
    suspend fun getMapAnnotationCoordinate(annotationList: List<MapAnnotation>): List<MapAnnotation> {
        // With no primary coordinate system the list is returned unconverted.
        val primary = mapEnginePreferences.awaitPrimary() ?: return annotationList
        // Annotations whose point cannot be converted are dropped, so the result may be shorter
        // than the input.
        return annotationList.mapNotNull {
            it.point.convertPoint(primary)?.let { altPoint ->
                it.copy(point = altPoint)
            }
        }
    }

    /**
     * Factory method for the coordinate system transformer.
     */
    fun getMapAnnotationCoordinateTransformer(): ObservableTransformer<List<MapAnnotation>, List<MapAnnotation>> =
        ObservableTransformer { upstream ->
            upstream.compose(mapEnginePreferences.getMapCoordinateSystemTransformer())
                .map { (annotationList, primary) ->
                    annotationList.mapNotNull {
                        // Same conversion as getMapAnnotationCoordinate, but the primary system
                        // comes from the stream and an unconvertible annotation is dropped rather
                        // than passed through.
                        it.point.convertPoint(primary)?.let { altPoint ->
                            it.copy(point = altPoint)
                        }
                    }
                }
        }

    /**
     * Observable of the published [MapAnnotation] lists.
     */
    val annotationObservable get() = annotationStore.results

    /**
     * Unlike operationListener, this requests no render; the changes wait for the next map thread
     * pass.
     */
    fun enqueueOperations(operations: List<AnnotationChange>) {
        for (annotationChange in operations) {
            pendingOperations.offer(annotationChange)
        }
    }

    fun drawAnnotation(overlay: MapOverlay.AnnotationOverlay, annotation: MapAnnotation) {
        overlay.updateAnnotation(annotation.annotationType, annotation.annotationId)
    }
}
