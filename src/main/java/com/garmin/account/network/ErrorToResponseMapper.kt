package com.garmin.account.network

import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import io.reactivex.functions.Function
import retrofit2.HttpException

internal class ErrorToResponseMapper(
    private val response: AccessTokenSyncInfoResponse
) : Function<Throwable, HttpResponseWithAccessInfo> {
    /**
     * Every throwable maps to a failed response holding its message and, for an HTTP error, its
     * code (else -1), so its status is CallFailed.
     */
    override fun apply(throwable: Throwable) = throwable.toHttpResponse()

    private fun Throwable.toHttpResponse(): HttpResponseWithAccessInfo =
        HttpResponseWithAccessInfo(
            accessInfo = response,
            response = HttpClientResponse<Any>(status = ResponseStatus.ErrorOther(message), code = (this as? HttpException)?.code() ?: -1)
        )
}
