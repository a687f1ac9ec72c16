/*
 * Opens and owns one GFDI connection to a device. openStreams builds a reader, writer and
 * Dispatcher that share one watchdog. open then waits for the device's first message,
 * authentication and the handshake, builds the protobuf layer, exchanges feature capabilities
 * where the device supports it (with customer GUID checks), and starts the GFDI and protobuf
 * extensions. If setup fails, everything opened so far is closed before the error is rethrown. The
 * resulting GfdiDevice keeps the handler lists for lookup, later capability updates and shutdown,
 * while a ConnectionReadyListener passes the device's connection-ready notification to the
 * capability negotiators once.
 */
package com.garmin.gfdi

import com.garmin.gfdi.auth.AuthConnector
import com.garmin.gfdi.auth.AuthHandler
import com.garmin.gfdi.auth.OutOfBandPasskeyHandler
import com.garmin.gfdi.auth.StubAuthHandler
import com.garmin.gfdi.core.ConnectionDeviceInfo
import com.garmin.gfdi.core.Dispatcher
import com.garmin.gfdi.event.SystemEventSender
import com.garmin.gfdi.fit.FITHandler
import com.garmin.gfdi.handshake.HandshakeHandler
import com.garmin.gfdi.messages.MessageReader
import com.garmin.gfdi.messages.MessageWriter
import com.garmin.gfdi.protobuf.CapabilityNegotiator
import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.gfdi.protobuf.ProtobufHandler
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.util.launchSupervised
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDICore.CoreService
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesRequest
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesResponse
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistry
import com.google.protobuf.ExtensionRegistryLite
import datahandler.FitHandlerConsumer
import datahandler.SessionKeyConsumer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import proto.smart.SmartMessages.buildSmart
import proto.smart.SmartMessages.registerExtensions
import proto.smart.SmartMessages.unwrapCoreService
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.suspendCoroutine

/**
 * A connection that open has fully set up. It is built only through the companion, after the
 * handshake and capability exchange succeeded. dataHandlers holds the FIT, handshake and auth
 * handlers plus the started extensions, and featureCapabilities is the response received during
 * setup.
 */
