/*
 * Stamps the paired app version and an Android platform tag onto requests, but only for hosts that
 * GarminInterceptor's host check accepts; other requests pass through unchanged.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import android.content.Context

import com.garmin.android.lib.networking.okhttp.util.appVersionCode

import okhttp3.Interceptor
import okhttp3.Response

internal class AppInfoInterceptor(private val appVersion: String) : GarminInterceptor() {

    constructor(context: Context) : this(context.appVersionCode())

    /**
     * Int versions are turned into decimal text, e.g. 42 becomes "42".
     */
    constructor(appVersion: Int) : this(appVersion.toString())

    override fun interceptGarmin(chain: Interceptor.Chain): Response = chain.proceed(
        with(chain.request()) {
            newBuilder()
                .header("X-Garmin-Paired-App-Version", appVersion)
                .header("X-Garmin-Client-Platform", "Android")
                .build()
        }
    )

}
