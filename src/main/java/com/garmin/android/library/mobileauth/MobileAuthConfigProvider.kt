package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.model.MobileAuthConfig

/** Provides the MobileAuthConfig used to configure this library. */
object MobileAuthConfigProvider : () -> MobileAuthConfig {
    override fun invoke(): MobileAuthConfig {
        // Throws RuntimeException until theMobileAuthConfig is set, so it cannot be called before
        // initialization.
        return AuthenticationHelper.theMobileAuthConfig ?: throw RuntimeException("library not initialized")
    }
}
