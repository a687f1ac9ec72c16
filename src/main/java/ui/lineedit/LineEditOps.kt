/*
 * Keeps a route as two parallel lists inside OperationState, the named points and the course
 * segments, where segment i runs from point i to point i+1, so n points hold n-1 segments.
 * applyOperation takes each edit operation, rewrites both lists through the private segment
 * helpers and records the operation on the undo stack. undo and redo replay recorded operations
 * through the same helpers, with the operation inverted or as stored. Changed or newly made
 * segments are flagged for recalculation; new segments get random UUIDs, while rebuilt or copied
 * ones keep theirs. Every step builds new lists and returns a new OperationState copy instead of
 * changing the old one.
 */
package ui.lineedit

import com.garmin.sync.RoutingMode
import geomath.GeoPoint2d
import geomath.ParcelableGeoPoint2d
import geomath.toGeoPoint2d
import geomath.toParcelable
import rf.Distance
import java.util.UUID

/**
 * Builds the segment list after a point was inserted. namedPoints must already hold the new point
 * at op.pointIndex, so its neighbours sit at pointIndex-1 and pointIndex+1. New segments get
 * random UUIDs and are flagged for recalculation through createSegment's defaults.
 */
internal fun addPointSegments(
    op: AddPoint,
    namedPoints: List<LineEditPoint>,
    segments: List<CourseSegment>
): List<CourseSegment> {
    val currentPoint = op.lineEditPoint.point
    // getOrNull turns an out-of-range neighbour index, such as -1 for an insert at the front, into
    // null, which picks the case below.
    val prevPoint = namedPoints.getOrNull(op.pointIndex - 1)?.point
    val nextPoint = namedPoints.getOrNull(op.pointIndex + 1)?.point

    // When both neighbours are null the route had no points before the insert, so no segment can
    // be made and the list comes back unchanged.
    return when {
        //prepend new point to the start of the route
        prevPoint == null && nextPoint != null -> {
            // The new first point gets a segment to the old first point, using the routing mode
            // meant for the link toward the next point.
            listOf(currentPoint to nextPoint).map { (start, end) ->
                createSegment(
                    start = start.toGeoPoint2d(),
                    end = end.toGeoPoint2d(),
                    mode = op.nextPointRoutingMode
                )
            } + segments
        }

        //append new point to end of the route
        prevPoint != null && nextPoint == null -> {
            // The old last point gets a segment to the new point, using the mode meant for the
            // link from the previous point.
            segments + listOf(prevPoint to currentPoint).map { (start, end) ->
                createSegment(
                    start = start.toGeoPoint2d(),
                    end = end.toGeoPoint2d(),
                    mode = op.prevPointRoutingMode
                )
            }
        }
        //split existing line
        prevPoint != null && nextPoint != null -> {
            // Only the segment that used to join prev to next, at index pointIndex-1 of the old
            // list, is replaced by two. Example: points A,B,C with segments AB,BC; adding X at 1
            // gives A,X,B,C, and segment 0 (AB) becomes AX and XB, giving AX,XB,BC.
            segments.flatMapIndexed { i, segment ->
                when (i) {
                    op.pointIndex - 1 -> {
                        listOf(
                            createSegment(
                                start = prevPoint.toGeoPoint2d(),
                                end = currentPoint.toGeoPoint2d(),
                                mode = op.prevPointRoutingMode,
                            ),
                            createSegment(
                                start = currentPoint.toGeoPoint2d(),
                                end = nextPoint.toGeoPoint2d(),
                                mode = op.nextPointRoutingMode,
                            )
                        )
                    }

                    else -> {
                        listOf(segment)
                    }
                }
            }
        }

        else -> segments
    }
}

/**
 * Removes the point at op.pointIndex from the segment list. The neighbours are read from the
 * segments, not the points: segment pointIndex-1 starts at the previous point and segment
 * pointIndex ends at the next one. An index with neither segment, including any outside the route,
 * leaves the list unchanged.
 */
