package ui.compose.util

/** Passes the tab's index to onPageSelected. */
private class PagerTabPageSelection(
    private val onPageSelected: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    /**
     * The index is fixed when built, so each tab needs its own instance.
     */
    override fun invoke() {
        onPageSelected.invoke(index)
    }
}
