package ui.compose.saved.waypoint

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

/**
 * Suspends until pagerState.scrollToPage returns; tabIndex is passed through without range checks.
 */
@OptIn(ExperimentalPagerApi::class)
private suspend fun scrollToTab(
    pagerState: PagerState,
    tabIndex: Int
) {
    pagerState.scrollToPage(tabIndex)
}
