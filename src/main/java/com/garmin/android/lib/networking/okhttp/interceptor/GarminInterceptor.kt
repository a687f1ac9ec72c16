package com.garmin.android.lib.networking.okhttp.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A base OKHttp [Interceptor] which has an override to check if the url host is one of the
 * handled hosts
 */
abstract class GarminInterceptor : Interceptor {

    /**
     * Child classes implement this function when they have determined that
     * this is one of the handled hosts
     */
    abstract fun interceptGarmin(chain: Interceptor.Chain): Response

    override fun intercept(chain: Interceptor.Chain): Response =
            with(chain.request().url.host) {
                // This is a substring test on the host, so any host containing one of these words
                // counts as handled. All other hosts pass through with no headers added.
                if (contains("vendor") || contains("short.example") || contains("payments.example")) {
                    // This is a handled host -- let the child class process it
                    interceptGarmin(chain)
                } else {
                    // Other host -- just execute the chain and return
                    chain.proceed(chain.request())
                }
            }
}
