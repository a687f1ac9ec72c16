/*
 * Forwards a tapped search-history entry unchanged to the supplied handler.
 */
package ui.compose.saved.collections

internal class AddItemsViewSearchHistoryClick(
    private val onSearchHistoryClick: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(item: String) {
        onSearchHistoryClick(item)
    }
}
