/*
 * Response result whose defaults describe an Ok, bodiless 200.
 */
package com.garmin.network

data class HttpClientResponse<T>(
    val status: ResponseStatus = ResponseStatus.Ok,
    val successBody: T? = null,
    val headers: HttpClientResponseHeaders = HttpClientResponseHeaders(null),
    val code: Int = 200,
)
