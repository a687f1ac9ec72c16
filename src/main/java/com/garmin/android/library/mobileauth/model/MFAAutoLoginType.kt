package com.garmin.android.library.mobileauth.model

/**
 * Configuration controlling whether the library should automatically attempt MFA on behalf of the
 * user.
 */
enum class MFAAutoLoginType {

    /**
     * Do not do any auto MFA logins. App is expected to handle the MFA flow itself.
     */
    SKIP,

    /**
     * Automatically login if user has Auto MFA enabled on the account, leave MFA handled by
     * the app otherwise.
     */
    USE_IF_ENABLED,

    /**
     * Automatically login if user has Auto MFA enabled on the account, otherwise fail the login.
     */
    MANDATORY
}
