package com.garmin.explore.sync.json

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A `Call.Factory` implementation that gets the OkHttp client lazily.
 *
 * The initialization of the Okhttp client is delayed until the first [newCall] is called.
 *
 * @property okHttpClient lazily initialized OkHttp client
 */
class LazyCallFactory(private val okHttpClient: Lazy<OkHttpClient>) : Call.Factory {

    override fun newCall(request: Request): Call {
        // The first call builds the client. Every later call reuses that same instance.
        return okHttpClient.value.newCall(request)
    }
}
