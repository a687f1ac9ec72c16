/*
 * Draws the icon resource of the tab it was built with, as a composable invoked like a function.
 */
package ui.compose.saved.library

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Shows the icon of a tab.
 */
private class TabIconContent(
    private val tabItem: TabItem
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(id = tabItem.iconRes),
            contentDescription = ""
        )
    }
}
