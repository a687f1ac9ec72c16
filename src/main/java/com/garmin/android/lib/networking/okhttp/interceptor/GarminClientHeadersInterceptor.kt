/*
 * Identifies the calling app to handled hosts by adding client name, version, platform and Android
 * SDK level headers; GarminInterceptor's host check decides which requests get them, and the rest
 * pass unchanged.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import android.content.Context
import android.os.Build

import com.garmin.android.lib.networking.okhttp.util.appVersionCode

import okhttp3.Interceptor
import okhttp3.Response

class GarminClientHeadersInterceptor(private val appName: String, private val appVersion: String) : GarminInterceptor() {

    /**
     * The package name serves as the client name; the version is read from the application
     * context.
     */
    constructor(context: Context) : this(context.packageName, context.applicationContext.appVersionCode())

    constructor(appName: String, appVersion: Int) : this(appName, appVersion.toString())

    override fun interceptGarmin(chain: Interceptor.Chain): Response = chain.proceed(
        with(chain.request()) {
            newBuilder()
                .header("Garmin-Client-Name", appName)
                .header("Garmin-Client-Version", appVersion)
                .header("Garmin-Client-Platform", "Android")
                .header("Garmin-Client-Platform-Version", Build.VERSION.SDK_INT.toString())
                .build()
        }
    )

}
