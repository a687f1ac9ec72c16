/*
 * Draws a text field's placeholder as full-width Text. Only the font size is taken from the given
 * TextStyle, and the alignment is optional.
 */
package ui.compose.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

private class CustomTextFieldPlaceholder(
    private val textStyle: TextStyle,
    private val placeholder: String,
    private val placeHolderTextAlign: TextAlign?
) {
    @Composable
    operator fun invoke() {
        // A null placeHolderTextAlign leaves the alignment to Text's default.
        Text(
            text = placeholder,
            modifier = Modifier.fillMaxWidth(),
            fontSize = textStyle.fontSize,
            textAlign = placeHolderTextAlign
        )
    }
}
