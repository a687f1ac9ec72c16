package ui.collection.collectionitems

import androidx.emoji2.text.EmojiCompat
import app.mapservices.safeProcess

internal object TitleFormatter : (CharSequence) -> CharSequence {
    /**
     * Passes the title through safeProcess with the processor from EmojiCompat.get().
     */
    override fun invoke(it: CharSequence) = EmojiCompat.get().safeProcess(it)
}