private fun removeSegmentsForDelete(
    segments: List<CourseSegment>,
    op: DeletePoint
): List<CourseSegment> {
    val prevPoint = segments.getOrNull(op.pointIndex - 1)?.startPoint
    val nextPoint = segments.getOrNull(op.pointIndex)?.endPoint

    return when {
        //remove first line (or line ending in pointIndex)
        prevPoint == null && nextPoint != null -> {
            // Deleting point 0 removes the first segment; with a single segment A-B, deleting
            // either point leaves an empty list.
            segments.drop(1)
        }

        //remove last line (or line starting in pointIndex)
        prevPoint != null && nextPoint == null -> {
            segments.dropLast(1)
        }

        //remove current point edge from both lines
        prevPoint != null && nextPoint != null -> {
            // A middle deletion merges two segments into one. Example: A,B,C with AB,BC, deleting
            // B (index 1): index 0 becomes a new segment A to C with BC's routing mode and a fresh
            // UUID, and index 1 is dropped.
            val prevIndex = op.pointIndex - 1
            val nextIndex = op.pointIndex
            val nextMode = segments[nextIndex].routingMode
            segments.mapIndexedNotNull { index, segment ->
                when (index) {
                    prevIndex -> createSegment(
                        start = prevPoint.toGeoPoint2d(),
                        end = nextPoint.toGeoPoint2d(),
                        mode = nextMode,
                    )

                    nextIndex -> null
                    else -> segment
                }
            }
        }

        else -> segments
    }
}

/**
 * Moves the point at op.pointIndex by copying the one or two segments that touch it with the new
 * coordinate at the matching end. copy keeps each segment's UUID, routing mode and other values,
 * and sets recalculateSegment so the route between the ends is computed again. With no segments
 * nothing matches and the input list is returned.
 */
private fun updateSegmentsForEdit(
    segments: List<CourseSegment>,
    op: EditPoint
): List<CourseSegment> {
    val prevPoint = segments.getOrNull(op.pointIndex - 1)?.startPoint
    val nextPoint = segments.getOrNull(op.pointIndex)?.endPoint
    var newSegments = segments

    // move first point
    if (prevPoint == null && nextPoint != null) {
        // Point 0 is only the start of segment 0; endPoint is written with the value it already
        // had.
        val segment = segments.first()
        newSegments = listOf(
            segment.copy(
                startPoint = op.newLineEditPoint.point,
                endPoint = nextPoint,
                recalculateSegment = true
            )
        ) + segments.drop(1)
    }
    //move last point
    else if (prevPoint != null && nextPoint == null) {
        val segment = segments.last()
        newSegments = segments.dropLast(1) + listOf(
            segment.copy(
                startPoint = prevPoint,
                endPoint = op.newLineEditPoint.point,
                recalculateSegment = true
            )
        )
    }
    //move point
    else if (prevPoint != null && nextPoint != null) {
        // A middle point is the end of segment pointIndex-1 and the start of segment pointIndex;
        // all other segments are kept as they are.
        newSegments = segments.mapIndexed { i, segment ->
            when (i) {
                op.pointIndex - 1 -> segment.copy(
                    startPoint = prevPoint,
                    endPoint = op.newLineEditPoint.point,
                    recalculateSegment = true
                )

                op.pointIndex -> segment.copy(
                    startPoint = op.newLineEditPoint.point,
                    endPoint = nextPoint,
                    recalculateSegment = true
                )

                else -> segment
            }
        }
    }

    return newSegments
}

/**
 * Same three cases as updateSegmentsForEdit, but each touched segment is rebuilt through
 * createSegment instead of copied. It keeps the old UUID and routing mode, while the first
 * CourseSegment constructor argument becomes null rather than the old segment's value. undo calls
 * this with an EditPoint's old and new points swapped to put a point back.
 */
