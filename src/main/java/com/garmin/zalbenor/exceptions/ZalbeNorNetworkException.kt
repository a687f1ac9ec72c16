/*
 * Groups ZalbeNor network failures under one unchecked sealed type, so a when over it can cover
 * all three cases exhaustively.
 */
package com.garmin.zalbenor.exceptions

sealed class ZalbeNorNetworkException(
    message: String?,
    cause: Throwable?
) : RuntimeException(message, cause) {
class DeviceNotFound(message: String? = null, cause: Throwable? = null): ZalbeNorNetworkException(message, cause)
    class InvalidApiResponse(message: String? = null, cause: Throwable? = null): ZalbeNorNetworkException(message, cause)
    class Generic(message: String? = null, cause: Throwable? = null): ZalbeNorNetworkException(message, cause)
}