class GfdiDevice internal constructor(
    val deviceInfo: DeviceInfo,
    internal val dispatcher: Dispatcher,
    internal val protobufHandler: ProtobufHandler,
    val dataHandlers: List<GfdiConnector>,
    val protobufDataHandlers: List<ProtobufConnection>,
    val featureCapabilities: FeatureCapabilitiesResponse,
    private val watchdog: GfdiWatchdog,
    private val logger: Logger,
) {
    /**
     * Closes the dispatcher, the protobuf handler, the GFDI handlers and the protobuf handlers, in
     * that order. Each close is wrapped on its own, so one failure is only logged and the
     * remaining parts are still closed.
     */
    fun close() {
        runCatching { dispatcher.close() }.onFailure { logger.warn("Failure closing Dispatcher: ${it.message}") }
        runCatching { protobufHandler.close() }.onFailure { logger.warn("Failure closing ProtoHandler: ${it.message}") }
        dataHandlers.forEach {
            runCatching { it.close(deviceInfo.connectionId) }.onFailure { logger.warn("Failure closing GfdiDataHandler: ${it.message}") }
        }
        protobufDataHandlers.forEach {
            runCatching { it.close(deviceInfo.connectionId) }.onFailure { logger.warn("Failure closing ProtoDataHandler: ${it.message}") }
        }
    }

    fun addResetListener(onReset: () -> Unit) {
        // The callback is handed to the same watchdog that the reader, writer and dispatcher were
        // built with in openStreams.
        watchdog.setConnection(onReset)
    }

    fun getConnection(): DeviceInfo = deviceInfo

    /**
     * Returns null once the dispatcher is closed. GFDI handlers are searched before protobuf
     * handlers and the first instance of impl wins. A negotiator that sits in both lists is
     * therefore found in dataHandlers.
     */
    fun <T> findHandler(impl: Class<T>): T? {
        if (dispatcher.isClosed()) return null
        dataHandlers.forEach { h ->
            if (impl.isInstance(h)) {
                return impl.cast(h)
            }
        }
        protobufDataHandlers.forEach { h ->
            if (impl.isInstance(h)) {
                return impl.cast(h)
            }
        }
        return null
    }

    /**
     * Sends a feature capabilities request for the given protobuf data handlers of type [CapabilityNegotiator].
     * With no handlers given, all registered [CapabilityNegotiator]s are used.
     * @param updates varargs list of protobuf handlers to update
     */
    suspend fun updateFeatureCapabilities(vararg updates: CapabilityNegotiator) {
        // Uses this connection's own protobuf handler as the channel for the request.
        notifyFeatureCapabilitiesUpdate(protobufHandler, *updates)
    }

    internal suspend fun notifyFeatureCapabilitiesUpdate(
        handler: ProtobufHandler,
        vararg updates: CapabilityNegotiator,
    ) {
        // With no arguments, every registered protobuf handler that is a CapabilityNegotiator is
        // selected. Unlike the setup request in configure, no customer GUID is set here.
        val current = if (updates.isEmpty()) protobufDataHandlers.filterIsInstance<CapabilityNegotiator>() else updates.toList()
        // Configuration flag 95 is FEATURE_CAPABILITIES
        if (current.isEmpty() || !deviceInfo.configurationFlags.contains(95)) {
            logger.debug("No updates to protobuf feature capabilities")
            return
        }
        try {
            val builder = FeatureCapabilitiesRequest.newBuilder()
            // Counts the failed configure calls, for example 2 out of 3. The request is sent
            // unless all of them fail, such as 3 out of 3.
            val failures = current.count {
                runCatching { it.configure(deviceInfo, handler.extensionRegistry, builder) }.onFailure { t ->
                    logger.warn(
                        "Failed configure() $it [${it.configuration.joinToString(", ")}] - ${t.message}"
                    )
                }.isFailure
            }
            if (failures == current.size) {
                logger.warn("All selected handlers failed configure()")
                return
            }
            val request = CoreService.newBuilder().setFeatureCapabilitiesRequest(builder)
            val response = handler.sendRequest(buildSmart(request))
            // A reply without a CoreService ends the update silently.
            val service = unwrapCoreService(response) ?: return
            if (service.hasFeatureCapabilitiesResponse()) {
                val capabilitiesResponse = service.featureCapabilitiesResponse
                // Every selected negotiator receives the response, including one whose configure
                // call failed. One failing receiver does not stop the others.
                for (u in current) {
                    runCatching {
                        u.receiveCapabilities(capabilitiesResponse)
                    }.onFailure {
                        logger.warn("Failed receiveCapabilities() $u [${u.configuration.joinToString(", ")}]")
                    }
                }
            }
            logger.debug("Updated protobuf feature capabilities")
        } catch (e: Exception) {
            logger.warn("Failed to update protobuf feature capabilities: ${e.message}")
        }
    }

    enum class GuidMismatchCheck {
        /**
         * Do NOT send the customer GUID and do not check its status.
         */
        SKIP_GUID_CHECK,

        /**
         * Send the customer GUID. If the device GUID does not match, overwrite it with the GUID from the host config.
         */
        AUTO_OVERWRITE_MISMATCH,

        /**
         * Send the customer GUID. If the device GUID does not match, call [DeviceSessionProvider.validateGuid].
         */
        NOTIFY_MISMATCH,
    }

    internal companion object {
        /**
         * The session, if there is one, is wrapped as the writer's logger and reused as the
         * protobuf listener only if the wrapper is a ProtobufGfdiListener; otherwise null is
         * passed. The single watchdog created here ends up in the GfdiDevice for addResetListener.
         */
        suspend fun openStreams(
            inputStream: InputStream,
            outputStream: OutputStream,
            connectionId: String,
            sessionProvider: DeviceSessionProvider,
            check: GuidMismatchCheck = GuidMismatchCheck.NOTIFY_MISMATCH,
            receiveRetryPolicy: RetryPolicy = RetryPolicy.noRetryPolicy,
        ): GfdiDevice {
            val logger = sessionProvider.getSession(connectionId)?.let { GfdiListenerWrapper.wrap(it) }
            val watchdog = GfdiWatchdog()
            val reader = MessageReader(inputStream, watchdog)
            val writer = MessageWriter(outputStream, logger, watchdog)
            val dispatcher = Dispatcher(reader, writer, connectionId, receiveRetryPolicy, logger, watchdog)
            return open(connectionId, dispatcher, check, sessionProvider, watchdog, logger as? ProtobufGfdiListener)
        }

        /**
         * The order matters: communication and the handshake must finish before the protobuf layer
         * is created, and configure must succeed before any extension or protobuf handler is
         * started. The CachingDeviceSessionProvider is shared by the handshake handler and the
         * later extension lookups.
         */
        suspend fun open(
            connectionId: String,
            dispatcher: Dispatcher,
            check: GuidMismatchCheck,
            sessionProvider: DeviceSessionProvider,
            watchdog: GfdiWatchdog,
            protobufListener: ProtobufGfdiListener?,
        ): GfdiDevice {
            val log = LoggerFactory.getLogger("GFDI#GfdiDevice [$connectionId]")

            val cachingProvider = CachingDeviceSessionProvider(sessionProvider)

            val fitHandler = FITHandler(dispatcher)
            val handshakeHandler = HandshakeHandler(connectionId, dispatcher, fitHandler, cachingProvider)
            val handlers = mutableListOf<GfdiConnector>(fitHandler, handshakeHandler)

            val deviceInfo: ConnectionDeviceInfo
            val sessionKey: ByteArray?
            val authConnector = sessionProvider.getAuthCredentials(connectionId).let { authPolicy ->
                if (authPolicy != null && authPolicy.isGarminAuthAllowed(connectionId)) {
                    // The real AuthHandler is used only when credentials exist and allow this
                    // connection. Otherwise a stub is used, so startCommunication always has a
                    // connector to await.
                    AuthHandler(connectionId, dispatcher, authPolicy)
                } else StubAuthHandler(dispatcher)
            }
            handlers += authConnector

            try {
                val communicationStarted = startCommunication(dispatcher, authConnector, handshakeHandler.completion)
                deviceInfo = communicationStarted.first
                sessionKey = communicationStarted.second
            } catch (e: Exception) {
                // Only the dispatcher and the FIT, handshake and auth handlers exist at this
                // point, so only those are closed before rethrowing.
                dispatcher.close()?.join()
                handlers.forEach { it.close(connectionId) }
                throw e
            }

            val extensionRegistry = try {
                ExtensionRegistry.newInstance()
            } catch (e: NoClassDefFoundError) {
                // Falls back to the lite registry when the full protobuf ExtensionRegistry class
                // cannot be loaded at runtime.
                ExtensionRegistryLite.newInstance()
            }

            val protoHandler = ProtobufHandler(connectionId, dispatcher, extensionRegistry, protobufListener)
            // Extensions are registered after the ProtobufHandler is created, but on the same
            // registry object, so the handler sees them.
            registerExtensions(extensionRegistry)

            val extensions = cachingProvider.getGfdiExtensions(deviceInfo).toMutableList()
            val model = sessionProvider.getConfigurations(deviceInfo)
            extensions += SystemEventSender(model)

            if (deviceInfo.isDualBluetoothConnection) {
                // Added only for dual Bluetooth connections that have credentials.
                sessionProvider.getAuthCredentials(connectionId)?.let { extensions += OutOfBandPasskeyHandler(it) }
            }

            val protobuf = cachingProvider.getProtobufExtensions(deviceInfo).toMutableList()

            // A GFDI extension that is also a CapabilityNegotiator is added to the protobuf list
            // so that configure includes it. The contains check stops an instance the provider
            // already returned as a protobuf extension from being added twice.
            extensions.forEach {
                if (it is CapabilityNegotiator && !protobuf.contains(it)) {
                    protobuf += it
                }
            }

            val feature: FeatureCapabilitiesResponse
            try {
            feature = configure(deviceInfo, protoHandler, protobuf, sessionProvider, extensionRegistry, check, log)

            // The FIT handler and session key are given to an extension before its start call. The
            // session key is given only when authentication produced one.
            extensions.forEach {
                if (it is FitHandlerConsumer) {
                    it.setFitHandler(fitHandler)
                }
                if (sessionKey != null && it is SessionKeyConsumer) {
                    it.setSessionKey(sessionKey)
                }
                it.start(deviceInfo, dispatcher)
            }
            handlers += extensions

            // Duplicate handler classes are only logged, never removed.
            handlers.firstOrNull { handler ->
                handlers.any { it != handler && handler::class == it::class }
            }?.let {
                log.warn("detected multiple GFDI handler instances of ${it::class}")
            }

            // Notify the capability negotiators once the device reports the connection as ready.
            if (CapabilityNegotiator.isVersionSupported(feature)) {
                // The listener is registered only when the negotiated feature response reports a
                // supported version.
                protobuf.filterIsInstance<CapabilityNegotiator>().run {
                    protoHandler.addListener(ConnectionReadyListener(protoHandler, this))
                }
            }

            // Each protobuf handler receives the capabilities before its start call, so it starts
            // with the negotiated features. Duplicates are only logged.
            protobuf.forEach { handler ->
                protobuf.firstOrNull { it != handler && handler::class == it::class }?.let {
                    log.warn("detected multiple protobuf handler instances of ${handler::class}")
                }
                if (handler is CapabilityNegotiator) {
                    runCatching { handler.receiveCapabilities(feature) }.onFailure {
                        log.warn("Failed receiveCapabilities() $handler [${handler.configuration.joinToString()}]")
                    }
                }
                handler.start(deviceInfo, protoHandler, extensionRegistry)
            }
            } catch (e: Exception) {
                // Everything opened so far is closed before the error is rethrown.
                runCatching { dispatcher.close()?.join() }.onFailure { log.warn("Failure closing Dispatcher: ${it.message}") }
                runCatching { protoHandler.close() }.onFailure { log.warn("Failure closing ProtoHandler: ${it.message}") }
                (handlers + extensions).toSet().forEach {
                    runCatching { it.close(connectionId) }.onFailure { log.warn("Failure closing GfdiDataHandler: ${it.message}") }
                }
                protobuf.forEach {
                    runCatching { it.close(connectionId) }.onFailure { log.warn("Failure closing ProtoDataHandler: ${it.message}") }
                }
                throw e
            }

            // Reached only after a successful setup, so the listener learns the registry's
            // extensions only for a working connection.
            protobufListener?.registerExtensions(extensionRegistry)
            return GfdiDevice(
                deviceInfo = deviceInfo,
                dispatcher = dispatcher,
                protobufHandler = protoHandler,
                dataHandlers = handlers,
                protobufDataHandlers = protobuf,
                featureCapabilities = feature,
                watchdog = watchdog,
                logger = log,
            )
        }

        /**
         * Returns the handshake's device info and the session key produced by authentication,
         * which may be null. Every failure leaves as a GfdiException, and a failure that is not
         * already one is wrapped.
         */
        suspend fun startCommunication(
            dispatcher: Dispatcher,
            authHandler: AuthConnector,
            handshakeComplete: CompletableDeferred<ConnectionDeviceInfo>,
        ): Pair<ConnectionDeviceInfo, ByteArray?> {
            // The deferred is a child of the caller's Job, so cancelling the caller also cancels
            // this wait.
            val communicationStarted = CompletableDeferred<Unit>(coroutineContext[Job])
            // Any incoming message marks communication as started. A message with id 5024 also
            // cancels the auth connector.
            dispatcher.setMessageObserver {
                communicationStarted.complete(Unit)
                if (it == 5024) {
                    authHandler.cancel()
                }
            }
            // The dispatcher is opened only after the observer is set, so the first message cannot
            // be missed.
            dispatcher.open()

            return try {
                // Waits up to 15 seconds for any message. withTimeoutOrNull returns null on
                // timeout, which is turned into a GfdiException.
                withTimeoutOrNull(15_000L) { communicationStarted.await() }
                    ?: throw GfdiException("device failed to start sending messages")

                val authKey = authHandler.getScope().await().let { result ->
                    val oAuthKey = result.sessionKey
                    val serverNonce = result.serverNonce
                    val mac = result.mac
                    // Encryption starts only when all three values are present. The session key is
                    // returned even if it does not.
                    if (oAuthKey != null && serverNonce != null && mac != null) {
                        dispatcher.initializeEncryption(oAuthKey, serverNonce, mac)
                    }
                    oAuthKey
                }

                // The handshake gets up to 30 seconds, counted after authentication completes.
                withTimeoutOrNull(30_000L) { handshakeComplete.await() }
                    ?.run { Pair(this, authKey) }
                    ?: throw GfdiException("GFDI handshake timed out")
            } catch (e: Exception) {
                when (e) {
                    is GfdiException -> throw e
                    else -> throw GfdiException("GFDI initialization failed", e)
                }
            } finally {
                // Always removes the observer and cancels the deferred, so it never remains an
                // unfinished child of the caller's Job.
                dispatcher.setMessageObserver(null)
                communicationStarted.cancel()
            }
        }

        /**
         * Builds and sends the setup feature capabilities request and applies the chosen GUID
         * policy to the response. Negotiator failures during configure are only logged. A missing
         * response or a missing GUID status fails the whole setup with a GfdiException.
         */
        private suspend fun configure(
            deviceInfo: DeviceInfo,
            protobufSender: ProtobufChannel,
            protobufDataHandlers: List<ProtobufConnection>,
            sessionProvider: DeviceSessionProvider,
            registry: ExtensionRegistryLite,
            appCheckGuid: GuidMismatchCheck,
            logger: Logger,
        ): FeatureCapabilitiesResponse {
            val authKey = sessionProvider.authKey

            // A one-element array used as a mutable flag. It is set when the host has no usable
            // GUID, so its status is not checked later.
            val skipGuidCheck = BooleanArray(1)
            val request = FeatureCapabilitiesRequest.newBuilder()

            when {
                // SKIP_GUID_CHECK is tested first, so no GUID is sent even when the host has one.
                // The later check then relies on appCheckGuid rather than on the flag.
                appCheckGuid == GuidMismatchCheck.SKIP_GUID_CHECK -> logger.warn("skip customer GUID based on app request $appCheckGuid").run {}

                authKey == null -> {
                    skipGuidCheck[0] = true
                    logger.warn("null customer GUID, from host config, will not be sent to device (app request $appCheckGuid)")
                }

                // The bytes are decoded as UTF-8, so a key made only of whitespace counts as
                // missing.
                String(authKey).isBlank() -> {
                    skipGuidCheck[0] = true
                    logger.warn("empty or blank customer GUID, from host config, will not be sent to device (app request $appCheckGuid)")
                }

                else -> {
                    request.garminGuid = ByteString.copyFrom(authKey)
                    logger.debug("customer GUID set on FeatureCapabilitiesRequest (app request $appCheckGuid)")
                }
            }

            protobufDataHandlers.forEach { dataHandler ->
                if (dataHandler is CapabilityNegotiator) {
                    runCatching { dataHandler.configure(deviceInfo, registry, request) }.onFailure {
                        logger.warn("Failed configure() $dataHandler [${dataHandler.configuration.joinToString()}]")
                    }
                }
            }

            // Configuration flag 95 is FEATURE_CAPABILITIES
            if (!deviceInfo.configurationFlags.contains(95)) {
                logger.warn("${deviceInfo.deviceName}(${deviceInfo.unitId}) does not support bit 95 FEATURE_CAPABILITIES")
                // Without the flag nothing is sent and no GUID is checked. The handlers still saw
                // configure, but they receive the empty default response.
                return FeatureCapabilitiesResponse.getDefaultInstance()
            }

            val smart = buildSmart(CoreService.newBuilder().setFeatureCapabilitiesRequest(request))
            try {
                val response = protobufSender.sendRequest(smart).run {
                    val coreService = unwrapCoreService(this)
                    coreService?.takeIf { it.hasFeatureCapabilitiesResponse() }?.featureCapabilitiesResponse
                } ?: throw GfdiException("device failed to return 'FeatureCapabilitiesResponse'")

                // No customer GUID was sent, so there is no GUID status to check.
                if (skipGuidCheck[0] || appCheckGuid == GuidMismatchCheck.SKIP_GUID_CHECK) {
                    return response
                }

                // A GUID was sent in the request, so the device must report a status. A response
                // without one fails setup.
                val guidStatus = if (response.hasGuidStatus()) {
                    response.guidStatus
                } else {
                    throw GfdiException("device failed to return customer GUID status")
                }
                if (guidStatus == FeatureCapabilitiesResponse.GuidStatus.MATCH) {
                    logger.debug("customer GUID status match")
                } else {
                    logger.warn("customer GUID status does not match (app request $appCheckGuid)")
                    when (appCheckGuid) {
                        GuidMismatchCheck.AUTO_OVERWRITE_MISMATCH -> {
                            logger.debug("overwriting customer GUID (app request $appCheckGuid)")
                            // This branch is only reached when a GUID was sent, so authKey is
                            // non-null here.
                            GuidMismatchHandler(protobufSender, null).overWriteGuid(
                                authKey ?: throw IllegalStateException("empty getCustomerGUID")
                            )
                        }

                        // Setup suspends until the GuidMismatchHandler that the session provider
                        // receives resumes the continuation. The overwrite response is discarded,
                        // and the original capabilities response is returned.
                        GuidMismatchCheck.NOTIFY_MISMATCH -> suspendCoroutine<GDICore.GarminGuidOverwriteResponse> { continuation ->
                            sessionProvider.validateGuid(deviceInfo, guidStatus, GuidMismatchHandler(protobufSender, continuation))
                        }

                        else -> {}
                    }
                }
                return response
            } catch (e: Exception) {
                // Any other exception is wrapped, so open's cleanup and callers always see a
                // GfdiException.
                throw if (e !is GfdiException) GfdiException("device feature capabilities", e) else e
            }
        }

        /**
         * Waits for one connection-ready notification and passes it to every negotiator. The
         * listener works on its own coroutine scope, which is not tied to the connection's scope.
         */
        class ConnectionReadyListener(
            private val protoHandler: ProtobufHandler,
            private val protobufDataHandlers: List<CapabilityNegotiator>,
        ) : ProtobufRequestHandler {
            private val scope: CoroutineScope = CoroutineScope(CoroutineName("ConnectionReadyListener"))

            override fun onProtobufRequest(
                smart: Smart,
                responder: ProtobufNotificationHandler,
            ): Boolean {
                // Replies that do not carry a CoreService are not handled here and return false.
                val service = unwrapCoreService(smart) ?: return false

                if (service.hasConnectionReadyNotification()) {
                    // The listener removes itself on the first notification, so any later
                    // notifications are not forwarded.
                    protoHandler.removeListener(this)
                    // Each negotiator runs in its own supervised coroutine, so a slow or failing
                    // negotiator does not delay or cancel the others.
                    protobufDataHandlers.forEach { negotiator ->
                        scope.launchSupervised {
                            // Failures of a single handler are ignored.
                            runCatching {
                                negotiator.connectionReady(service.connectionReadyNotification)
                            }
                        }
                    }
                    // true is returned only for the connection-ready notification. Every other
                    // message returns false.
                    return true
                }
                return false
            }
        }
    }
}