private fun rebuildSegmentsForMove(
    segments: List<CourseSegment>,
    op: EditPoint
): List<CourseSegment> {
    val prevPoint = segments.getOrNull(op.pointIndex - 1)?.startPoint
    val nextPoint = segments.getOrNull(op.pointIndex)?.endPoint
    var newSegments = segments

    // move first point
    if (prevPoint == null && nextPoint != null) {
        val segment = segments.first()
        val oldRouteMode = segment.routingMode
        newSegments = listOf(
            createSegment(
                start = op.newLineEditPoint.point.toGeoPoint2d(),
                end = nextPoint.toGeoPoint2d(),
                mode = oldRouteMode,
                recalculateSegment = true,
                uuid = segment.segmentUuid
            )
        ) + segments.drop(1)
    }
    //move last point
    else if (prevPoint != null && nextPoint == null) {
        val segment = segments.last()
        val oldRouteMode = segment.routingMode
        newSegments = segments.dropLast(1) + listOf(
            createSegment(
                start = prevPoint.toGeoPoint2d(),
                end = op.newLineEditPoint.point.toGeoPoint2d(),
                mode = oldRouteMode,
                recalculateSegment = true,
                uuid = segment.segmentUuid
            )
        )
    }
    //move point
    else if (prevPoint != null && nextPoint != null) {
        // Both modes are read from the segment being replaced, so each half keeps its own mode.
        newSegments = segments.mapIndexed { i, segment ->
            when (i) {
                op.pointIndex - 1 -> createSegment(
                    start = prevPoint.toGeoPoint2d(),
                    end = op.newLineEditPoint.point.toGeoPoint2d(),
                    mode = segment.routingMode,
                    recalculateSegment = true,
                    uuid = segment.segmentUuid
                )

                op.pointIndex -> createSegment(
                    start = op.newLineEditPoint.point.toGeoPoint2d(),
                    end = nextPoint.toGeoPoint2d(),
                    mode = segment.routingMode,
                    recalculateSegment = true,
                    uuid = segment.segmentUuid
                )

                else -> segment
            }
        }
    }

    return newSegments
}

// applyOperation: Undo/Redo are routed to undo()/redo() directly. Every other operation clears the
// redo stack and is pushed onto the undo stack; SelectPoint, MovePoint, NoOperation and Recalculate
// are filtered out of it.
fun OperationState.applyOperation(editOperation: EditOperation): OperationState {
    // Both values are assigned in every branch of the when below except Undo and Redo, which
    // return early.
    val baseNamedPoints: List<LineEditPoint>
    val baseSegments: List<CourseSegment>
    when (editOperation) {
        is EditPoint -> {
            // Replaces the point at pointIndex: take keeps the points before it and
            // drop(pointIndex+1) those after it, so the list length stays the same.
            baseNamedPoints = namedPoints.take(editOperation.pointIndex) +
                    editOperation.newLineEditPoint +
                    namedPoints.drop(editOperation.pointIndex + 1)
            baseSegments = updateSegmentsForEdit(courseSegments, editOperation)
        }

        is MovePoint -> {
            baseNamedPoints = namedPoints.take(editOperation.pointIndex) +
                    editOperation.newLineEditPoint +
                    namedPoints.drop(editOperation.pointIndex + 1)
            // A drag is turned into an EditPoint and applied through rebuildSegmentsForMove; since
            // filterRecordable drops MovePoint, the undo stack gains no entry for it.
            baseSegments = rebuildSegmentsForMove(
                courseSegments,
                EditPoint(
                    editOperation.pointIndex,
                    editOperation.prevLineEditPoint,
                    editOperation.newLineEditPoint,
                    editOperation.routingMode
                )
            )
        }

        is AddPoint -> {
            // Inserts before the point now at pointIndex, so the list grows by one; a pointIndex
            // equal to the old size appends.
            baseNamedPoints = namedPoints.take(editOperation.pointIndex) +
                    editOperation.lineEditPoint +
                    namedPoints.drop(editOperation.pointIndex)
            // Passes the updated point list, which addPointSegments needs to find the new point's
            // neighbours.
            baseSegments = addPointSegments(editOperation, baseNamedPoints, courseSegments)
        }

        is DeletePoint -> {
            baseNamedPoints = namedPoints.filterIndexed { i, _ -> i != editOperation.pointIndex }
            baseSegments = removeSegmentsForDelete(courseSegments, editOperation)
        }

        is Undo -> return undo()

        is Redo -> return redo()

        is NoOperation -> {
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }

        is Recalculate -> {
            baseNamedPoints = namedPoints
            // Only segments whose UUID is listed in the operation are flagged for recalculation;
            // points and the other segments stay as they are.
            baseSegments = courseSegments.map { segment ->
                if (editOperation.segments.contains(segment.segmentUuid)) {
                    segment.copy(recalculateSegment = true)
                } else {
                    segment
                }
            }

        }

        is SelectPoint -> {
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }
    }

    // The selection changes only through SelectPoint; every other operation keeps the current
    // index.
    val newSelected = if (editOperation is SelectPoint) {
        editOperation.newSelected
    } else {
        selected
    }

    // editedPoint is set only by an EditPoint and cleared by every other operation, SelectPoint
    // included, so resolvePoints shows the edited position only until the next operation.
    val newEditedPoint = if (editOperation is EditPoint) {
        editOperation.newLineEditPoint.point
    } else {
        null
    }

    // filterRecordable runs over the whole undo stack here, so the new entry is dropped again when
    // it is of a filtered type.
    return copy(
        namedPoints = baseNamedPoints,
        courseSegments = baseSegments,
        selected = newSelected,
        editedPoint = newEditedPoint,
        undoStack = (undoStack + editOperation).filterRecordable(),
        redoStack = emptyList()
    )
}


