/*
 * Turns touches on the map view, two button clicks and pushed editor and viewport state into a
 * stream of edit effects for a line editor. All sources become GestureAction values in one flow,
 * which scan folds through reduce into a GestureControllerOutput holding the persistent state and
 * the effects of that step. flatMapConcat then emits those effects in order. State and viewport
 * updates only change stored state, while reduceGesture uses the stored selection, drag snapshot,
 * segments and routing mode to choose between selecting, adding, moving, editing or deleting a
 * point, or panning and zooming the map. Of the reducer branches, only the long-press branch sets
 * a new selection, and a selected point moves only after a scroll that starts on it.
 */
package ui.lineedit

import android.content.Context
import android.os.Build
import android.os.ParcelUuid
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.garmin.android.apps.explore.databinding.LineEditActivityBinding
import com.garmin.explore.assets.Symbol
import com.garmin.fit.CoursePoint
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.FeatureType
import com.garmin.mapengine.MapEngine
import com.garmin.sync.RoutingMode
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableQuantityConverter
import geomath.PixelPoint
import geomath.ScreenPoint
import geomath.anchorGeoScale
import geomath.containsPoint
import geomath.distanceMeters
import geomath.isValid
import geomath.panBy
import geomath.rectCenter
import geomath.scale
import geomath.toGeoPoint2d
import geomath.toParcelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.rx2.asFlow
import ui.compose.util.toGeoPoint
import ui.map.MapPickWaypointIndex
import java.util.Optional
import java.util.UUID
import kotlin.math.roundToInt

/**
 * pickTolerance goes to each edit-point, waypoint, segment and bounds hit test, lineEditUuid is
 * wrapped in a ParcelUuid for each new LineEditPoint, and elevationLookup gives the elevation for
 * each placed or moved point; a null elevation stays null.
 */
