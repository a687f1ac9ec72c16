/*
 * Takes HTTP-related protobuf messages from a connected device and runs each one off the calling
 * thread. start must be called before any request: it builds a per-connection coroutine scope and
 * logger, registers protobuf extensions and subscribes to the channel. close cancels that scope,
 * which stops any requests still running. onProtobufRequest claims a message only when it carries
 * one of five HTTP sub-requests, then routes raw resource requests to RawResourceRequestProcessor
 * and all the others to HttpProtobufRequestHandler together with the delegate.
 */
package com.garmin.device.ciq.http

import android.content.Context
import com.garmin.device.ciq.http.handlers.HttpProtobufRequestHandler
import com.garmin.device.ciq.http.handlers.ResponderCompat
import com.garmin.device.ciq.http.rawresourcerequest.HttpCapabilities
import com.garmin.device.ciq.http.rawresourcerequest.RawResourceRequestProcessor
import com.garmin.device.datatransfer.DataTransferService
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.CapabilityNegotiator
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import protoutil.ProtobufHelper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Consumer of HTTP related protobuf messages originating from the connected wearable
 */
class CIQNetworkManager(
    context: Context,
    private val dataTransfer: DataTransferService,
    private val delegate: CIQHttpDelegate
) : ProtobufRequestHandler, CapabilityNegotiator {
    /**
     * The application context is kept because it stays valid for the life of the process, and it
     * is handed to work that runs after this call returns.
     */
    private val appContext = context.applicationContext
    /**
     * These are assigned in start; reading any of them before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceInfo: DeviceInfo
    private lateinit var messenger: ProtobufChannel
    private lateinit var coroutineScope: CoroutineScope
    private lateinit var logger: Logger

    override fun start(
        deviceInfo: DeviceInfo, messenger: ProtobufChannel, extensionRegistry: ExtensionRegistryLite
    ) {
        val logTag = "CIQReq#CIQNetworkManager[${deviceInfo.connectionId}]"
        // Default dispatcher threads run the requests, and the logger name carries the connection
        // id.
        coroutineScope = CoroutineScope(CoroutineName(logTag) + Dispatchers.Default)
        logger = LoggerFactory.getLogger(logTag)
        ProtobufHelper.registerExtensions(extensionRegistry)
        messenger.addListener(this)
        this.deviceInfo = deviceInfo
        this.messenger = messenger
    }

    override fun close(connectionId: String) {
        // Once the scope is cancelled, later launches from onProtobufRequest never run. The
        // connectionId argument is not consulted.
        coroutineScope.cancel("CIQNetworkManager closed")
    }

    @Suppress("EXPERIMENTAL_API_USAGE", "DEPRECATION")
    override fun onProtobufRequest(
        smart: GDISmartProto.Smart, responder: ProtobufNotificationHandler
    ): Boolean {
        // A null result means this is not an HTTP service message, and returning false leaves it
        // unconsumed.
        val request = ProtobufHelper.getJaldaRenHttpService(smart) ?: return false
        if (!(request.hasJaldaRenHttpRequest() || request.hasRawResourceRequest() ||
                    request.hasOpenWebpageNotification() || request.hasJaldaRenOauthRequest() ||
                    request.hasJaldaRenImageRequest())
        ) {
            return false
        }

        val isOAuthRequest = request.hasJaldaRenOauthRequest()
        if (isOAuthRequest && !delegate.supportsOAuth()) {
            logger.info("App does not support CIQ authentication request.")

            // Don't consume `JaldaRenOauthRequest`.
            return false
        }

        // true is returned before the work finishes, because the request runs asynchronously in
        // this connection's scope.
        coroutineScope.launch {
            supervisorScope {
                // Every exception from a handler is caught and logged here. Otherwise it would
                // fail the launched coroutine and cancel coroutineScope, and every other request
                // with it.
                try {
                    if (request.hasRawResourceRequest()) {
                        val processor = RawResourceRequestProcessor(
                            appContext, dataTransfer, request.rawResourceRequest, responder,
                            deviceInfo, "ciq-http"
                        )
                        delegate.createRawResourceHandler(request.rawResourceRequest)

                        processor.run(null)
                    } else {
                        HttpProtobufRequestHandler(
                            appContext, deviceInfo.unitId, deviceInfo.connectionId, request,
                            delegate, ResponderCompat(responder, coroutineScope, logger)
                        ).handleRequest()
                    }
                } catch (e: Exception) {
                    logger.error("", e)
                }
            }
        }
        return true
    }

    /**
     * Extensions are registered here as well as in start, so the registry is prepared whichever of
     * the two calls runs.
     */
    override fun configure(
        deviceInfo: DeviceInfo, extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
        ProtobufHelper.registerExtensions(extensionRegistry)
        HttpCapabilities.applyCapabilities(capabilitiesRequestBuilder)
    }

    override val configuration: Set<Int> = setOf(10, 88)

    /**
     * The device's capability response is not read, so requests are handled whatever the device
     * reports.
     */
    override fun receiveCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        // Ignored
    }
}
