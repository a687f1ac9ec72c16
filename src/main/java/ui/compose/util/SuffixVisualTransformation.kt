/*
 * Shows the typed text followed by a space and a fixed suffix without changing the stored value;
 * the original offsets map one to one.
 */
package ui.compose.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class SuffixVisualTransformation(private val suffix: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            AnnotatedString("${text.text} $suffix"),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int = offset
                // Offsets in the added space or suffix clamp to the text's end: for "5" with
                // suffix "km", offset 4 maps to 1.
                override fun transformedToOriginal(offset: Int): Int = minOf(offset, text.length)
            }
        )
    }
}
