/*
 * Returns a copy of the state with the learn-more tooltip marked as shown.
 */
package ui.lineedit

internal object LearnMoreTooltipWasShown : (LineEditState) -> LineEditState {

    override fun invoke(prev: LineEditState): LineEditState {
       return prev.copy(wasLearnMoreTooltipShown = true)
    }
}
