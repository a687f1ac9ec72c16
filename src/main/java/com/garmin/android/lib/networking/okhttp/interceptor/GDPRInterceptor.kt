/*
 * Adds the app version and the device's default language to requests bound for hosts accepted by
 * GarminInterceptor, leaving other requests untouched.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import android.content.Context

import com.garmin.android.lib.networking.okhttp.util.appVersionCode

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

internal class GDPRInterceptor(private val appVersion: String) : GarminInterceptor() {

    constructor(context: Context) : this(context.appVersionCode())

    constructor(appVersion: Int) : this(appVersion.toString())

    override fun interceptGarmin(chain: Interceptor.Chain): Response = chain.proceed(
        with(chain.request()) {
            // The locale is read on each request, so a change applies to the next call.
            newBuilder()
                .header("X-app-ver", appVersion)
                .header("X-lang", Locale.getDefault().language)
                .build()
        }
    )

}