object LineEditOpConfig {
    /**
     * Upper bound on the number of points in a route, checked by hasRoomForPoint.
     */
    const val MAX_POINT_COUNT = 250
}

/**
 * True while another point fits: a list of 249 points has room, one of 250 does not.
 */
fun List<LineEditPoint>.hasRoomForPoint() =
    size < LineEditOpConfig.MAX_POINT_COUNT

/**
 * Requires at least one segment, a positive total length and at least two points.
 */
fun OperationState.isRoutable(): Boolean =
    courseSegments.isNotEmpty() && Distance.fromMeters(totalLength) > 0 && namedPoints.size >= 2

fun OperationState.canUndo(): Boolean =
    undoStack.isNotEmpty()

// undo: reverts the last recorded operation and moves it onto the redo stack (callers must check canUndo).
fun OperationState.undo(): OperationState {
    // last() throws NoSuchElementException on an empty stack.
    val operationToUndo = undoStack.last()
    val baseNamedPoints: List<LineEditPoint>
    val baseSegments: List<CourseSegment>
    when (operationToUndo) {
        is AddPoint -> {
            // Undoing an insert removes the point at the same index and merges its segments
            // through removeSegmentsForDelete, using a DeletePoint built from the AddPoint's
            // fields; a merged middle segment gets a new random UUID.
            baseNamedPoints = namedPoints.take(operationToUndo.pointIndex) +
                    namedPoints.drop(operationToUndo.pointIndex + 1)
            baseSegments = removeSegmentsForDelete(
                courseSegments,
                DeletePoint(
                    operationToUndo.prevSelected,
                    operationToUndo.pointIndex,
                    operationToUndo.lineEditPoint,
                    operationToUndo.prevPointRoutingMode,
                    operationToUndo.nextPointRoutingMode,
                )
            )
        }

        is EditPoint -> {
            baseNamedPoints = namedPoints.take(operationToUndo.pointIndex) +
                    operationToUndo.prevLineEditPoint +
                    namedPoints.drop(operationToUndo.pointIndex + 1)
            // The new and previous points are swapped in this EditPoint, so rebuildSegmentsForMove
            // moves the point back to where it was before the edit.
            baseSegments = rebuildSegmentsForMove(
                courseSegments,
                EditPoint(
                    operationToUndo.pointIndex,
                    operationToUndo.newLineEditPoint,
                    operationToUndo.prevLineEditPoint,
                    operationToUndo.routingMode
                )
            )
        }

        is MovePoint -> {
            // applyOperation filters MovePoint out of the undo stack, so this branch only keeps
            // the state as it is.
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }

        is DeletePoint -> {
            baseNamedPoints = namedPoints.take(operationToUndo.pointIndex) +
                    operationToUndo.lineEditPoint +
                    namedPoints.drop(operationToUndo.pointIndex)
            baseSegments = addPointSegments(
                AddPoint(
                    operationToUndo.prevSelected,
                    operationToUndo.pointIndex,
                    operationToUndo.lineEditPoint,
                    operationToUndo.prevPointRoutingMode,
                    operationToUndo.nextPointRoutingMode,
                ),
                baseNamedPoints,
                courseSegments
            )
        }

        is Undo, is SelectPoint -> {
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }

        is Redo -> {
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }

        is Recalculate -> return this
        // Recalculate and NoOperation return the state unchanged, without popping the undo stack.
        NoOperation -> return this
    }

    // The undone operation goes to the front of the redo stack, so redo, which reads first(),
    // reapplies the most recent undo first. selected is kept and editedPoint is cleared.
    return copy(
        namedPoints = baseNamedPoints,
        courseSegments = baseSegments,
        undoStack = undoStack.dropLast(1),
        redoStack = (listOf(operationToUndo) + redoStack).filterRecordable(),
        editedPoint = null
    )
}

