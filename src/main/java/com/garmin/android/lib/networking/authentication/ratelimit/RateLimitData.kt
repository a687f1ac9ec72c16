package com.garmin.android.lib.networking.authentication.ratelimit

/**
 * RateLimitData is a data class used for tracking rate limit status for each
 * [RateLimitGroup].
 *
 * retryAfterSeconds: the number of seconds for the current rate limit enabled
 *                    on the group
 *
 * serverResponseCodeTimestampUTC: the timestamp the last rate limiting server
 *                                 response code was received for the group.
 *
 * retryAfterTimestampUTC: retryAfterSeconds offset from the last
 *                         serverResponseCodeTimestampUTC
 */
@Suppress("CanBeParameter")
data class RateLimitData(
    val serverResponseCode: Int,
    val serverResponseCodeTimestampUTC: Long,
    val retryAfterSeconds: Int,
    val retryAfterTimestampUTC: Long
)
