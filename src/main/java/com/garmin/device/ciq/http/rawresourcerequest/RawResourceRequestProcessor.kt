/*
 * Runs one raw resource request from a watch: it checks the protobuf request, makes the HTTP call
 * with HttpURLConnection, and sends a RawResourceResponse back through the responder. run is the
 * entry point. validateRequest must succeed first, because it fills the lateinit url and method
 * that later steps read. The call then sets timeouts and headers, writes any body, and reads the
 * reply. buildResponse turns the reply into a response, either inline or through
 * DataTransferService. respond sends it on a background coroutine. Validation failures and caught
 * exceptions also send a response, with an error status.
 */
package com.garmin.device.ciq.http.rawresourcerequest

import android.content.Context
import android.net.ConnectivityManager
import com.garmin.android.lib.networking.core.buildShortUserAgent
import com.garmin.android.lib.networking.core.buildUserAgent
import com.garmin.android.lib.networking.util.HeaderUtil
import com.garmin.android.lib.networking.util.isGcsUrl
import com.garmin.device.datatransfer.DataTransferException
import com.garmin.device.datatransfer.DataTransferService
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufException
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.proto.generated.GDIConnectIQHTTPProto.ConnectIQHTTPService
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceRequest
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceResponse
import com.garmin.proto.generated.GDIConnectIQHTTPProto.RawResourceResponse.ResponseStatus
import com.garmin.proto.generated.GDIDataTypes
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.protobuf.ByteString
import protoutil.ProtobufHelper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.BufferedOutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL

/**
 * This class handles RawResourceRequest(rr).
 *
 * It will perform the request using HttpURLConnection, contructs Raw Resource Response(rrr),
 * and asynchronously send it back to watch.
 */
