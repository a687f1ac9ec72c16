/*
 * Adds client identity headers to every request an OkHttp client sends, and strips any suffix
 * after the first hyphen from the version.
 */
package com.garmin.net.omtanalytics.impl.upload

import com.garmin.android.lib.garminmobileanalytics.OperationSystemInfo
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ClientHeadersInterceptor(
    private val clientName: String,
    clientVersionArg: String, private val clientGuid: String
) : Interceptor {

    // version without any "-" suffix
    private val clientVersion: String = clientVersionArg.indexOf("-").let {
        // Only a hyphen after the first character cuts the version: "4.2.1-beta" becomes "4.2.1",
        // while "-beta" stays whole.
        if (it > 0) clientVersionArg.substring(0, it)
        else clientVersionArg
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        // header() replaces any existing value with the same name rather than adding a second one.
        val requestBuilder: Request.Builder = original.newBuilder()
            .header("Garmin-Client-Name", clientName)
            .header("Garmin-Client-Version", clientVersion)
            .header("Garmin-Client-Platform", OperationSystemInfo.osName)
            .header("Garmin-Client-Platform-Version", OperationSystemInfo.version)
            .header("Garmin-Client-Guid", clientGuid)
        val request: Request = requestBuilder.build()
        return chain.proceed(request)
    }
}
