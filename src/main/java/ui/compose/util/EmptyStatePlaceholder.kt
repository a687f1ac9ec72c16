/*
 * Centres an image above a line of text in all the space it gets, for a list with nothing to show.
 */
package ui.compose.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/** An empty list's placeholder: the image at the given size with the text below it, centred. */
@Composable
fun EmptyStatePlaceholder(image: Painter, width: Dp, height: Dp, text: String) {
    // fillMaxSize makes the centring relative to the parent's whole area, not to the image and
    // text alone.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a null contentDescription, accessibility services skip the image, so the text alone
        // carries the message.
        Image(painter = image, contentDescription = null, modifier = Modifier.size(width, height))
        Text(text = text)
    }
}
