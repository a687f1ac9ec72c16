package ui.lineedit

// Two states count as the same when undo availability, route calculation and selection all match.
object CourseEditFragmentOnResumeUndoStateObservable1 : (LineEditState, LineEditState) -> Boolean {
    /**
     * Null operationState on both sides compares equal; null against non-null counts as changed,
     * and all other fields are ignored.
     */
    override operator fun invoke(prevLineEditState: LineEditState, currLineEditState: LineEditState): Boolean =
        prevLineEditState.operationState?.canUndo() == currLineEditState.operationState?.canUndo() &&
            prevLineEditState.routeCalculationInProgress == currLineEditState.routeCalculationInProgress &&
            prevLineEditState.operationState?.selected == currLineEditState.operationState?.selected
}
