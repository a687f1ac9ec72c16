/*
 * Adds a short and a full user-agent header to every request, each built from the Context once and
 * reused.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import android.content.Context

import com.garmin.android.lib.networking.core.buildShortUserAgent
import com.garmin.android.lib.networking.core.buildUserAgent

import kotlin.LazyThreadSafetyMode

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that adds custom user-agent headers.
 *
 */
class UserAgentInterceptor(context: Context, libName: String? = null, libVersion: String? = null) : GarminInterceptor() {

    /**
     * PUBLICATION lets concurrent first calls each compute the value, but all of them use the
     * first value stored.
     */
    private val userAgent by lazy(LazyThreadSafetyMode.PUBLICATION) { buildUserAgent(context, libName, libVersion) }
    private val shortUserAgent by lazy(LazyThreadSafetyMode.PUBLICATION) { buildShortUserAgent(context) }

    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent set earlier in the chain.
        val request = chain.request().newBuilder()
                .header("User-Agent", shortUserAgent)
                .header("X-Garmin-User-Agent", userAgent)
                .build()
        return chain.proceed(request)
    }

}
