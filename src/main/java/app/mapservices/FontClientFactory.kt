/*
 * A config comes from createConfig; the default createClient passes it to EmojiCompat.init.
 */
package app.mapservices

import androidx.emoji2.text.EmojiCompat

interface FontClientFactory {
    fun createConfig(): EmojiCompat.Config
    fun createClient(config: EmojiCompat.Config): EmojiCompat = EmojiCompat.init(config)
}
