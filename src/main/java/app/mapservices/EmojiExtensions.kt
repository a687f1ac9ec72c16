/*
 * Runs emoji processing only after the font has loaded, returning the input unchanged otherwise.
 */
package app.mapservices

import androidx.emoji2.text.EmojiCompat

fun EmojiCompat.safeProcess(input: CharSequence): CharSequence {
    return if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) input
    else try {
        // The !! turns a null result into an exception, which the catch below turns back into the
        // input.
        process(input)!!
    } catch (e: Throwable) {
        input
    }
}
