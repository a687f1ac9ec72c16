package com.garmin.android.library.mobileauth.model

/**
 * Holder class for a rate limit's data. This is a Value Object.
 *
 * @property serverResponseCode The server response code.
 * @property serverResponseCodeTimestampUTC A timestamp of [serverResponseCode].
 * @property retryAfterSeconds The number of seconds to wait until using the API.
 * @property retryAfterTimestampUTC A timestamp of [retryAfterSeconds].
 */
data class RateLimitData(val serverResponseCode: Int,
                         val serverResponseCodeTimestampUTC: Long,
                         val retryAfterSeconds: Int,
                         val retryAfterTimestampUTC: Long) {
}
