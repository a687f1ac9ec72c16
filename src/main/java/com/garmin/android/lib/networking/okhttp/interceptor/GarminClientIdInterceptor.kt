/*
 * Adds an x-garmin-client-id header whose value is computed per request from the full URL, so
 * different endpoints can get different ids.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor dynamically retrieves the header value based on a lambda function
 */
class GarminClientIdInterceptor(
    private val clientIdFunc: (endpoint: String) -> String?
) : Interceptor {

    constructor(clientId: String) : this({ clientId })

    override fun intercept(chain: Interceptor.Chain): Response {
        val clientId = clientIdFunc.invoke(chain.request().url.toString())

        // A null or empty result leaves the request as it is instead of sending a blank header.
        if (!clientId.isNullOrEmpty()) {
            with(chain.request()) {
                return chain.proceed(
                    newBuilder().header("x-garmin-client-id", clientId).build()
                )
            }
        } else {
            return chain.proceed(chain.request())
        }
    }
}
