/*
 * Binds one tab's index to the page-selection callback, so calling it reports that index.
 */
package ui.compose.saved.activities

internal class ChartTextTabClickLambda(
    // Captured values
    private val onPageSelected: (Int) -> Unit,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() {
        onPageSelected(index)
    }
}
