/*
 * Exception that carries the status code, URL and optional error text of a rate-limited request.
 */
package com.garmin.android.lib.networking.authentication.ratelimit

/**
 * A null error leaves the message ending in a bare newline.
 */
class RateLimitException(
    val serverResponseCode: Int,
    val url: String,
    val error: String? = null
) : Exception(
    "RateLimitException -> serverResponseCode $serverResponseCode for $url\n${error ?: ""}"
)
