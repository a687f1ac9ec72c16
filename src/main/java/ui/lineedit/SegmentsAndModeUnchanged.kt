/*
 * True when both states have equal course segments and an equal distance system; two null
 * operation states count as equal segments.
 */
package ui.lineedit

internal object SegmentsAndModeUnchanged : (LineEditState, LineEditState) -> Boolean {

    override fun invoke(prev: LineEditState, curr: LineEditState): Boolean {
        return (
            (prev.operationState?.courseSegments == curr.operationState?.courseSegments) &&
                (prev.distanceSystem == curr.distanceSystem)
            )
    }
}