fun OperationState.redo(): OperationState {
    // first() throws NoSuchElementException on an empty redo stack; no check is made here.
    val operationToReapply = redoStack.first()
    val baseNamedPoints: List<LineEditPoint>
    val baseSegments: List<CourseSegment>
    when (operationToReapply) {
        is AddPoint -> {
            baseNamedPoints = namedPoints.take(operationToReapply.pointIndex) +
                    operationToReapply.lineEditPoint +
                    namedPoints.drop(operationToReapply.pointIndex)
            baseSegments = addPointSegments(operationToReapply, baseNamedPoints, courseSegments)
        }

        is EditPoint -> {
            baseNamedPoints = namedPoints.take(operationToReapply.pointIndex) +
                    operationToReapply.newLineEditPoint +
                    namedPoints.drop(operationToReapply.pointIndex + 1)
            // A replayed edit goes through rebuildSegmentsForMove, so the touched segments keep
            // their UUIDs and modes and are flagged for recalculation.
            baseSegments = rebuildSegmentsForMove(courseSegments, operationToReapply)
        }

        is MovePoint -> {
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }

        is DeletePoint -> {
            baseNamedPoints = namedPoints.take(operationToReapply.pointIndex) +
                    namedPoints.drop(operationToReapply.pointIndex + 1)
            baseSegments = removeSegmentsForDelete(courseSegments, operationToReapply)
        }

        is Undo, is Redo, is SelectPoint -> {
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }

        is Recalculate -> {
            baseNamedPoints = namedPoints
            baseSegments = courseSegments
        }

        NoOperation -> return this
    }

    // Moves the reapplied operation from the front of the redo stack to the top of the undo stack;
    // selected is left as it was.
    return copy(
        namedPoints = baseNamedPoints,
        courseSegments = baseSegments,
        undoStack = undoStack + operationToReapply,
        redoStack = redoStack.drop(1).filterRecordable(),
        editedPoint = null
    )
}

/**
 * Only SelectPoint, MovePoint, NoOperation and Recalculate are removed; every other operation type
 * stays, in its order.
 */
fun List<EditOperation>.filterRecordable() =
    filter { it !is SelectPoint && it !is MovePoint && it !is NoOperation && it !is Recalculate }

// The selected point is shown at its edited position while an edit is in progress.
fun OperationState.resolvePoints(): List<ParcelableGeoPoint2d> =
    namedPoints.mapIndexed { index, editPoint ->
        when {
            // Both selected and editedPoint must be set; the edited position replaces only the
            // selected point, and every other point shows its stored position.
            selected != null && selected == index && editedPoint != null -> {
                editedPoint
            }

            else -> {
                editPoint.point
            }
        }
    }

/**
 * Builds a segment from GeoPoint2d ends, turning them into their parcelable form; by default it is
 * flagged for recalculation and gets a new random UUID.
 */
private fun createSegment(
    start: GeoPoint2d,
    end: GeoPoint2d,
    mode: RoutingMode,
    recalculateSegment: Boolean = true,
    uuid: UUID? = null
) : CourseSegment {
    // Passing the old segment's UUID keeps its identity across a rebuild, as
    // rebuildSegmentsForMove does.
    val segmentUuid = uuid ?: UUID.randomUUID()
    val pStart = start.toParcelable()
    val pEnd = end.toParcelable()
    // The first, positional argument is always null here.
    return CourseSegment(
        null,
        segmentUuid = segmentUuid,
        startPoint = pStart,
        endPoint = pEnd,
        routingMode = mode,
        recalculateSegment = recalculateSegment
    )
}
