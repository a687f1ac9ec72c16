package ui.compose.saved.waypoint

import com.google.accompanist.pager.PagerState

/**
 * Suspends until pagerState.t returns; tabIndex is passed through without range checks.
 */
private suspend fun scrollToTab(
    pagerState: PagerState,
    tabIndex: Int
) {
    pagerState.t(tabIndex)
}
