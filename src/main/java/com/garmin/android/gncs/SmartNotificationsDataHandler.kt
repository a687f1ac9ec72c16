/*
 * Connects one device's GNCS traffic between the GFDI messenger and a Callback. Incoming control
 * point and subscription messages arrive through onMessageReceived, are parsed or validated on a
 * Main-dispatched coroutine scope, acknowledged to the device and then forwarded to the callback.
 * Outgoing notification source and data source payloads are queued through a SingleRunner so they
 * leave one at a time, encrypted with the session key once setSessionKey has supplied one. Media
 * requests arrive as protobuf Smart messages; the callback answers them, and the image bytes go
 * out through DataTransferService. start must run before any traffic because it sets the lateinit
 * messenger and dataSourceSender, and close cancels the shared scope and unregisters the lifecycle
 * callback.
 */
package com.garmin.android.gncs

import android.content.Context
import android.provider.Telephony
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat

import com.garmin.android.ancs.ANCSMessageBase.AncsError
import com.garmin.android.ancs.ANCSMessageValidator
import com.garmin.android.ancs.DeviceCapability
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.gncs.datasource.GncsDataSourceSender
import com.garmin.android.gncs.messages.GncsControlPointResponseMessage
import com.garmin.android.gncs.messages.NotificationServiceSubscriptionMessage
import com.garmin.android.gncs.messages.NotificationServiceSubscriptionResponseMessage
import com.garmin.android.gncs.mms.GNCSMediaRequest
import com.garmin.android.gncs.mms.GNCSMediaResponse
import com.garmin.android.util.GNCSCoreUtil.tracelog
import com.garmin.android.util.GNCSCoreUtil.tracelogWARN
import com.garmin.device.datatransfer.DataTransferService
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiDevice
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.auth.XxteaCipher.decrypt
import com.garmin.gfdi.auth.XxteaCipher.encrypt
import com.garmin.gfdi.protobuf.CapabilityNegotiator
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.gfdi.protobuf.respondSilently
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIDataTypes.DataTransferItem
import com.garmin.proto.generated.GDIGNCS
import com.garmin.proto.generated.GDIGNCS.MediaResponse
import com.garmin.proto.generated.GDIGNCS.MediaType
import com.garmin.proto.generated.GDIGNCS.NotificationDisabledReason
import com.garmin.proto.generated.GDIGNCS.Service
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.util.coroutines.SingleRunner
import com.garmin.util.io.writeUInt8
import com.google.protobuf.ExtensionRegistryLite

import handler.GncsFeatureHandler

import java.io.ByteArrayOutputStream
import java.util.function.Consumer

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import protoutil.GdiProtoConverter

/**
 * Handles GNCS notification source, data source, control point and subscription messages
 * as well as MMS media requests for one connected device.
 *
 * Control point messages and notification source messages are decrypted/encrypted
 * with the session key when one is set.
 */
