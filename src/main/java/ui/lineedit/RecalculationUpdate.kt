package ui.lineedit


internal object RecalculationUpdate : (LineEditState) -> LineEditState {
    /**
     * Clears the segments marked for recalculation once their Recalculate operation is sent.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            recalculateOperation = RecalculateOperation(emptySet())
        )
    }
}
