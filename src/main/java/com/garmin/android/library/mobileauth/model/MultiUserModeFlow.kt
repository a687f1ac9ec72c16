package com.garmin.android.library.mobileauth.model

/**
 * Multi-user mode flow.
 */
enum class MultiUserModeFlow {

    /**
     * Account creation.
     */
    CREATE_ACCOUNT,

    /**
     * Sign-in.
     */
    SIGN_IN,

    /**
     * Account deletion.
     */
    DELETE_ACCOUNT
}
