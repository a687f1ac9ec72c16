/*
 * Builds a PageState from its four inputs, passing the first three through unchanged.
 */
package ui.bottomnavigation

import ui.bottomnavigation.BottomNavigationViewManager.ContentPage
import ui.bottomnavigation.BottomNavigationViewManager.PageState

internal object ConfigurationDisposable4 : (Int, Int, Boolean, Boolean) -> PageState {
    /**
     * Example: (0, 3, true, true) yields PageState(0, 3, true, SAVED), and a false last argument
     * yields LIBRARY.
     */
    override fun invoke(
        syncInProgress: Int,
        unreadMessages: Int,
        hasAnyDevices: Boolean,
        hasDevicesWithActiveTrial: Boolean
    ): PageState = PageState(
        syncInProgress,
        unreadMessages,
        hasAnyDevices,
        if (hasDevicesWithActiveTrial) ContentPage.SAVED else ContentPage.LIBRARY
    )
}
