package ui.collection.collectionitems

import emoji.EmojiProcessor
import textutils.safeProcess

internal object TitleFormatter : (CharSequence) -> CharSequence {
    /**
     * Passes the title through safeProcess with the processor from EmojiProcessor.get().
     */
    override fun invoke(it: CharSequence) = safeProcess(EmojiProcessor.get(), it)
}