class SmartNotificationsDataHandler(
    private val profile: DeviceInfo,
    private val appContext: Context,
    private val callback: Callback = GfdiAncsMessageTransport(appContext, profile),
    private val validator: Validator = object : Validator {}
) : GncsFeatureHandler, MessageReceiver, CapabilityNegotiator, ProtobufRequestHandler {

    // The default delegates to ANCSMessageValidator, and the constructor accepts a replacement.
    // Any result other than NO_ERROR makes processControlPointMessage reply with an ANCS error and
    // skip the callback.
    interface Validator {
        fun validateControlPointMessage(ancsMessage: ByteArray): AncsError {
            return ANCSMessageValidator.validateControlPointMessage(ancsMessage)
        }
    }

    companion object {
        /**
         * These ids are used both for registration in start and for dispatch in onMessageReceived.
         * The notification source id is only ever sent and is never registered as a receiver.
         */
        private const val CONTROL_POINT_MESSAGE_ID = 5034
        private const val NOTIFICATION_SOURCE_MESSAGE_ID = 5033
    }

    // Created in start. Touching it earlier throws UninitializedPropertyAccessException, and this
    // affects close, sendGncsDataSource and every session key lookup made through its delegate.
    internal lateinit var dataSourceSender: GncsDataSourceSender
    private lateinit var messenger: GfdiMessenger
    // Written by setSessionKey and read back through GncsDataSourceDelegate.getSessionKey. While
    // it is null, control point payloads are read as plain bytes and notification source payloads
    // are sent unencrypted.
    internal var encryptionKey: ByteArray? = null
    private val logTag: String = "SmartNotifDataHandler(${profile.connectionId}) "
    private val mmsLogTag = "MMS# $logTag"
    // Shared by every asynchronous path. SupervisorJob keeps one failed child from cancelling its
    // siblings, and close cancels the whole scope so later launches do not run.
    private val coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineName("SmartNotifDataHandler"))
    // Registered in start and removed in close. Any connect or disconnect of the listener service
    // resends capabilities, because configure reports SERVICE_NOT_BOUND based on that connection
    // state.
    private val smartNotifOSServiceLifecycleCallback =
        object : SmartNotifOSServiceLifecycleCallback {
            override fun onConnected() {
                sendGarminDeviceUpdatedCapabilities()
            }

            override fun onDisconnected() {
                sendGarminDeviceUpdatedCapabilities()
            }
        }

    // runner keeps outgoing notification source and data source sends in call order.
    // protobufResponseRunner separately keeps media requests from being processed concurrently.
    private val runner = SingleRunner()
    private val protobufResponseRunner = SingleRunner()

    init {
        tracelog("${logTag}instantiated")
    }

    // Supplies the same default transport and validator as the primary constructor. A Kotlin call
    // with exactly two arguments resolves to this overload rather than to the defaulted one.
    constructor(profile: DeviceInfo, appContext: Context) : this(
        profile,
        appContext,
        GfdiAncsMessageTransport(appContext, profile),
        object : Validator {}
    )

    // Registers this handler for the subscription and control point ids, stores the messenger, and
    // builds the data source sender around GncsDataSourceDelegate. All later traffic depends on
    // these fields being set here.
    override fun start(
        deviceInfo: DeviceInfo,
        messenger: GfdiMessenger
    ) {
        tracelog("${logTag}start")
        messenger.registerReceiver(5036, this)
        messenger.registerReceiver(CONTROL_POINT_MESSAGE_ID, this)
        this.messenger = messenger
        this.dataSourceSender = GncsDataSourceSender(logTag, messenger, GncsDataSourceDelegate())
        GNCSListenerService.addSmartNotifOSServiceLifecycleCallback(
            smartNotifOSServiceLifecycleCallback
        )
    }

    // The protobuf variant only subscribes this handler as a listener, which is how
    // onProtobufRequest receives media requests.
    override fun start(
        deviceInfo: DeviceInfo,
        messenger: ProtobufChannel,
        extensionRegistry: ExtensionRegistryLite
    ) {
        messenger.addListener(this)
    }

    // Only the first listed type decides the result. An empty list or PNG first gives PNG, and
    // anything else first gives JPEG, so a list of JPEG then PNG yields JPEG.
    private fun getMediaType(typesList: List<GDIGNCS.MediaType>): GNCSMediaRequest.MediaType {
        if(typesList.isEmpty() || typesList[0] == GDIGNCS.MediaType.PNG) {
            return GNCSMediaRequest.MediaType.PNG
        }else{
            return GNCSMediaRequest.MediaType.JPEG
        }
    }

    // Looks up this device's GfdiDevice by connection id and asks it to update feature
    // capabilities for this negotiator. A missing device or a failed update is only logged.
    private fun sendGarminDeviceUpdatedCapabilities() {
        coroutineScope.launch {
            val deviceCapability: GfdiDevice? = Gdi.getInstance().getCapability(profile.connectionId,
                GfdiDevice::class.java)
            if (deviceCapability == null) {
                tracelog(
                    "${logTag}sendGarminDeviceUpdatedCapabilities",
                    Exception("device with connectionId [${profile.connectionId}] not found")
                )
                return@launch
            }
            tracelog("${logTag}sendGarminDeviceUpdatedCapabilities")
            try {
                deviceCapability.updateFeatureCapabilities(*arrayOf<CapabilityNegotiator>(this@SmartNotificationsDataHandler))
            } catch (e: Exception) {
                tracelog("${logTag}sendGarminDeviceUpdatedCapabilities", e)
            }
        }

    }

    /**
     * Sends image bytes in Media Response Service to companion.
     *
     * @param response   MMS Media Response object to reply to companion for MMS image request.
     * @param responder  Response sender of the created [Smart] message.
     */
    private fun sendImage(
        response: GNCSMediaResponse,
        responder: ProtobufNotificationHandler
    ) {

        tracelog(mmsLogTag + " sendImage -> " + response)
        val mediaResponseBuilder = MediaResponse.newBuilder()

        mediaResponseBuilder.notificationUid = response.getNotificationId()
        mediaResponseBuilder.index = response.getIndex()
        // Enum constants are mapped by name, so every GNCSMediaResponse type and status needs an
        // identically named proto constant; otherwise valueOf throws IllegalArgumentException
        // before the try block.
        mediaResponseBuilder.type = MediaType.valueOf(response.getType().name)
        mediaResponseBuilder.status = GDIGNCS.MediaResponse.Status.valueOf(response.getStatus()!!.name)

        val imageData = response.getImageData()

        try {
            // Transfer info is attached only when there is image data and a DataTransferService
            // exists. Otherwise the response still goes out, carrying just the uid, index, type
            // and status.
            if (imageData != null) {
                val dataTransferCapability: DataTransferService? = Gdi.getInstance(appContext).getCapability(profile.connectionId,
                    DataTransferService::class.java)
                if(dataTransferCapability != null) {
                    // The response carries this transfer id and the byte count rather than the
                    // image bytes themselves.
                    val transferId: Int = dataTransferCapability.send(imageData, null, null)
                    tracelog(mmsLogTag + " sendImage -> transferId is " + transferId)
                    mediaResponseBuilder.setTransferInfo(
                        DataTransferItem.newBuilder().setId(transferId).setSize(imageData.size))
                } else {
                    tracelogWARN(mmsLogTag + " sendImage , DataTransferService is not available.")
                }
            }

            val serviceBuilder: Service.Builder = Service.newBuilder()
            serviceBuilder.mediaResponse = mediaResponseBuilder.build()
            val smart: Smart = GdiProtoConverter.createSmart(serviceBuilder)

            // The send is launched rather than awaited, so sendImage returns before the reply has
            // gone out.
            coroutineScope.launch {
                tracelog(mmsLogTag + " sendImage -> Responding to MMS image Request .")
                responder.respondSilently(smart)
            }

        } catch (e: Exception) {
            tracelog(mmsLogTag + " sendImage -> Exception in send Image .", e)
        }

    }

    override fun close(connectionId: String) {
        tracelog("${logTag}close")
        // The finally block removes the lifecycle callback even when closing the data source
        // sender throws.
        try {
            dataSourceSender.close()
            coroutineScope.cancel("SmartNotificationsDataHandler closed")
        } finally {
            GNCSListenerService.removeSmartNotifOSServiceLifecycleCallback(
                smartNotifOSServiceLifecycleCallback
            )
        }
    }

    override fun configure(
        deviceInfo: DeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
        // Each reported field is appended here, so one multi-line log entry describes the whole
        // request when it is written at the end.
        var reason = "${logTag}configure"

        // The checks run in order, and only the first failing one is reported: access disallowed
        // by the listener service, then permission not granted, then service not bound. If all
        // three pass, no reason is set.
        var notificationDisabledReason: NotificationDisabledReason? = null
        if (!GNCSListenerService.isNotificationAccessAllowed(appContext)) {
            notificationDisabledReason = NotificationDisabledReason.LOW_RAM_MOBILE_DEVICE;
        } else if (!SmartNotificationsUtil.isNotificationAccessEnabled(appContext)) {
            // Notification permission is not granted
            notificationDisabledReason = NotificationDisabledReason.PERMISSION_NOT_GRANTED;
        } else if (!GNCSListenerService.isServiceConnected()) {
            notificationDisabledReason = NotificationDisabledReason.SERVICE_NOT_BOUND;
        }

        val builder = GDIGNCS.CapabilitiesRequest.newBuilder()

        // fromSemanticVersion packs this as 7 shl 16 or 4 shl 8 or 8, which is 458752 + 1024 + 8 =
        // 459784.
        val clientMTVersion = "7.4.8"
        val npVersion = fromSemanticVersion(clientMTVersion)
        reason += "\n* npVersion:$npVersion"
        builder.npVersion = npVersion
        if (notificationDisabledReason != null) {
            reason += "\n* notificationDisabledReason:" + notificationDisabledReason.name
            builder.notificationDisabledReason = notificationDisabledReason
            SmartNotificationsUtil.isNotifPermissionGrantedAndServiceConnected(reason)
        }
        // Both default app lookups return an empty string on failure, so these builder fields are
        // always given a non-null value.
        val defaultMessagingApp = getDefaultSMSApp(appContext)
        reason += "\n* defaultMessagingAppId:" + defaultMessagingApp
        builder.defaultMessagingAppId = defaultMessagingApp
        val defaultDialerApp = getDefaultDialerApp(appContext)
        reason += "\n* defaultDialerAppId:" + defaultDialerApp
        builder.defaultDialerAppId = defaultDialerApp

        // Extensions are registered before the GNCS request is attached to the shared
        // FeatureCapabilitiesRequest builder.
        GdiProtoConverter.registerExtensions(extensionRegistry)
        GdiProtoConverter.setCapabilitiesRequest(capabilitiesRequestBuilder, builder)

        tracelog(reason)

    }

    override fun connectionReady(notification: GDICore.ConnectionReadyNotification) {
        // Uses CapabilityNegotiator's default behaviour unchanged.
        super<CapabilityNegotiator>.connectionReady(notification)
    }

    // The getter builds a new one-element set on every read.
    override val configuration: Set<Int>
        get() = setOf(
            6
        )

    override fun onMessageReceived(
        messageId: Int,
        payload: ByteArray,
        responder: StatusResponder
    ) {

        // Only the two registered ids are handled. Any other id is ignored and no status is sent
        // back.
        when (messageId) {
            CONTROL_POINT_MESSAGE_ID -> {
                processControlPointMessage(payload, responder)
            }

            5036 -> {
                processSubscriptionMessage(payload, responder)
            }

            else -> {
                // do nothing
            }
        }

    }

    // Returns true only for a Smart message that carries a GNCS media request, and false
    // otherwise. The request's attributes are copied into a GNCSMediaRequest immediately, but
    // processing happens later, one request at a time, through protobufResponseRunner.
    override fun onProtobufRequest(
        smart: Smart,
        responder: ProtobufNotificationHandler
    ): Boolean {
        val service: GDIGNCS.Service? = GdiProtoConverter.toService(smart)
        if (service != null && service.hasMediaRequest()) {
            tracelog(mmsLogTag + " onProtobufRequest => service.hasMediaRequest() " + service.hasMediaRequest())
            val mediaRequest = GNCSMediaRequest(service.mediaRequest.notificationUid,
                service.mediaRequest.index,
                service.mediaRequest.attributes.heightPx,
                service.mediaRequest.attributes.widthPx,
                service.mediaRequest.attributes.maxByteSize,
                getMediaType(service.mediaRequest.supportedTypesList),
                service.mediaRequest.attributes.quality
            )

            coroutineScope.launch {
                protobufResponseRunner.afterPrevious {
                    var mediaResponse = callback.processMediaRequest(mediaRequest)
                    // A null answer from the callback still produces a reply, with UNKNOWN status
                    // and the request's uid and index, so every media request gets a response.
                    if (mediaResponse == null) {
                        mediaResponse = GNCSMediaResponse(mediaRequest.getNotificationId(),
                            mediaRequest.getIndex())
                        mediaResponse.setStatus(GNCSMediaResponse.Status.UNKNOWN)
                    }
                    sendImage(mediaResponse, responder)
                }
            }
            return true
        }
        return false

    }

    // Returns the launched Job. The steps are: decrypt when a session key exists, validate, reply,
    // then forward. An exception during decryption or validation leaves status null, which is
    // answered with LENGTH_ERROR.
    internal fun processControlPointMessage(payload: ByteArray, responder: StatusResponder) = coroutineScope.launch {
        var status: ByteArrayOutputStream? = null
        var parsedMessage: ByteArray? = payload
        var error: AncsError? = null
        try {
            val sessionKey = dataSourceSender.mDelegate.sessionKey
            if (sessionKey != null) {
                parsedMessage = decrypt(payload, sessionKey, true)
            }

            error = validator.validateControlPointMessage(parsedMessage!!)
            val responsePayload = ByteArrayOutputStream()
            when (error) {
                AncsError.NO_ERROR -> {
                    responsePayload.writeUInt8(GncsControlPointResponseMessage.ResponseType.SUCCESSFUL.value)
                }
                else -> {
                    responsePayload.writeUInt8(
                        GncsControlPointResponseMessage.ResponseType.ANCS_ERROR_OCCURRED.value
                    )
                }
            }
            // The second byte carries the AncsError value even on success, where it is the value
            // of NO_ERROR, so a valid reply is always two bytes long.
            responsePayload.writeUInt8(error.value)
            status = responsePayload
        } catch (e: Exception) {
            tracelog("${logTag}failed to parse 'NotificationControlPointMessage'", e)
        }

        try {
            if (status == null) {
                responder.sendStatus(ResponseStatus.LENGTH_ERROR)
                return@launch
            }
            responder.sendStatusWithPayload(ResponseStatus.ACK, status.toByteArray())
        } catch (e: Exception) {
            tracelog("${logTag}failed to respond to 'NotificationControlPointMessage'", e)
            return@launch
        }

        // Forwarding happens only after the reply has been sent. An invalid message, or a device
        // whose unitId is -1, stops here.
        if (error != AncsError.NO_ERROR) return@launch
        if (profile.unitId == -1L) return@launch

        try {
            // The callback receives the decrypted bytes, not the raw payload.
            callback.onGncsMessageReceived(parsedMessage!!)
        } catch (e: Exception) {
            tracelog("${logTag}processControlPointMessage callback failed", e)
        }
    }

    // A parse failure is answered with LENGTH_ERROR. Otherwise the device gets an ACK with
    // SUCCESSFUL that echoes the request's intent indicator and feature flags. The callback is
    // told to subscribe or unsubscribe, according to isSubscribing, only after that reply
    // succeeds.
    internal fun processSubscriptionMessage(payload: ByteArray, responder: StatusResponder) =
        coroutineScope.launch {
            var request: NotificationServiceSubscriptionMessage?
            try {
                request = NotificationServiceSubscriptionMessage(payload)
                tracelog("${logTag}processSubscriptionMessage, received request $request")
            } catch (e: Exception) {
                tracelog(
                    "${logTag}processSubscriptionMessage, failed to parse 'NotificationServiceSubscriptionMessage'",
                    e
                )
                request = null
            }

            try {
                if (request == null) {
                    responder.sendStatus(ResponseStatus.LENGTH_ERROR)
                    return@launch
                }
                val response = NotificationServiceSubscriptionResponseMessage()
                response.setResponse(NotificationServiceSubscriptionResponseMessage.ResponseType.SUCCESSFUL)
                response.setIntent(request.intentIndicator)
                response.setFeatureFlags(request.featureFlags)
                responder.sendStatusWithPayload(ResponseStatus.ACK, response.payload)
            } catch (e: Exception) {
                tracelog(
                    "${logTag}processSubscriptionMessage, failed to respond to 'NotificationServiceSubscriptionMessage'",
                    e
                )
                return@launch
            }

            if (request == null) return@launch
            try {
                if (request.isSubscribing) {
                    callback.onNotificationServiceSubscribe(request)
                } else {
                    callback.onNotificationServiceUnsubscribe(request)
                }
            } catch (e: Exception) {
                tracelog("${logTag}processSubscriptionMessage, callback failed", e)
            }
        }

    // All methods are called from coroutines on the handler's Main-dispatched scope. Exceptions
    // from the first three are caught and logged by their callers.
    interface Callback {

        fun onGncsMessageReceived(message: ByteArray)

        fun onNotificationServiceSubscribe(message: NotificationServiceSubscriptionMessage)

        fun onNotificationServiceUnsubscribe(message: NotificationServiceSubscriptionMessage)

        fun onCapabilitiesReceived(capabilities: List<DeviceCapability>)

        /**
         * Process an MMS image request from companion devices.
         *
         * @param request request to fetch notification-matching image.
         *
         * @return image data for notification by specified parameters if available, or null.
         */
        suspend fun processMediaRequest(request: GNCSMediaRequest): GNCSMediaResponse?

    }

    // An unconvertible response is dropped. A missing ncVersion, or one below 1, adds nothing and
    // the callback is not called. An ncVersion of 1 or higher reports
    // MODIFIED_NOTIFICATIONS_AFTER_ADDED.
    override fun receiveCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        coroutineScope.launch {
            val capabilities = GdiProtoConverter.toCapabilitiesResponse(featureCapabilities) ?: return@launch
            val deviceCapabilities = mutableListOf<DeviceCapability>()

            if (capabilities.hasNcVersion()) {
                val ncVersion = capabilities.ncVersion
                tracelog("${logTag}receiveCapabilities, ncVersion=$ncVersion")
                if (ncVersion >= 1) {
                    deviceCapabilities.add(DeviceCapability.MODIFIED_NOTIFICATIONS_AFTER_ADDED)
                }
            } else {
                tracelog("{${logTag}}receiveCapabilities")
            }

            if (deviceCapabilities.isNotEmpty()) {
                callback.onCapabilitiesReceived(deviceCapabilities)
            }
        }
    }

    /**
     * Provides the current session key and sends data source messages through the messenger.
     */
    inner class GncsDataSourceDelegate : GncsDataSourceSender.Delegate {
        override fun getSessionKey(): ByteArray? = encryptionKey

        /**
         * Adapts the sender's listener-style API to the suspending messenger. The listener
         * receives the device's response, or null when sending throws.
         */
        override fun send(messageType: Int, payload: ByteArray, listener: Consumer<ByteArray?>) {
            coroutineScope.launch {
                try {
                    // send message and wait for the response
                    val response = messenger.sendMessage(messageType, payload)
                    listener.accept(response)
                } catch (e: Exception) {
                    tracelog("${logTag}failed to send message", e)
                    listener.accept(null)
                }
            }
        }
    }

    // Queued behind earlier sends on runner, so data source and notification source messages reach
    // the device in the order they were requested.
    fun sendGncsDataSource(ancsPayload: ByteArray?) {
        coroutineScope.launch {
            runner.afterPrevious {
                // failures are ignored
                dataSourceSender.sendGncsDataSource(ancsPayload) { }
            }
        }
    }

    fun sendGncsNotificationSource(ancsPayload: ByteArray) {
        coroutineScope.launch {
            try {
                // The key is read before waiting on runner, so a key set while earlier sends are
                // pending is not used for this message.
                val key = dataSourceSender.mDelegate.sessionKey
                runner.afterPrevious {
                    if (key == null) messenger.sendMessage(
                        NOTIFICATION_SOURCE_MESSAGE_ID,
                        ancsPayload
                    )
                    else {
                        val encryptedData = encrypt(ancsPayload, key, true)
                        messenger.sendMessage(NOTIFICATION_SOURCE_MESSAGE_ID, encryptedData)
                    }
                }
            } catch (e: Exception) {
                tracelog("${logTag}failed to send 5033 message", e)
            }
        }
    }

    override fun setSessionKey(sessionKey: ByteArray) {
        // One key serves both directions: outgoing notification source encryption and incoming
        // control point decryption both read it through the delegate.
        encryptionKey = sessionKey
    }
}

