package com.garmin.android.library.mobileauth

/** Provides the App's HTTP short user agent string. */
object HttpShortUserAgentProvider : () -> String {
    override fun invoke(): String {
        // Throws RuntimeException until theHttpShortUserAgent is set, so it cannot be called
        // before the library is initialized.
        return AuthenticationHelper.theHttpShortUserAgent ?: throw RuntimeException("library not initialized")
    }
}
