/*
 * Wraps a break iterator over the whole text to find the word or separator boundary for an offset.
 * The neighbouring break's classification chooses between separator lookup and word lookup.
 */
package app.text

import java.util.Locale

internal class TextNavigator(
    locale: Locale,
    text: CharSequence,
) {

    private val iterator = TextBreakIterator(text, 0, text.length, locale)

    fun nextBoundary(offset: Int): Int {
        val classified = iterator.previousBreak(offset)
        var current = if (iterator.isSeparatorAt(classified)) iterator.separatorStart(offset) else iterator.wordStartAt(offset)
        // A -1 lookup result is replaced, so the caller gets the offset itself back.
        if (current == -1) {
            current = offset
        }
        return current
    }

    fun previousBoundary(offset: Int): Int {
        val classified = iterator.nextBreak(offset)
        var current = if (iterator.isSeparatorBefore(classified)) iterator.separatorEnd(offset) else iterator.wordEndAt(offset)
        if (current == -1) {
            current = offset
        }
        return current
    }
}
