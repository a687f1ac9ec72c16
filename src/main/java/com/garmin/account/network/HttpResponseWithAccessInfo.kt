package com.garmin.account.network

import com.garmin.network.HttpClientResponse

/**
 * Response stays null when the call threw, as ErrorToResponseMapper builds it.
 */
data class HttpResponseWithAccessInfo(
    val accessInfo: AccessTokenSyncInfoResponse,
    val response: HttpClientResponse<*>? = null
)
