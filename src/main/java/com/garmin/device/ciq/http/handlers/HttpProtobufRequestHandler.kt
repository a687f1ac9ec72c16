/*
 * Dispatches one ConnectIQHTTPService message from a device app according to the field it carries.
 * HTTP and image requests run blocking OkHttp calls on Dispatchers.IO, and each builds its own
 * response proto that is sent through responder, whether the call succeeded or failed. OAuth
 * requests and web pages are converted into ConnectIQOAuthRequest and OpenWebPageRequest objects
 * stamped with the current time. Each handler serves the single request given to its constructor.
 */
package com.garmin.device.ciq.http.handlers

import android.content.Context
import com.garmin.device.ciq.http.CIQHttpDelegate
import com.garmin.device.ciq.http.requests.oauth.ConnectIQOAuthRequest
import com.garmin.device.ciq.http.requests.openwebpage.OpenWebPageRequest
import com.garmin.proto.generated.GDIConnectIQHTTPProto.ConnectIQHTTPService
import com.garmin.proto.generated.GDIConnectIQHTTPProto.JaldaRenHttpRequest
import com.garmin.proto.generated.GDIConnectIQHTTPProto.JaldaRenHttpResponse
import com.garmin.proto.generated.GDIConnectIQHTTPProto.JaldaRenImageRequest
import com.garmin.proto.generated.GDIConnectIQHTTPProto.JaldaRenImageResponse
import com.garmin.proto.generated.GDIConnectIQHTTPProto.KeyValue
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceRequest
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceResponse
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceResponse.ResponseStatus
import com.google.protobuf.ByteString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.slf4j.LoggerFactory
import protoutil.ProtobufHelper
import java.net.SocketTimeoutException

/**
 * Handles the device apps' requests that [com.garmin.device.ciq.http.CIQNetworkManager] takes
 * besides raw resource requests: an HTTP request or an image download is performed with the
 * delegate's clients and answered through [responder]; an OAuth request and a web page are handed
 * to the delegate, which starts them in the app (the device gets no answer from here).
 */
internal class HttpProtobufRequestHandler(
    private val appContext: Context,
    private val unitId: Long,
    private val connectionId: String,
    private val request: ConnectIQHTTPService,
    private val delegate: CIQHttpDelegate,
    private val responder: ResponderCompat
) {
    /**
     * The unit id in the logger name ties log lines to the device.
     */
    private val logger = LoggerFactory.getLogger("CIQReq#HttpProtobufRequestHandler($unitId)")

    /**
     * Checks run in order and the first present field wins; a message with none of the four gets
     * no answer.
     */
    suspend fun handleRequest() {
        when {
            request.hasJaldaRenHttpRequest() -> handleHttpRequest(request.jaldaRenHttpRequest)
            request.hasJaldaRenImageRequest() -> handleImageRequest(request.jaldaRenImageRequest)
            request.hasJaldaRenOauthRequest() -> with(request.jaldaRenOauthRequest) {
                // App and store ids are passed as byte arrays, and the query parameters and result
                // keys are converted to maps.
                delegate.startOAuth(
                    appContext,
                    ConnectIQOAuthRequest(
                        unitId, connectionId, System.currentTimeMillis(), appName,
                        appId.toByteArray(), storeId.toByteArray(), initialUrl,
                        initialQueryParamsList.toMap(), resultUrl, resultType, resultKeysList.toMap()
                    )
                )
            }
            request.hasOpenWebpageNotification() -> with(request.openWebpageNotification) {
                // The app name is read only when set, so an unset field becomes null rather than
                // the proto default.
                delegate.openWebPage(
                    appContext,
                    OpenWebPageRequest(
                        url, paramsList.toMap(), if (hasAppName()) appName else null,
                        System.currentTimeMillis()
                    )
                )
            }
        }
    }

    private suspend fun handleHttpRequest(http: JaldaRenHttpRequest) {
        val response = JaldaRenHttpResponse.newBuilder()
        try {
            // The method enum's name is the HTTP verb, so Method.POST sends "POST".
            val method = http.method.name
            // OkHttp needs a body for POST and PUT, and takes none for GET.
            val body = when {
                // A body sent with GET makes OkHttp throw IllegalArgumentException, which the
                // catch below turns into status UNKNOWN.
                http.hasBody() -> http.body.toByteArray().toRequestBody()
                http.method == RawResourceRequest.Method.POST ||
                    http.method == RawResourceRequest.Method.PUT -> ByteArray(0).toRequestBody()
                else -> null
            }
            val builder = Request.Builder().url(http.url).method(method, body)
            // addHeader keeps repeated keys as separate headers.
            http.headersList.forEach { builder.addHeader(it.key, it.value) }
            val userAgent = delegate.getUserAgent()
            // A User-Agent the device already set, in any letter case, wins; an empty delegate
            // agent adds none.
            if (userAgent.isNotEmpty() && http.headersList.none { it.key.equals("User-Agent", true) }) {
                builder.header("User-Agent", userAgent)
            }
            // Uses the HTTP client when the delegate has one, else the download client; use closes
            // the response.
            execute(delegate.getHttpClient() ?: delegate.getDownloadClient(), builder.build()).use { rsp ->
                response.status = ResponseStatus.OK
                response.httpStatusCode = rsp.code
                // Each header pair becomes its own entry, so repeated headers stay repeated.
                rsp.headers.forEach { (key, value) ->
                    response.addHeaders(RawResourceResponse.HTTPHeader.newBuilder().setKey(key).setValue(value))
                }
                response.body = ByteString.copyFrom(rsp.body?.bytes() ?: ByteArray(0))
            }
        } catch (e: Exception) {
            logger.error("HTTP request failed", e)
            response.status = failureStatus(e)
        }
        responder.respond(ProtobufHelper.createSmart(ConnectIQHTTPService.newBuilder().setJaldaRenHttpResponse(response)))
    }

    private suspend fun handleImageRequest(image: JaldaRenImageRequest) {
        val response = JaldaRenImageResponse.newBuilder()
        try {
            // A plain GET with no device headers and no user agent.
            execute(delegate.getDownloadClient(), Request.Builder().url(image.url).build()).use { rsp ->
                val bytes = rsp.body?.bytes() ?: ByteArray(0)
                response.httpStatusCode = rsp.code
                // Only a successful download with data is an image.
                response.status = if (rsp.isSuccessful && bytes.isNotEmpty()) ResponseStatus.OK else ResponseStatus.UNKNOWN
                response.imageData = ByteString.copyFrom(bytes)
            }
        } catch (e: Exception) {
            logger.error("image request failed", e)
            response.status = failureStatus(e)
        }
        responder.respond(ProtobufHelper.createSmart(ConnectIQHTTPService.newBuilder().setJaldaRenImageResponse(response)))
    }

    /**
     * The caller suspends while the blocking call runs on the IO dispatcher.
     */
    private suspend fun execute(client: OkHttpClient, request: Request): Response =
        withContext(Dispatchers.IO) { client.newCall(request).execute() }

    /**
     * A SocketTimeoutException maps to NETWORK_REQUEST_TIMED_OUT; any other exception maps to
     * UNKNOWN.
     */
    private fun failureStatus(e: Exception): ResponseStatus =
        if (e is SocketTimeoutException) ResponseStatus.NETWORK_REQUEST_TIMED_OUT else ResponseStatus.UNKNOWN

    /**
     * associate keeps the last value for a repeated key, so pairs a=1 and a=2 give {a=2}.
     */
    private fun List<KeyValue>.toMap(): Map<String, String> = associate { it.key to it.value }
}
