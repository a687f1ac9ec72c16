package ui.compose.saved.library

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

/**
 * Suspends, so it must be called from a coroutine.
 */
@OptIn(ExperimentalPagerApi::class)
private suspend fun scrollToTab(
    pagerState: PagerState,
    tabItem: TabItem
) {
    // The target page is tabItem.pageIndex, passed unchanged.
    pagerState.scrollToPage(tabItem.pageIndex)
}
