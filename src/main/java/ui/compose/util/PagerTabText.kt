/*
 * Renders a pager tab's title by resolving the tab item's labelRes string resource into Text.
 */
package ui.compose.util

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

private class PagerTabText(private val tabItem: LabelResource) {
    @Composable
    operator fun invoke() {
        Text(text = stringResource(tabItem.labelRes))
    }
}
