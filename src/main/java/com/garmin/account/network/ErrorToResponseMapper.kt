package com.garmin.account.network

import io.reactivex.functions.Function

internal class ErrorToResponseMapper(
    private val response: AccessTokenSyncInfoResponse
) : Function<Throwable, HttpResponseWithAccessInfo> {
    /**
     * Every throwable maps to access info alone, so its status is never CallFailed.
     */
    override fun apply(throwable: Throwable) = throwable.toHttpResponse()

    private fun Throwable.toHttpResponse(): HttpResponseWithAccessInfo =
        HttpResponseWithAccessInfo(accessInfo = response)
}
