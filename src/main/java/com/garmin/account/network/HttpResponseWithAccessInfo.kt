package com.garmin.account.network

import com.garmin.network.HttpClientResponse

/**
 * Response stays null when no call was made; a call that threw gets the failed response that
 * ErrorToResponseMapper builds.
 */
data class HttpResponseWithAccessInfo(
    val accessInfo: AccessTokenSyncInfoResponse,
    val response: HttpClientResponse<*>? = null
)
