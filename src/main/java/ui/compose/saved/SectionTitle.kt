/*
 * Lays out a title row with an optional divider under it, in a full-width column. The caller's end
 * content sits to the right of the title, and the title takes whatever width is left.
 */
package ui.compose.saved

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import composetheme.sectionTitleTextStyle

/**
 * A summary section's title with an optional action at its end ([endComposable]) and, with [showDivider], a line
 * under it that fades out to the end when [bottomDividerGradient] is set.
 */
@Composable
fun SectionTitle(
    titleText: String,
    showDivider: Boolean = false,
    bottomDividerGradient: Boolean = false,
    endComposable: @Composable () -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the title the width the end content leaves, so a long title ends in
            // an ellipsis on its single line instead of pushing the action off the row.
            Text(text = titleText, style = sectionTitleTextStyle(), maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f))
            endComposable()
        }
        // Without showDivider, bottomDividerGradient has no effect and nothing is drawn under the
        // row.
        if (showDivider) {
            if (bottomDividerGradient) {
                // A box one dp tall, painted with a horizontal gradient from gray to transparent,
                // draws the divider so that it fades from the start edge to nothing at the end.
                Box(modifier = Modifier.fillMaxWidth().height(1.dp)
                    .background(Brush.horizontalGradient(listOf(Color.Gray, Color.Transparent))))
            } else {
                // The plain material divider keeps the same full width with no fade.
                Divider()
            }
        }
    }
}
