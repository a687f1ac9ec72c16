package ui.lineedit

internal class RoutingModeUpdate(
    private val event: LineEditAction,
    private val viewModel: LineEditSharedViewModel
) : (LineEditState) -> LineEditState {
    /**
     * The fallback reads viewModel state when invoked, not when constructed, so it reflects the
     * latest value.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        // Any action other than UpdateRoutingMode throws ClassCastException here, and the payload
        // may be null.
        val payload = (event as LineEditAction.UpdateRoutingMode).routingMode
        return curState.copy(
            // Without an explicit mode, fall back to the one derived from the view model's current state
            routingMode = payload ?: viewModel.currentState().invertRoutingMode()
        )
    }
}
