package com.garmin.android.lib.networking.authentication.ratelimit

/**
 * RateLimitGroup provides group association for [CredentialType] instances
 * that do not have a consistent base url path names that can be specified
 * to track rate limit events for the specific url.  These enums are used
 * in the AuthRateLimitMgr [AuthRateLimitMgr.map] property.
 */

/**
 * The DI and IT groups that will track rate limiting events.
 */
enum class RateLimitGroup {
    /**
     * Used for hosts containing connectapi or diauth.
     */
    DI,
    /**
     * Used for hosts containing sso or services.
     */
    IT
}
