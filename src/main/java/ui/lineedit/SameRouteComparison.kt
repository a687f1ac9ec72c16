package ui.lineedit

// States match when selection, edited point, named points, distance system and segment ids are equal.
internal fun isSameRouteState(prev: LineEditState, curr: LineEditState): Boolean {
    // Both states must carry a non-null operationState.
    val prevOp = prev.operationState!!
    val currOp = curr.operationState!!
    // Segments are compared by their ordered ids only, so changed geometry under unchanged ids
    // still matches.
    return prevOp.selected == currOp.selected &&
           prevOp.editedPoint == currOp.editedPoint &&
           prevOp.namedPoints == currOp.namedPoints &&
           prev.distanceSystem == curr.distanceSystem &&
           prevOp.courseSegments.map { it.segmentUuid } ==
           currOp.courseSegments.map { it.segmentUuid }
}