// To convert from major, minor, patch to a single integer, combine the bits as follows:
// Major *65536 | Minor*256 | Patch
fun fromSemanticVersion(semanticVersion: String) : Int {
    // A blank string or 0.0.0 maps to Int.MAX_VALUE instead of zero.
    if (semanticVersion.isBlank() || semanticVersion == "0.0.0") {
        return Int.MAX_VALUE;
    }

    // Any suffix after a hyphen is dropped, so 1.2.3-beta gives 65536 + 512 + 3 = 66051. Fewer
    // than three parts or a non-numeric part throws.
    val versionParts = semanticVersion.substringBefore('-').split('.').map { it.toInt() }
    return (versionParts[0].shl(16)) or versionParts[1].shl(8) or versionParts[2]
}

fun getDefaultDialerApp(context: Context) : String {
    return try {
        // Returns an empty string when the TelecomManager is unavailable, when no default dialer
        // is reported, or when the lookup throws.
        ContextCompat.getSystemService(context, TelecomManager::class.java)?.defaultDialerPackage ?: ""
    } catch (_: Throwable) {
        ""
    }
}

// Any failure while looking up the default SMS app yields an empty string.
fun getDefaultSMSApp(context: Context) : String {
    return try {
        // A null package result also becomes an empty string, so callers always get a non-null
        // value.
        Telephony.Sms.getDefaultSmsPackage(context.applicationContext) ?: ""
    } catch (_: Throwable) {
        ""
    }
}
