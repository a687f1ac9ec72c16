package com.garmin.android.library.mobileauth.exception

/**
 * Exception that signals that a network call got rate-limited.
 */
class RateLimitException(val serverResponseCode : Int, val url: String, val error: String? = null) : Exception("RateLimitException -> serverResponseCode $serverResponseCode for $url\n${error ?: ""}")
