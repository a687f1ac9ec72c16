/*
 * Hands the same environment, OkHttpClient and optional Android context to any ClientFactory
 * caller.
 */
package com.garmin.device.filetransfer.firmware.model

import android.content.Context
import network.ClientFactory
import com.garmin.connectenvironment.ConnectEnvironment
import okhttp3.OkHttpClient

class HttpClientFactory(
    val environment: ConnectEnvironment,
    val httpClient: OkHttpClient,
    private val context: Context? = null,
): ClientFactory {
    override fun getEnv(): ConnectEnvironment {
        return environment
    }

    /**
     * deviceId is not used, so every device gets the same client instance.
     */
    override fun getOkHttpClient(deviceId: Long?): OkHttpClient {
        return httpClient
    }

    override fun getContext(): Context? = context
}
