package com.garmin.android.library.mobileauth.model

/**
 * An enum representing the known authority responsible for granting access token (or similar) for use.
 */
enum class OAuthTokenGrantor {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    OAUTH1_CONNECT,
    OAUTH2_DI,
    OAUTH2_IT
}