internal class RawResourceRequestProcessor(
    private val appContext: Context,
    private val dataTransfer: DataTransferService,
    private val request: RawResourceRequest,
    private val responder: ProtobufNotificationHandler,
    private val device: DeviceInfo,
    private val libName: String
) {

    /**
     * Helpers that hold no instance state, so they run without a processor and only use what is
     * passed in.
     */
    companion object RequestUtils {
        /**
         * Path fragments whose URLs maskUrl hides in log output.
         */
        private val libraryServices = setOf(
            "appsLibraryExternalServices",
            "appsLibraryProcessServices",
            "appsLibraryBusinessServices"
        )

        // System HTTP agent with non-ASCII characters removed.
        fun getUserAgent(): String = System.getProperty("http.agent")?.replace("[^\\p{ASCII}]".toRegex(), "") ?: ""

        /**
         * Order matters. Device headers for GCS URLs go on first, then the app's headers, then a
         * default User-Agent if none was given, and last x-garmin-user-agent. Each later
         * setRequestProperty replaces an earlier value for the same key.
         */
        fun setRequestHeaders(
            httpConnection: HttpURLConnection,
            headersList: MutableList<RawResourceRequest.HTTPHeader>,
            appContext: Context,
            libName: String,
            deviceInfo: DeviceInfo?
        ) {
            // Stays empty unless the URL is a GCS URL and device info is given; in that case every
            // app header is set as sent.
            var gdiAuthHeadersUpper = setOf<String>()
            if (deviceInfo != null &&
                httpConnection.url != null &&
                httpConnection.url.isGcsUrl()
            ) {
                // The product string is built from the product number. For example, productNumber
                // 1234 gives "006-B1234-00".
                gdiAuthHeadersUpper = HeaderUtil.createGarminDeviceHeaders(
                    deviceInfo.unitId,
                    deviceInfo.softwareVersion.toString(),
                    "006-B${deviceInfo.productNumber}-00"
                ).map { (key, value) ->
                    httpConnection.addRequestProperty(key, value)
                    // The map both adds each device header and collects its key in uppercase, so
                    // app keys are matched without regard to case.
                    key.uppercase()
                }.toSet()
            }

            // A blank Browser-Agent is added with addRequestProperty using the system agent. Every
            // other app header uses setRequestProperty and replaces any value already set.
            headersList.forEach { httpHeader ->
                if (httpHeader.key.equals(
                        "Browser-Agent",
                        ignoreCase = true
                    ) && httpHeader.value.isNullOrBlank()
                ) {
                    // Browser agent header is present but blank, so use the default browser agent.
                    httpConnection.addRequestProperty("Browser-Agent", getUserAgent())
                } else {
                    // For a key the device headers already set, an empty or null app value keeps
                    // the device value, while a non-empty value replaces it.
                    if (gdiAuthHeadersUpper.contains(httpHeader.key.uppercase())) {
                        // Only override a GDI defined auth header with a non-empty value
                        if (!httpHeader.value.isNullOrEmpty()) {
                            httpConnection.setRequestProperty(
                                httpHeader.key,
                                httpHeader.value
                            )
                        }
                    } else {
                        // Use the App supplied header
                        httpConnection.setRequestProperty(
                            httpHeader.key,
                            httpHeader.value
                        )
                    }
                }
            }

            // The check matches "User-Agent" exactly, case included, against the app's header
            // list.
            if (!headersList.any { it.key == "User-Agent" }) { // If we don't have a User-Agent set one
                httpConnection.setRequestProperty(
                    "User-Agent",
                    buildShortUserAgent(appContext)
                )
            }

            // set up the x-garmin-user-agent
            try {
                // This always replaces any app-supplied x-garmin-user-agent. Any Throwable from
                // building or setting it is ignored, which leaves the header unset without failing
                // the request.
                httpConnection.setRequestProperty(
                    "x-garmin-user-agent",
                    buildUserAgent(
                        appContext,
                        libName,
                        "5.2.0"
                    )
                )
            } catch (_: Throwable) {
            }
        }

        /**
         * The returned tag names the data transfer. Only GCS URLs are tagged, and /ephemeris is
         * checked first, so a path holding both words gives EPHEMERIS.
         */
        fun classifyUrl(url: URL): String? {
            if (url.isGcsUrl()) {
                if (url.path.contains("/ephemeris")) {
                    return "EPHEMERIS"
                }
                if (url.path.contains("/weather")) {
                    return "WEATHER"
                }
            }
            return null
        }

        fun URL.maskUrl(): String {
            libraryServices.forEach {
                if (path.contains(it)) {
                    return "${host}/****"
                }
            }
            return toString()
        }
    }

    /**
     * The unit id in the tag tells apart logs from processors serving different devices; the tag
     * also names the coroutine.
     */
    private val logTag = "CIQReq#RawResourceRequestProcessor(${device.unitId}}"
    private val logger: Logger by lazy { LoggerFactory.getLogger(logTag) }

    /**
     * The IO dispatcher keeps sending off the caller's thread. Because of SupervisorJob, one
     * failed respond coroutine does not cancel the others launched here.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(
            CoroutineName(logTag)
                    + Dispatchers.IO
                    + SupervisorJob()
        )
    }

    /**
     * Assigned only in validateRequest. Reading url or method before it has run throws
     * UninitializedPropertyAccessException, and buildResponse reads url through classifyUrl.
     */
    private lateinit var url: URL
    private lateinit var method: String

    /**
     * Error responses carry only a status, with no HTTP code, headers or data.
     */
    private fun newResponseBuilder(status: ResponseStatus): RawResourceResponse.Builder =
        RawResourceResponse.newBuilder().setStatus(status)

    private fun applyRequestHeaders(connection: HttpURLConnection) {
        setRequestHeaders(connection, request.headersList, appContext, libName, device)
    }

    /**
     * The status comes from the body. A non-empty body gives FILE_TOO_LARGE when it is over
     * maxSize and OK otherwise. A null or empty body gives UNKNOWN, while the HTTP code is still
     * copied.
     */
    private fun buildResponse(
        bs: ByteArray?,
        httpStatusCode: Int,
        headers: Map<String?, List<String?>?>?,
        resultFunc: ((Result<Unit>) -> Unit)? = null
    ): RawResourceResponse.Builder {
        val response = RawResourceResponse.newBuilder()
            .setHttpStatusCode(httpStatusCode)

        // response headers
        headers?.forEach { (key, valueList) ->
            if (!key.isNullOrEmpty()) {
                // HttpURLConnection lists the status line under a null key, which the key check
                // above skips. Each non-empty value becomes its own header entry.
                valueList?.forEach { value ->
                    if (!value.isNullOrEmpty()) {
                        response.addHeaders(
                            RawResourceResponse.HTTPHeader.newBuilder()
                                .setKey(key)
                                .setValue(value)
                        )
                    }
                }
            }
        }

        // response body
        when {
            bs?.isNotEmpty() == true -> {
                // The check is strict less-than, so with maxSize 1024 a 1024-byte body is OK and a
                // 1500-byte body is FILE_TOO_LARGE. No data is attached in the second case.
                if (request.hasMaxSize() && request.maxSize < bs.size) {
                    // server response body more than max request size, return special error code
                    logger.warn("server response $httpStatusCode, but body ${bs.size} bytes > max allowed ${request.maxSize}")
                    response.status = ResponseStatus.FILE_TOO_LARGE
                } else {
                    logger.debug("server response $httpStatusCode")
                    response.status = ResponseStatus.OK
                    if (request.hasUseDataXfer() && request.useDataXfer) {
                        // send returns the transfer id at once, and the result callback reports
                        // completion later. A DataTransferException thrown here goes up to the
                        // handler in run.
                        val id = dataTransfer.send(
                            data = bs,
                            result = {
                                val ex = it.exceptionOrNull()
                                if (ex == null) {
                                    logger.debug("data transfer complete")
                                } else {
                                    logger.error("data transfer failed", ex)
                                }
                                resultFunc?.invoke(it)
                            },
                            name = classifyUrl(url)
                        )
                        // The inline data is left empty, and xferData tells the watch the transfer
                        // id and byte count to fetch instead.
                        response.apply {
                            resourceData = ByteString.EMPTY
                            xferData = GDIDataTypes.DataTransferItem.newBuilder()
                                .setSize(bs.size)
                                .setId(id)
                                .build()
                        }
                    } else {
                        // ByteString.copyFrom copies the bytes, so the response does not share the
                        // array.
                        response.resourceData = ByteString.copyFrom(bs)
                    }
                }
            }
            else -> {
                logger.debug("server response $httpStatusCode")
                // Even a 2xx code with no body, such as 204, gives UNKNOWN.
                response.status = ResponseStatus.UNKNOWN
            }
        }

        return response
    }

    /**
     * Returns at once; building and sending the message happen on coroutineScope. resultFunc gets
     * success only when no exception was given and the status is OK. With an exception it gets
     * that exception, and otherwise a Throwable named after the status. A ProtobufException from
     * building or handling the message is logged and reported as a failure.
     */
    private fun respond(
        builder: RawResourceResponse.Builder,
        resultFunc: ((Result<Unit>) -> Unit)? = null,
        e: Throwable? = null
    ) {
        coroutineScope.launch {
            try {
                val message = ProtobufHelper.createSmart(
                    ConnectIQHTTPService.newBuilder().setRawResourceResponse(builder)
                )
                responder.handle(message)

                resultFunc?.apply {
                    when {
                        e == null && builder.status == ResponseStatus.OK -> {
                            invoke(Result.success(Unit))
                        }
                        e != null -> {
                            invoke(Result.failure(e))
                        }
                        else -> {
                            invoke(Result.failure(Throwable(builder.status.name)))
                        }
                    }
                }
            } catch (ex: ProtobufException) {
                logger.error("failed to send response", ex)
                resultFunc?.invoke(Result.failure(ex))
            }
        }
    }

    /**
     * Returns false for a missing method, a missing URL, a malformed URL, or no connected active
     * network. method is assigned before the URL is checked, so it can be set even when validation
     * fails.
     */
    private fun validateRequest(): Boolean {
        // HTTP method
        if (!request.hasMethod()) {
            logger.error("proto msg HTTP method not set")
            return false
        }

        method = request.method.name

        // url
        if (!request.hasUrl()) {
            logger.error("proto msg url not set")
            return false
        }

        try {
            url = URL(request.url)
        } catch (ex: MalformedURLException) {
            logger.error("proto msg invalid url ${request.url}")
            return false
        }

        // network connection
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as no network and is checked before isConnected is read.
        if (cm.activeNetworkInfo == null ||
            !cm.activeNetworkInfo!!.isConnected
        ) {
            logger.warn("no network connection")
            return false
        }
        return true
    }

    suspend fun run(customRequest: RawResourceRequestTag?) {
        withContext(Dispatchers.IO) {

            // validate the basic request properties before proceeding
            if (!validateRequest()) {
                // send the request error response back
                val builder = newResponseBuilder(ResponseStatus.UNKNOWN)
                respond(builder)
                // Leaves run without opening any connection once the error response has been
                // queued.
                return@withContext
            }

            // Declared outside the try so that finally can close the stream and connection if
            // writing or reading fails.
            var outs: BufferedOutputStream? = null
            var httpConnection: HttpURLConnection? = null
            try {
                // The connection is wrapped for Firebase performance monitoring. The cast needs an
                // http or https URL; any other scheme throws, which the Throwable handler reports
                // as UNKNOWN.
                httpConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                with(httpConnection) {
                    // connection/read timeout
                    connectTimeout =
                        if (request.hasConnectionTimeoutSeconds())
                            // The timeout is given in seconds and set in milliseconds: 15 becomes
                            // 15000. When absent, both timeouts default to 60000, which is 60
                            // seconds.
                            request.connectionTimeoutSeconds * 1000
                        else
                            60000

                    readTimeout = if (request.hasReadTimeoutSeconds())
                        request.readTimeoutSeconds * 1000
                    else
                        60000

                    // header properties
                    applyRequestHeaders(this)

                    // Process body
                    val body = when {
                        // The body source is chosen in order: multipart forms first, then body,
                        // then rawBody, and none if none of these is present.
                        request.formsCount > 0 -> {
                            val mfdProcessor = MultipartFormDataRetriever(
                                request,
                                dataTransfer,
                                device.unitId
                            )
                            // Content-Type takes its boundary from the same retriever that built
                            // the payload. Content-Length is the byte size of the assembled
                            // payload.
                            mfdProcessor.run().also {
                                setRequestProperty(
                                    "Content-Type",
                                    "multipart/form-data; boundary=${mfdProcessor.boundary}"
                                )
                                setRequestProperty(
                                    "Content-Length", "${it.size}"
                                )
                            }
                        }

                        request.hasBody() -> request.body.toByteArray()
                        !request.hasRawBody() -> null
                        else -> request.rawBody.toByteArray()
                    }

                    // These must be set before the connection opens. doOutput stays false without
                    // a body, because HttpURLConnection turns a GET with doOutput into a POST.
                    requestMethod = method
                    useCaches = false
                    doInput = true
                    doOutput = body != null

                    logger.debug("${requestMethod}: ${url.maskUrl()} useDataXfer:${request.useDataXfer}")
                    if (body != null) {
                        // Getting outputStream opens the connection, and close flushes the body.
                        // Setting outs to null stops finally from closing it a second time.
                        outs = BufferedOutputStream(outputStream)
                        outs?.write(body)
                        outs?.close()
                        outs = null
                    } else {
                        connect()
                    }

                    // Reading responseCode sends the request if needed and waits for the status
                    // line.
                    val responseCode = responseCode
                    // Codes from 400 up are read from errorStream, which can be null. For example,
                    // a 404 with an HTML body is answered with status OK and code 404, while a 500
                    // with no error stream gives UNKNOWN.
                    val respBody = if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                        inputStream.use {
                            it.readBytes()
                        }
                    } else {
                        errorStream?.use {
                            it.readBytes()
                        }
                    }
                    // Provide the response.
                    respond(buildResponse(respBody, responseCode, headerFields), null)
                }
            } catch (ex: DataTransferException) {
                // This can come from building the multipart payload or from dataTransfer.send in
                // buildResponse.
                logger.error("data transfer failed", ex)
                // There was an error transferring data, report it via special error code
                respond(newResponseBuilder(ResponseStatus.DATA_TRANSFER_ITEM_FAILURE), null, ex)
            } catch (ex: SocketTimeoutException) {
                // Thrown when connecting or reading takes longer than the timeouts set above.
                logger.error("", ex)
                // Provide a response.
                respond(newResponseBuilder(ResponseStatus.NETWORK_REQUEST_TIMED_OUT), null, ex)
            } catch (ex: Throwable) {
                // Catches everything else, including IOException and failed casts, as UNKNOWN.
                logger.error("", ex)
                // Provide a general response.
                respond(newResponseBuilder(ResponseStatus.UNKNOWN), null, ex)
            } finally {
                // Non-null only when writing the body failed before the normal close.
                if (outs != null) {
                    outs?.close()
                }
                // Runs on every path, so the connection is released after success and after
                // failure alike.
                httpConnection?.disconnect()
            }
        }
    }
}
