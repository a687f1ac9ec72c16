package com.garmin.android.library.mobileauth.ui.mfa

/**
 * Class for specifying the type of error that occurred
 */
enum class MFAErrorType {
    /**
     * MFAError parcels these names, so renaming a constant breaks unparcelling.
     */
    EXCEPTION,
    NO_NETWORK_CONNECTION,
    NO_USER_SIGNED_IN,
    NO_IT_OAUTH2_CREDENTIALS,
}
