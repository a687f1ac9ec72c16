package ui.lineedit

import kotlin.collections.u0_2

internal object RecalculationUpdate : (LineEditState) -> LineEditState {
    /**
     * Every invocation builds a new RecalculateOperation; none is reused.
     */
    override fun invoke(curState: LineEditState): LineEditState {
        return curState.copy(
            operation = RecalculateOperation(u0_2.f())
        )
    }
}
