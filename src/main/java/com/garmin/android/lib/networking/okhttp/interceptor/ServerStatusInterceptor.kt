package com.garmin.android.lib.networking.okhttp.interceptor

import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that updates a [NetworkConnectivityMonitor] with the HTTP return code of the supplied
 * request, so that an error in network connection can be told apart from a back-end server issue.
 *
 */
class ServerStatusInterceptor(private val networkConnectivityMonitor: NetworkConnectivityMonitor) : GarminInterceptor() {

    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // Runs only after proceed returns, so a request that throws before getting a response
        // reports no code.
        networkConnectivityMonitor.updateServerResponseCode(response.code)

        return response
    }
}
