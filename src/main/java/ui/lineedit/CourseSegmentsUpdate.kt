/*
 * Replaces the course segments inside the current operation state; a null operation state stays
 * null, so the segments are dropped.
 */
package ui.lineedit

internal class CourseSegmentsUpdate(
    private val segments: List<CourseSegment>
) : (LineEditState) -> LineEditState {
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            operationState = curState.operationState?.copy(courseSegments = segments)
        )
    }
}
