package ui.compose.util

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/** A section's title (the Saved tab's Activities and Library headers), cut to one line. */
@Composable
fun SectionTitle(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    Text(text = text, style = style, modifier = modifier, maxLines = 1, overflow = TextOverflow.Ellipsis)
}
