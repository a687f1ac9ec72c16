package com.garmin.explore.account.network

/**
 * The consent documents the account service knows; any other id reads as INREACH_UNKNOWN_CONSENT.
 */
enum class ConsentType {
    INREACH_EXPLORE_CHINA_PRIVACY,
    INREACH_UNKNOWN_CONSENT
}
