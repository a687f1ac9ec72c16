/*
 * Handles the select-all toggle by sending SelectAllItems when checked or DeselectAll when
 * unchecked. Either action targets the tab shown on the pager's current page.
 */
package ui.compose.saved.collections

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import ui.compose.saved.library.TabItem

@OptIn(ExperimentalPagerApi::class)
internal class AddItemsFromCollectionViewTabChange(
    private val pagerState: PagerState,
    private val onClick: (CollectionsAction) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // fromPage may yield null, and for a page with no matching tab nothing is sent.
        val tabItem = TabItem.fromPage(pagerState.currentPage)
        when {
            // Inside apply, this is the resolved tab.
            checked -> tabItem?.apply {
                onClick(CollectionsAction.SelectAllItems(this))
            }
            else -> tabItem?.apply {
                onClick(CollectionsAction.DeselectAll(this))
            }
        }
    }
}
