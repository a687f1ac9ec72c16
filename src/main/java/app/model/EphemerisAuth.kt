/*
 * Holds four OAuth strings as a ContactImportEffect; each has a default, so callers may pass any
 * subset by name.
 */
package app.model

sealed class EphemerisAuth : ContactImportEffect {
    data class EphemerisOauthData(
        val consumerKey: String = "",
        val consumerSecret: String = "",
        val token: String = "",
        val tokenSecret: String = ""
    ) : EphemerisAuth()
}
