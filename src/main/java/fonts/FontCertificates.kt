package fonts

/**
 * The signing certificates that a font provider must carry for [app.mapservices.EmojiConfigProvider]'s
 * font request to be trusted. The Play Services font provider's certificates are not in the tree, so
 * the list is empty: no provider matches, the emoji font request fails and EmojiCompat keeps the
 * system's emoji.
 */
object FontCertificates {
    @JvmField
    val CERTIFICATES: List<List<ByteArray>> = emptyList()
}
