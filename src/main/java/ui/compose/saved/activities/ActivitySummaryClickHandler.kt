/*
 * Function object that forwards every ChartDetailsAction unchanged to the view model's onClick.
 */
package ui.compose.saved.activities

class ActivitySummaryClickHandler(
    private val viewModel: ActivitySummaryViewModel
) : (ChartDetailsAction) -> Unit {
    override fun invoke(action: ChartDetailsAction) {
        viewModel.onClick(action)
    }
}
