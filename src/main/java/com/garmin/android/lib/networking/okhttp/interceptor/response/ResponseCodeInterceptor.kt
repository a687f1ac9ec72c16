/*
 * Passes each request on, then reports the response code, the request URL and whether the
 * Authorization header starts with Bearer (case ignored) to the handler, and returns the response
 * unchanged.
 */
package com.garmin.android.lib.networking.okhttp.interceptor.response

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to handle server response codes.
 */
internal class ResponseCodeInterceptor(
    private val responseCodeHandler: ResponseCodeHandler
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)
        val responseCode = response.code
        // A missing Authorization header counts as having no bearer token.
        val hasBearerToken = chain.request().header("Authorization")
            ?.startsWith("Bearer", true)
            ?: false

        responseCodeHandler.onServerCallResponse(
                responseCode,
                request.url.toString(),
                hasBearerToken
        )

        return response
    }
}
