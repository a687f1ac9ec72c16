@file:JvmName("OkHttpClientExtensionsKt")

package com.garmin.android.lib.networking.okhttp.util

import com.garmin.android.lib.networking.okhttp.NetworkDelegate
import com.garmin.android.lib.networking.okhttp.interceptor.OAuth2Interceptor
import okhttp3.OkHttpClient

/**
 * Convenience function to get validated OkHttpClient.
 *
 * @return Valid OkHttpClient instance if available, else null.
 */
suspend fun NetworkDelegate.getValidatedOkHttpClient(): OkHttpClient? {
    // Null both when there is no client and when any OAuth2 interceptor fails validation.
    return okHttpClient?.takeIf {
        it.validateOAuth2()
    }
}

/**
 * Convenience function to validate OAuth2 interceptors if any available.
 * Will validate all OAuth2 interceptors if any available and return result.
 *
 * @return Validity status if available and any other cases it will always return true
 * to represent that it's valid.
 */
suspend fun OkHttpClient.validateOAuth2(): Boolean {
    val oAuth2Interceptors = interceptors.filterIsInstance<OAuth2Interceptor>()

    return when {
        // A client without OAuth2 interceptors has nothing to validate, so it counts as valid.
        oAuth2Interceptors.isEmpty() -> {
            // OAuth2 interceptors not found and validation can be ignored
            true
        }
        else -> {
            // all() stops at the first false, so interceptors after a failing one are not
            // validated. Each validate() may suspend.
            oAuth2Interceptors.all { interceptor -> interceptor.validate() }
        }
    }
}
