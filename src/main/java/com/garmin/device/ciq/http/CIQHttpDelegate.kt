/*
 * Hooks that the host app provides for Connect IQ HTTP traffic: the connect environment, the
 * OkHttp clients for downloads and streaming, launching OAuth and web pages, and creating
 * raw-resource handlers. By default OAuth is unsupported and no general client or raw-resource
 * handler is supplied, so an implementer overrides only what it supports.
 */
package com.garmin.device.ciq.http

import android.content.Context
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.ciq.http.requests.oauth.ConnectIQOAuthRequest
import com.garmin.device.ciq.http.requests.openwebpage.OpenWebPageRequest
import com.garmin.device.ciq.http.rawresourcerequest.RawResourceRequestTag
import com.garmin.proto.generated.GDIConnectIQHTTPProto
import okhttp3.OkHttpClient

interface CIQHttpDelegate {

    fun getUserAgent(): String = ""

    fun getConnectEnvironment(): ConnectEnvironment

    fun getHttpClient(): OkHttpClient? = null

    fun getDownloadClient(): OkHttpClient

    fun getStreamingClient(): OkHttpClient

    /**
     * While this is false, CIQNetworkManager returns false for OAuth requests and does not consume
     * them.
     */
    fun supportsOAuth(): Boolean = false

    fun startOAuth(context: Context, request: ConnectIQOAuthRequest)

    fun openWebPage(context: Context, request: OpenWebPageRequest)

    fun createRawResourceHandler(
        request: GDIConnectIQHTTPProto.RawResourceRequest
    ): RawResourceRequestTag? {
        return null
    }
}
