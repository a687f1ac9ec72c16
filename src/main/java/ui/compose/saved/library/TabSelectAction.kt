package ui.compose.saved.library

/**
 * Notifies that the given tab has been selected.
 */
private class TabSelectAction(
    private val onPageSelected: (TabItem) -> Unit,
    private val tabItem: TabItem
): () -> Unit {
    /**
     * Every call reports the same tab captured at construction.
     */
    override fun invoke() {
        onPageSelected(tabItem)
    }
}
