package com.garmin.android.library.mobileauth.model

/**
 * An enum representing the known rate limit groups.
 */
enum class RateLimitGroup {
    /**
     * ordinal() and compareTo follow this declaration order.
     */
    DI,
    IT
}