class LineEditGestureController(
    private val views: LineEditActivityBinding,
    private val pickTolerance: Int,
    private val mapPickWaypointIndex: MapPickWaypointIndex,
    private val mapEngine: MapEngine,
    private val lineEditUuid: UUID,
    private val elevationLookup: ElevationService,
) {
    /**
     * External code pushes editor state here. As a BehaviorRelay it replays the latest value when
     * operations starts collecting. Each value refreshes points, segments, routing mode,
     * coordinate system and edit permission in the reducer state.
     */
    val stateRelay: BehaviorRelay<LineEditState> = BehaviorRelay.create()
    /**
     * Current map viewport, empty when unknown. While it is empty, reduceGesture ignores gestures.
     * Pan and zoom also store their result directly, so an equal value arriving here afterwards
     * changes nothing.
     */
    val projectionRelay: BehaviorRelay<Optional<MapViewport>> = BehaviorRelay.create()
    /**
     * Fed only by GestureListener. A PublishRelay keeps no value, so a gesture sent while nothing
     * subscribes is dropped.
     */
    private val gestureRelay: PublishRelay<GestureAction.GestureEvent> = PublishRelay.create()

    /**
     * Inputs to reduce: the two Update actions carry relay values, and the GestureEvent subclasses
     * carry touches and button clicks for reduceGesture.
     */
    internal sealed class GestureAction {
        internal data class UpdatePersistentState(val newState: LineEditState) : GestureAction()
        internal data class UpdateProjection(val newProjection: Optional<MapViewport>) : GestureAction()

        internal sealed class GestureEvent : GestureAction() {
            internal object GestureReset : GestureEvent()
            internal data class LongTap(val motionEvent: MotionEvent) : GestureEvent()
            internal data class OnScale(val detector: ScaleGestureDetector) : GestureEvent()
            internal data class OnScroll(
                val p0: MotionEvent,
                val p1: MotionEvent,
                val dx: Float,
                val dy: Float,
            ) : GestureEvent()
            internal data class OnScrollEnd(val motionEvent: MotionEvent) : GestureEvent()
            internal data class OnScrollStart(val motionEvent: MotionEvent) : GestureEvent()
            internal data class SingleTapUp(val motionEvent: MotionEvent) : GestureEvent()
            internal object PlacePinClick : GestureEvent()
            internal object DeletePointClick : GestureEvent()
        }
    }

    /**
     * The scan seed is emitted first, then one output per action. Each output's operations list is
     * flattened in order, so a step that returns an empty list emits nothing.
     */
    val operations: Flow<EditEffect> by lazy {
        // The five sources are merged with no ordering between them. A delete or pin click enters
        // the same fold as a touch gesture.
        listOf<Flow<GestureAction>>(
            stateRelay.asFlow().map { GestureAction.UpdatePersistentState(it) },
            projectionRelay.asFlow().map { GestureAction.UpdateProjection(it) },
            gestureRelay.hide().asFlow(),
            views.deletePointButton.clicks().asFlow().map { GestureAction.GestureEvent.DeletePointClick },
            views.selectedPlacePointPin.clicks().asFlow().map { GestureAction.GestureEvent.PlacePinClick },
        ).merge().scan(GestureControllerOutput(PersistentState())) { output, action -> reduce(output, action) }
            .flatMapConcat { it.operations.asFlow() }
            .onStart {
                // The touch listener is attached only while the flow is collected. DeletePin is
                // emitted before any reduced effect and again after the last one.
                views.map.setOnTouchListener(gestureListener)
                emit(EditEffect.DeletePin)
            }
            .onCompletion {
                // Detaching on completion stops further touches from reaching gestureRelay.
                views.map.setOnTouchListener(null)
                emit(EditEffect.DeletePin)
            }
    }
    /**
     * Built during construction. operations is lazy and only attaches it in onStart, so it is
     * already set by then.
     */
    private val gestureListener: GestureListener =
        GestureListener(this, views.coordinator.context)

    /**
     * Within this class, only the OnScrollEnd branch calls this, to choose the layer of the
     * dropped point. The selected index goes to the hit test along with the touch.
     */
    internal fun findInsertIndex(
        projection: MapViewport,
        points: List<LineEditPoint>,
        selectedIndex: Int?,
        event: MotionEvent
    ): Int? {
        // The result is the layer above the hit edit point: a hit on a point in layer 2 gives 3.
        // A miss gives null.
        val pair = points.firstEditPointWithIndex(event, projection, pickTolerance, selectedIndex)
        if (pair != null) {
            val point = pair.first
            if (point != null) {
                return point.layer + 1
            }
        }
        return null
    }

    /**
     * Builds the ApplyOperation for a drag. With a target, as from OnScroll, it builds a MovePoint
     * that changes only position and elevation, and only when a drag snapshot exists. Without one,
     * as from OnScrollEnd, it resolves the spot under the touch into an EditPoint that can also
     * change name, symbol, layer and fit type.
     */
    internal fun createEditOperation(
        dragStartPosition: ParcelableGeoPoint2d?,
        selectedPoint: LineEditPoint?,
        points: List<LineEditPoint>,
        selectedIndex: Int?,
        projection: MapViewport,
        system: GeoCoordinateSystem,
        mode: RoutingMode,
        event: MotionEvent,
        target: GeoPoint2d?,
        insertIndex: Int?,
        snapToRoad: Boolean
    ): EditEffect? {
        if (selectedIndex == null) return null
        // Without a given target the point is placed on whatever lies under the touch
        val resolveTarget = target == null
        val geoPoint: GeoPoint2d
        val symbol: Symbol?
        val name: String?
        val isPlace: Boolean
        if (target != null) {
            geoPoint = target
            symbol = null
            name = null
            isPlace = false
        } else if (dragStartPosition == null) {
            // Candidates are tried in the order waypoint, point feature, road snap, existing edit
            // point, raw touch position. Each later lookup runs only when every earlier one found
            // nothing, so a waypoint under the finger skips the feature pick and the road snap.
            val waypoint = mapPickWaypointIndex.findWaypointAt(event, projection, pickTolerance)
            // A waypoint counts only when its position is valid and transforms into system;
            // otherwise the feature pick runs.
            val waypointPoint = waypoint?.toGeoPoint()?.takeIf { it.isValid() }?.let { GeoMath.transform(it, system) }
            val feature = if (waypoint != null && waypointPoint != null) {
                null
            } else {
                // Picks map objects at the truncated pixel position with 15 and keeps point
                // features. It takes the one whose bounding-box centre is nearest the touch in
                // metres, or null when there is none.
                val features = mapEngine.pick(toPixelPoint(event), 15, projection).objects
                features.filter { it.featureType == FeatureType.Point }
                    .minByOrNull { it.mbr.rectCenter().distanceMeters(projection.toGeoPoint(toScreenPoint(event))) }
            }
            // Road snapping runs only when snapToRoad is set and no place was found. An invalid
            // snapped point counts as none.
            val snapped = if (!snapToRoad || feature != null || waypoint != null && waypointPoint != null) {
                null
            } else {
                mapEngine.getSnappedPoint(projection.toGeoPoint(toScreenPoint(event)))?.takeIf { it.isValid() }
            }
            val pair = if (snapped == null && feature == null && (waypoint == null || waypointPoint == null)) {
                points.firstEditPointWithIndex(event, projection, pickTolerance, selectedIndex)
            } else {
                null
            }
            // Waypoints and features mark the point as a place, so resolvePointType gives GENERIC.
            if (waypoint != null && waypointPoint != null) {
                geoPoint = waypointPoint
                name = waypoint.name
                symbol = Symbol.fromCode(waypoint.dataPart.rawSymbol)
                isPlace = true
            } else if (feature != null) {
                geoPoint = feature.mbr.rectCenter()
                name = feature.title
                symbol = Symbol.BLUE_PIN
                isPlace = true
            } else {
                if (snapped != null) {
                    geoPoint = snapped
                    symbol = null
                    name = null
                } else if (pair != null) {
                    // Reuses the position, autoName and symbol of the edit point under the touch.
                    geoPoint = pair.first.point.toGeoPoint2d()
                    name = pair.first.autoName
                    symbol = pair.first.symbol
                } else {
                    // Last fallback is the rounded touch position: x = 12.6 becomes 13, while
                    // toPixelPoint would give 12.
                    geoPoint = projection.fromScreen(ScreenPoint(event.x.roundToInt(), event.y.roundToInt()))
                    symbol = null
                    name = null
                }
                isPlace = false
            }
        } else {
            // With no target but a recorded drag start, the point goes back to where the drag
            // began.
            geoPoint = dragStartPosition.toGeoPoint2d()
            symbol = null
            name = null
            isPlace = false
        }
        // A drag snapshot stored by OnScrollStart takes precedence over the current list entry at
        // the index.
        val editedPoint = selectedPoint ?: points[selectedIndex]
        // Elevation is looked up at the final chosen position, not at the raw touch.
        val elevation = elevationLookup.elevationAtPoint(geoPoint)
        // In EditPoint, a missing name keeps the old one, but autoName is set to null. The layer
        // falls back to 0 when no insert index is known.
        val operation: EditOperation? = if (resolveTarget) {
            EditPoint(
                selectedIndex,
                editedPoint,
                editedPoint.copy(
                    name = name ?: editedPoint.name,
                    autoName = name,
                    point = geoPoint.toParcelable(),
                    symbol = symbol ?: editedPoint.symbol,
                    elevation = elevation?.let { ParcelableQuantityConverter.toParcelable(it) },
                    layer = insertIndex ?: 0,
                    fitType = resolvePointType(editedPoint.fitType, isPlace),
                ),
                mode
            )
        } else if (selectedPoint != null) {
            // Name, symbol, layer and fit type stay as they were in the snapshot.
            MovePoint(
                selectedIndex,
                selectedPoint,
                selectedPoint.copy(
                    point = geoPoint.toParcelable(),
                    elevation = elevation?.let { ParcelableQuantityConverter.toParcelable(it) },
                ),
                mode
            )
        } else {
            // A target without a snapshot gives no operation, for example a scroll with a
            // selection whose drag did not start on the point.
            null
        }
        return operation?.let { EditEffect.ApplyOperation(it) }
    }

    /**
     * Folds one action into the output. State updates clear the effect list, so flatMapConcat does
     * not emit the previous gesture's effects again. namedPoints keep their old value when
     * operationState is null, but courseSegments then become empty. Selection and drag fields
     * carry over unchanged.
     */
    private fun reduce(output: GestureControllerOutput, action: GestureAction): GestureControllerOutput {
        return if (action is GestureAction.UpdatePersistentState) output.copy(state = output.state.copy(
            lineEditState = output.state.lineEditState.copy(
                namedPoints = action.newState.operationState?.namedPoints ?: output.state.lineEditState.namedPoints,
                coordinateSystem = action.newState.mapCoordinateSystem,
                courseSegments = action.newState.operationState?.courseSegments ?: listOf(),
                routingMode = action.newState.routingMode, isNormalEditOperationAllowed = action.newState.isEditEnabled
            )
        ), operations = listOf())
        else if (action is GestureAction.UpdateProjection) {
            // Compares stored and new viewports with equals, treating empty as null. Equal values,
            // including two empties, leave the output as it is; a change stores the new Optional
            // and clears the effects.
            when (output.state.projection.orElse(null)) {
                action.newProjection.orElse(null) -> output
                else -> output.copy(state = output.state.copy(projection = action.newProjection), operations = listOf())
            }
        } else reduceGesture(output, action as GestureAction.GestureEvent)
    }

    /**
     * Handles one gesture against the stored state and returns the next output with its effects.
     * Most branches start from the same hide effects and add the effect of the gesture.
     */
    internal fun reduceGesture(
        output: GestureControllerOutput,
        action: GestureAction.GestureEvent
    ): GestureControllerOutput {
        // Without a viewport no touch can be hit-tested, so the output comes back unchanged.
        val projection = output.state.projection.orElse(null) ?: return output
        val isEditAllowed = output.state.lineEditState.isNormalEditOperationAllowed
        val mode = output.state.lineEditState.routingMode
        val system = output.state.lineEditState.coordinateSystem
        val points = output.state.lineEditState.namedPoints
        val segments = output.state.lineEditState.courseSegments
        val selectedIndex = output.state.lineEditState.selectedIndex
        val dragStartPosition = output.state.lineEditState.dragStartPosition
        val selectedPoint = output.state.lineEditState.selectedPoint
        val isCalculated = mode == RoutingMode.Calculated
        // Whether a segment next to the selected point is routed
        val isAdjacentCalculated = if (selectedIndex != null) {
            if (selectedIndex == 0) {
                val segment = output.state.lineEditState.courseSegments.firstOrNull()
                if (segment != null) segment.routingMode == RoutingMode.Calculated else mode == RoutingMode.Calculated
            } else {
                val previousSegment = output.state.lineEditState.courseSegments.getOrNull(selectedIndex - 1)
                val nextSegment = output.state.lineEditState.courseSegments.getOrNull(selectedIndex)
                previousSegment?.routingMode == RoutingMode.Calculated ||
                    nextSegment?.routingMode == RoutingMode.Calculated
            }
        } else {
            false
        }
        StringBuilder().append("Process  operations: ").append(action)
        return when (action) {
            is GestureAction.GestureEvent.DeletePointClick -> {
                // Deletion acts only while the button is visible. The probe is the button's bottom
                // centre with integer halving: x = 100, width = 41, y = 300, height = 60 probes
                // (120, 360). The edit point found there is deleted.
                val deletePointButton: View = views.deletePointButton
                val effect = if (deletePointButton.visibility == View.VISIBLE) {
                    val x = deletePointButton.x + views.deletePointButton.width / 2
                    val y = deletePointButton.y + views.deletePointButton.height
                    val pair = points.firstEditPointWithIndex(PixelPoint(x.toDouble(), y.toDouble()), projection, pickTolerance)
                    if (pair != null) {
                        val (deletedPoint, index) = pair
                        // Each neighbouring mode falls back to the editor's mode. For index 0,
                        // getOrNull(-1) is null, so the previous mode is the editor's.
                        val previousMode = segments.getOrNull(index - 1)?.routingMode
                            ?: output.state.lineEditState.routingMode
                        val nextMode = segments.getOrNull(index)?.routingMode
                            ?: output.state.lineEditState.routingMode
                        EditEffect.ApplyOperation(DeletePoint(selectedIndex, index, deletedPoint, previousMode, nextMode))
                    } else {
                        null
                    }
                } else {
                    null
                }
                // HideDeleteButton is emitted in every case, after the delete operation when there
                // is one.
                output.copy(operations = listOfNotNull(effect, EditEffect.HideDeleteButton))
            }

            is GestureAction.GestureEvent.SingleTapUp -> {
                // A tap always hides the drag indicator and the place pin.
                val effects = mutableListOf<EditEffect>(
                    EditEffect.HideDeleteButton,
                    EditEffect.HideDragIndicator,
                    EditEffect.HidePlacePin
                )
                val pair = points.firstEditPointWithIndex(action.motionEvent, projection, pickTolerance)
                // Tapping a point with editing allowed swaps HideDeleteButton for ShowDeleteButton
                // at that point, leaving HideDragIndicator, HidePlacePin, ShowDeleteButton. With
                // editing off, a hit falls through to the hide effects alone, because pair is not
                // null.
                if (pair != null && isEditAllowed) {
                    val (tappedPoint) = pair
                    effects.remove(EditEffect.HideDeleteButton)
                    effects.add(EditEffect.ShowDeleteButton(tappedPoint.point.toGeoPoint2d()))
                    return output.copy(operations = effects)
                }
                // A tap on empty map appends a point when the list has room. The target is
                // road-snapped only in Calculated mode.
                if (pair == null && points.hasRoomForPoint()) {
                    val tapTarget = resolvePickTarget(
                        action.motionEvent, mapPickWaypointIndex, projection, mapEngine, pickTolerance,
                        snapToRoad = isCalculated
                    )
                    // The list size puts the point after the last one: with 3 points it lands at
                    // index 3. Both neighbour modes given to AddPoint are the editor's mode.
                    val insertIndex = points.size
                    val newPoint = LineEditPoint(
                        ParcelUuid(lineEditUuid),
                        tapTarget.label,
                        tapTarget.label,
                        tapTarget.coordinates.toParcelable(),
                        tapTarget.symbol,
                        elevationLookup.elevationAtPoint(tapTarget.coordinates)?.let { ParcelableQuantityConverter.toParcelable(it) },
                        fitType = tapTarget.pointType,
                    )
                    effects.add(EditEffect.ApplyOperation(AddPoint(selectedIndex, insertIndex, newPoint, mode, mode)))
                    return output.copy(operations = effects)
                }
                output.copy(operations = effects)
            }

            is GestureAction.GestureEvent.LongTap -> {
                val effects = mutableListOf<EditEffect>(
                    EditEffect.HideDeleteButton,
                    EditEffect.HideDragIndicator,
                    EditEffect.HidePlacePin
                )
                // A point hit wins over a segment hit. segmentIndex is computed either way and is
                // -1 when no segment matches.
                val pair = points.firstEditPointWithIndex(action.motionEvent, projection, pickTolerance)
                // Index of the first segment whose line lies under the touch
                val segmentIndex = segments.indexOfFirst { segment ->
                    val shape = segment.genericPoints
                    // Shapes are transformed into the map system first, and points that fail to
                    // transform are dropped. A segment without a shape never matches.
                    val hit = if (shape != null) {
                        shape.mapNotNull { GeoMath.transform(it.toGeoPoint2d(), system) }.findHitSegmentIndex(
                            action.motionEvent,
                            projection,
                            pickTolerance
                        )
                    } else {
                        null
                    }
                    hit != null
                }
                // A point hit selects that point. A hit on segment 1 inserts a new point at index
                // 2 and selects it. A miss on both clears the selection. The haptic needs edit
                // permission, but selection happens either way.
                val newSelectedIndex: Int? = if (pair != null) {
                    val (_, index) = pair
                    if (isEditAllowed) {
                        effects.add(EditEffect.LongPressHaptic)
                    }
                    effects.add(EditEffect.ApplyOperation(SelectPoint(null, index)))
                    index
                } else if (segmentIndex != -1) {
                    // No snapToRoad argument is given, so resolvePickTarget uses its default.
                    val tapTarget = resolvePickTarget(
                        action.motionEvent, mapPickWaypointIndex, projection, mapEngine, pickTolerance
                    )
                    val insertIndex = segmentIndex + 1
                    val newPoint = LineEditPoint(
                        ParcelUuid(lineEditUuid),
                        tapTarget.label,
                        tapTarget.label,
                        tapTarget.coordinates.toParcelable(),
                        tapTarget.symbol,
                        elevationLookup.elevationAtPoint(tapTarget.coordinates)?.let { ParcelableQuantityConverter.toParcelable(it) },
                        fitType = tapTarget.pointType,
                    )
                    effects.add(EditEffect.ApplyOperation(AddPoint(null, insertIndex, newPoint, mode, mode)))
                    // Effects run in list order: AddPoint first, then SelectPoint for the new
                    // index.
                    effects.add(EditEffect.ApplyOperation(SelectPoint(insertIndex, insertIndex)))
                    insertIndex
                } else {
                    null
                }
                // Only selectedIndex changes here; any earlier selectedPoint and dragStartPosition
                // stay in state.
                output.copy(
                    state = output.state.copy(
                        lineEditState = output.state.lineEditState.copy(selectedIndex = newSelectedIndex)
                    ),
                    operations = effects
                )
            }

            is GestureAction.GestureEvent.OnScrollStart -> {
                val effects = mutableListOf<EditEffect>(
                    EditEffect.HideDeleteButton,
                    EditEffect.HideDragIndicator,
                    EditEffect.HidePlacePin
                )
                if (selectedIndex != null) {
                    val area = eventBounds(action.motionEvent, projection, pickTolerance)
                    // The selected point is transformed into the map system before the bounds
                    // test. When the transform fails, invalidPoint is tested instead.
                    val position = GeoMath.transform(points[selectedIndex].point.toGeoPoint2d(), system) ?: GeoMath.invalidPoint
                    // Dragging only starts when the touch lands on the selected point
                    if (area.containsPoint(position)) {
                        // Stores a snapshot of the point and its start position; OnScroll needs
                        // selectedPoint to build a MovePoint.
                        output.copy(
                            state = output.state.copy(
                                lineEditState = output.state.lineEditState.copy(
                                    selectedIndex = selectedIndex,
                                    selectedPoint = points[selectedIndex],
                                    dragStartPosition = position.toParcelable()
                                )
                            ),
                            operations = effects
                        )
                    } else {
                        output.copy(operations = effects)
                    }
                } else {
                    // Without a selection the output is returned unchanged; panning is done by
                    // OnScroll.
                    output
                }
            }

            is GestureAction.GestureEvent.OnScroll -> {
                val effects = mutableListOf<EditEffect>(
                    EditEffect.HideDeleteButton,
                    EditEffect.HideDragIndicator,
                    EditEffect.HidePlacePin
                )
                // p1 is the current pointer position; p0 is not read.
                val event = action.p1
                if (selectedIndex != null) {
                    // The indicator follows the finger whenever a point is selected, even when the
                    // drag did not start on it.
                    effects.add(EditEffect.MoveDragIndicator(toScreenPoint(event)))
                    val waypoint = mapPickWaypointIndex.findWaypointAt(event, projection, pickTolerance)
                    // The waypoint is used in the map system; invalid or untransformable waypoints
                    // are ignored.
                    val waypointPoint: GeoPoint2d? = if (waypoint != null) {
                        val converted = waypoint.toGeoPoint().takeIf { it.isValid() }?.let { GeoMath.transform(it, system) }
                        if (converted != null) {
                            // Neighbours are compared by equals on the stored positions, so only
                            // an exact match skips the waypoint. For the first point only the next
                            // neighbour exists.
                            val previousPosition = points.getOrNull(selectedIndex - 1)?.point
                            val nextPosition = points.getOrNull(selectedIndex + 1)?.point
                            // Waypoints at the neighbouring points' positions are ignored
                            if (converted.toParcelable() == previousPosition ||
                                converted.toParcelable() == nextPosition
                            ) {
                                null
                            } else {
                                converted
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // The priority matches createEditOperation: waypoint, point feature, road
                    // snap, other edit point, raw touch. Here road snapping depends on
                    // isAdjacentCalculated.
                    val feature = if (waypointPoint == null) {
                        val features = mapEngine.pick(toPixelPoint(event), 15, projection).objects
                        features.filter { it.featureType == FeatureType.Point }
                    .minByOrNull { it.mbr.rectCenter().distanceMeters(projection.toGeoPoint(toScreenPoint(event))) }
                    } else {
                        null
                    }
                    val snapped = if (!isAdjacentCalculated || feature != null || waypointPoint != null) {
                        null
                    } else {
                        mapEngine.getSnappedPoint(projection.toGeoPoint(toScreenPoint(event)))?.takeIf { it.isValid() }
                    }
                    val pair = if (snapped == null && feature == null && waypointPoint == null) {
                        points.firstEditPointWithIndex(event, projection, pickTolerance, selectedIndex)
                    } else {
                        null
                    }
                    // Starts as the touch's geo point and is replaced by the first candidate that
                    // was found.
                    var target = projection.toGeoPoint(toScreenPoint(event))
                    if (waypointPoint == null) {
                        if (feature != null) {
                            target = feature.mbr.rectCenter()
                        } else if (snapped != null) {
                            target = snapped
                        } else if (pair != null) {
                            target = pair.first.point.toGeoPoint2d()
                        }
                    } else {
                        target = waypointPoint
                    }
                    val hitPoint = pair?.first
                    // A hit on a point in layer 1 gives 2; no hit gives 0.
                    val insertIndex = if (hitPoint != null) hitPoint.layer + 1 else 0
                    // With a target given, this yields a MovePoint only after OnScrollStart stored
                    // selectedPoint; otherwise only the hide and indicator effects go out.
                    effects.addAll(
                        listOfNotNull(
                            createEditOperation(
                                dragStartPosition, selectedPoint, points, selectedIndex, projection, system, mode,
                                event, target, insertIndex, isAdjacentCalculated
                            )
                        )
                    )
                    return output.copy(operations = effects)
                }
                // panBy is applied to projection.copy() with rounded deltas (dx = 2.5 pans by 3).
                // The result becomes both the stored viewport and an ApplyProjection effect.
                val movedProjection = projection.copy()
                movedProjection.panBy(action.dx.roundToInt(), action.dy.roundToInt())
                val newProjection = Optional.ofNullable(movedProjection)
                effects.add(EditEffect.ApplyProjection(newProjection))
                output.copy(state = output.state.copy(projection = newProjection), operations = effects)
            }

            is GestureAction.GestureEvent.OnScrollEnd -> {
                // Sent for onFling2. Effects run in this order: HideDragIndicator, DropHaptic on
                // API 28 and later, the EditPoint when something is selected, then StopDragging.
                val effects = mutableListOf<EditEffect>(EditEffect.HideDragIndicator)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    effects.add(EditEffect.DropHaptic)
                }
                // Both target and drag start are null, so createEditOperation resolves the drop
                // spot itself and builds an EditPoint. Dropping onto a point in layer 2 gives
                // layer 3; empty map gives 0.
                val insertIndex = findInsertIndex(projection, points, selectedIndex, action.motionEvent)
                effects.addAll(
                    listOfNotNull(
                        createEditOperation(
                            null, selectedPoint, points, selectedIndex, projection, system, mode,
                            action.motionEvent, null, insertIndex, isAdjacentCalculated
                        ),
                        EditEffect.StopDragging
                    )
                )
                // Selection and drag state clear after each scroll end, so the next drag needs a
                // new long press.
                output.copy(
                    state = output.state.copy(
                        lineEditState = output.state.lineEditState.copy(
                            selectedIndex = null,
                            selectedPoint = null,
                            dragStartPosition = null
                        )
                    ),
                    operations = effects
                )
            }

            is GestureAction.GestureEvent.OnScale -> {
                val effects = mutableListOf<EditEffect>(
                    EditEffect.HideDragIndicator,
                    EditEffect.HideDeleteButton,
                    EditEffect.HidePlacePin
                )
                // The focus is truncated to whole pixels. The new scale multiplies the old one,
                // anchored at the focus's geo point: scale 2.0 with factor 1.1 gives 2.2.
                val focusX = action.detector.focusX.toInt()
                val focusY = action.detector.focusY.toInt()
                val focus = projection.fromScreen(ScreenPoint(focusX, focusY))
                val newProjection = Optional.ofNullable(
                    projection.anchorGeoScale(projection.scale * action.detector.scaleFactor, focus)
                )
                StringBuilder().append("New projection: ").append(newProjection)
                effects.add(EditEffect.ApplyProjection(newProjection))
                output.copy(state = output.state.copy(projection = newProjection), operations = effects)
            }

            GestureAction.GestureEvent.PlacePinClick -> {
                // Only a visible pin places a point; the pin's bottom centre is used with integer
                // halving of its width.
                val selectedPlacePointPin: View = views.selectedPlacePointPin
                val effect = if (selectedPlacePointPin.visibility == View.VISIBLE) {
                    // Synthetic touch at the tip of the pin
                    val event = MotionEvent.obtain(
                        0L, 0L, MotionEvent.ACTION_DOWN,
                        selectedPlacePointPin.x + selectedPlacePointPin.width / 2,
                        selectedPlacePointPin.y + selectedPlacePointPin.height, 0
                    )
                    val tapTarget = resolvePickTarget(
                        event, mapPickWaypointIndex, projection, mapEngine, pickTolerance,
                        snapToRoad = isCalculated
                    )
                    // The synthetic event is recycled after resolvePickTarget has read it. The
                    // later elevation lookup uses only the resolved coordinates.
                    event.recycle()
                    // Appended at the end like a tap. The effects are AddPoint when the pin is
                    // visible, then HideDeleteButton and HidePlacePin.
                    val insertIndex = points.size
                    val newPoint = LineEditPoint(
                        ParcelUuid(lineEditUuid),
                        tapTarget.label,
                        tapTarget.label,
                        tapTarget.coordinates.toParcelable(),
                        tapTarget.symbol,
                        elevationLookup.elevationAtPoint(tapTarget.coordinates)?.let { ParcelableQuantityConverter.toParcelable(it) },
                        fitType = tapTarget.pointType,
                    )
                    EditEffect.ApplyOperation(AddPoint(selectedIndex, insertIndex, newPoint, mode, mode))
                } else {
                    null
                }
                output.copy(operations = listOfNotNull(effect, EditEffect.HideDeleteButton, EditEffect.HidePlacePin))
            }

            // Sent when a long press is released. It clears any selection or drag and stops
            // dragging; when neither was set, the output comes back unchanged.
            GestureAction.GestureEvent.GestureReset -> {
                if (output.state.lineEditState.dragStartPosition != null ||
                    output.state.lineEditState.selectedIndex != null
                ) {
                    output.copy(
                        state = output.state.copy(
                            lineEditState = output.state.lineEditState.copy(
                                selectedIndex = null,
                                selectedPoint = null,
                                dragStartPosition = null
                            )
                        ),
                        operations = listOf(EditEffect.HideDragIndicator, EditEffect.StopDragging)
                    )
                } else {
                    output
                }
            }
        }
    }

    /**
     * Keeps fractional coordinates as doubles in a PixelPoint, used for geo conversion, hit tests
     * and the drag indicator.
     */
    internal fun toScreenPoint(event: MotionEvent) = PixelPoint(
        x = event.x.toDouble(),
        y = event.y.toDouble()
    )

    /**
     * Truncates toward zero, so 12.9 becomes 12, giving the ScreenPoint passed to mapEngine.pick.
     */
    internal fun toPixelPoint(event: MotionEvent) = ScreenPoint(
        x = event.x.toInt(),
        y = event.y.toInt()
    )

    /**
     * Each callback pushes the matching GestureEvent into gestureRelay and keeps no state. A fling
     * counts as the end of a scroll, and releasing a long press counts as a reset.
     */
    internal class GestureListener(
        private val controller: LineEditGestureController, context: Context
    ) : GestureTouchListener(context) {

        override fun onLongPressRelease() {
            controller.gestureRelay.accept(GestureAction.GestureEvent.GestureReset)
        }

        override fun onLongPress2(motionEvent: MotionEvent) {
            controller.gestureRelay.accept(GestureAction.GestureEvent.LongTap(motionEvent))
        }

        override fun onScale2(detector: ScaleGestureDetector) {
            controller.gestureRelay.accept(GestureAction.GestureEvent.OnScale(detector))
        }

        override fun onScroll2(
            p0: MotionEvent,
            p1: MotionEvent,
            dx: Float,
            dy: Float
        ) {
            controller.gestureRelay.accept(GestureAction.GestureEvent.OnScroll(p0, p1, dx, dy))
        }

        override fun onFling2(motionEvent: MotionEvent) {
            controller.gestureRelay.accept(GestureAction.GestureEvent.OnScrollEnd(motionEvent))
        }

        override fun onScrollStart(motionEvent: MotionEvent) {
            controller.gestureRelay.accept(GestureAction.GestureEvent.OnScrollStart(motionEvent))
        }

        override fun onSingleTap(motionEvent: MotionEvent) {
            controller.gestureRelay.accept(GestureAction.GestureEvent.SingleTapUp(motionEvent))
        }
    }

    /**
     * A place always becomes GENERIC. A non-place INVALID becomes SHAPING. Any other non-place
     * type, such as GENERIC, is kept.
     */
    internal fun resolvePointType(point: CoursePoint, isPlace: Boolean): CoursePoint = when {
        isPlace -> CoursePoint.GENERIC
        point == CoursePoint.INVALID -> CoursePoint.SHAPING
        else -> point
    }
}
