/*
 * Supplies an EmojiCompat setup that requests the Noto Color Emoji Compat font from the Google
 * Play services font provider, checked against the certificates in FontCertificates. The config is
 * built fresh on each createConfig call and carries the application context.
 */
package app.mapservices

import android.app.Application
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import fonts.FontCertificates

class EmojiConfigProvider(private val application: Application) : FontClientFactory {

    override fun createConfig(): EmojiCompat.Config {
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            FontCertificates.CERTIFICATES
        )
        return FontRequestEmojiCompatConfig(application, fontRequest)
    }
}
