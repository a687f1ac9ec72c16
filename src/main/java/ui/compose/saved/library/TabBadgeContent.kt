/*
 * Renders a tab's item count as plain text, with the supplied accessibility description and no
 * extra letter spacing. When the count is null nothing is emitted.
 */
package ui.compose.saved.library

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp

/**
 * Shows the number of items of a tab, if there is one.
 */
private class TabBadgeContent(
    private val numberOfItems: Int?,
    private val accessibilityString: String) {
    @Composable
    operator fun invoke() {
        // Zero is still shown as 0; only null hides the badge.
        if (numberOfItems != null) {
            Text(
                modifier = Modifier.semantics {
                    contentDescription = accessibilityString // provide accessibility info
                },
                text = numberOfItems.toString(),
                letterSpacing = 0.sp
            )
        }
    }
}
