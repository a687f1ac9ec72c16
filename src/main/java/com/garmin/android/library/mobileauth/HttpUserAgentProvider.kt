package com.garmin.android.library.mobileauth

/** Provides the App's HTTP user agent string. */
object HttpUserAgentProvider : () -> String {
    override fun invoke(): String {
        // Throws RuntimeException until theHttpUserAgent is set, so it cannot be called before the
        // library is initialized.
        return AuthenticationHelper.theHttpUserAgent ?: throw RuntimeException("library not initialized")
    }
}
