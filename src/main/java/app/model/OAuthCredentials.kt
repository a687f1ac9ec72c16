/*
 * Holds consumer and token key/secret pairs; unlike EphemerisOauthData, none has a default.
 */
package app.model

data class OAuthCredentials(
    val consumerKey: String,
    val consumerSecret: String,
    val oauthToken: String,
    val oauthSecret: String
)
