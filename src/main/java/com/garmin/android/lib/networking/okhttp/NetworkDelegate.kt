package com.garmin.android.lib.networking.okhttp

import okhttp3.OkHttpClient

/**
 * Supplies the shared OkHttpClient that network code should send requests with.
 */
interface NetworkDelegate {

    /**
     * The [OkHttpClient] to use for network requests.
     */
    val okHttpClient: OkHttpClient
}
