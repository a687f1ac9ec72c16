package com.garmin.network

/**
 * The defaults describe a plain 200 success with no body and no date.
 */
data class HttpClientResponse(
    val status: ResponseStatus = ResponseStatus.Ok,
    val successBody: Any? = null,
    val headers: HttpClientResponseHeaders = HttpClientResponseHeaders(null),
    val code: Int = 200,
)
