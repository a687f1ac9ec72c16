/*
 * Builds an AnnotatedString where the first space-separated word keeps the default style and
 * everything after it gets the given size and weight.
 */
package ui.compose.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

fun buildWeightedText(
    text: String,
    fontSize: TextUnit,
    fontWeight: FontWeight
): AnnotatedString {
    // For "12 km" the first token has length 2, so the span covers " km", from index 2 to 5.
    val weightedTextEnd = text.split(" ").getOrNull(0)?.length ?: 0
    val end = text.length

    return AnnotatedString.Builder().apply {
        append(text)
        addStyle(
            SpanStyle(
                fontSize = fontSize,
                fontWeight = fontWeight,
            ),
            weightedTextEnd,
            end,
        )
    }.toAnnotatedString()
}
