package com.garmin.android.library.mobileauth.model

/**
 * How a credential update was carried out.
 */
enum class CredentialUpdateMethod {
    /**
     * NONE lets a completion report that neither a refresh nor an exchange took place.
     */
    NONE,
    REFRESHED,
    EXCHANGED_SAME_APP,
    EXCHANGED_OTHER_APP
}
