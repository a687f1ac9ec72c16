/*
 * Forces one Accept media type, JSON by default, onto every request before passing it on.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class AcceptInterceptor(private val mediaType: String = JSON) : Interceptor {

    companion object {
        const val JSON = "application/json"
    }

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
            with(chain.request()) {
                // header() replaces any existing Accept value.
                newBuilder().header("Accept", mediaType).build()
            }
    )

}
