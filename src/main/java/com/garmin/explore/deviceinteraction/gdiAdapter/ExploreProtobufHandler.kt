/*
 * Connects one device's protobuf Smart channel to app-side response handlers, and lets the app
 * send its own Smart messages to that device. start creates the coroutine scope, registers message
 * extensions and subscribes to the channel; close later cancels that scope. start must run before
 * anything else, because scope and messenger are lateinit and set there. Incoming messages that
 * isRequest recognizes are answered on a coroutine bound to the device's task job. Outgoing
 * messages go out as requests that await a reply, or as notifications that return an empty Smart.
 */
package com.garmin.explore.deviceinteraction.gdiAdapter

import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.gfdi.protobuf.ProtobufException
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import proto.smart.SmartMessages
import timber.log.Timber
import smartproto.SmartFactory
import fileaccess.proto.FileAccessSmartCodec
import dagger.Lazy
import logging.Logger
import app.device.UnitId
import app.device.unitIdFromLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import app.explore.SmartResponseHandler
import app.smart.CredentialsExtensions
import app.smart.DogServiceExtensions
import app.smart.EventSharingExtensions
import app.smart.ExploreSyncExtensions
import app.smart.GenericItemTransferExtensions
import app.smart.InReachContactSyncExtensions
import app.smart.InReachMessagingExtensions
import app.smart.InReachTrackingExtensions
import app.smart.InReachWeatherExtensions
import app.smart.NavigationSyncExtensions
import app.smart.SyncCapabilities
import app.smart.WifiSetupExtensions

class ExploreProtobufHandler(
    private val deviceInfo: DeviceInfo,
    private val deviceJobTable: FeatureTaskScheduler,
    private val loggers: Set<Logger>,
    private val requestHandlersLazy: Lazy<Set<SmartResponseHandler>>,
    private val hostCapabilitiesHelper: SyncCapabilities,
) : ProtobufConnection, ProtobufRequestHandler {
    /**
     * Computed once from the unit id and reused in logs and in the task lookup for outgoing
     * messages.
     */
    private val deviceId = UnitId.unitIdFromLong(deviceInfo.unitId)
    private lateinit var scope: CoroutineScope
    private lateinit var messenger: ProtobufChannel

    /**
     * This is a getter, so it is rebuilt on every read. LOCATION_UPDATE is added only if
     * isEnabled() is true at that moment, and the fixed flags are always present.
     */
    override val configuration: Set<Any>
        get() = setOf(
            GfdiSupportedCapability.WIFI_SETUP.flag,
            GfdiSupportedCapability.INREACH.flag,
            GfdiSupportedCapability.OAUTH_CREDENTIALS.flag,
            GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT.flag,
            GfdiSupportedCapability.EVENT_SHARING.flag,
            GfdiSupportedCapability.LOCATION_UPDATE_PROVIDER.flag,
            GfdiSupportedCapability.CREDENTIALS_OAUTH2_SUPPORT.flag,
        ) +
            if (hostCapabilitiesHelper.isEnabled()) {
                setOf(GfdiSupportedCapability.LOCATION_UPDATE.flag)
            } else {
                emptySet()
            }

    override fun close(connectionId: String) {
        // connectionId is not consulted. Calling this before start throws, because scope is still
        // uninitialized.
        scope.cancel("ExploreProtobufHandler closed")
    }

    /**
     * Returns whether the message was recognized as a request. The result is true even when
     * startTask yields no job, in which case no response work is launched.
     */
    override fun onProtobufRequest(
        smart: GDISmartProto.Smart,
        responder: ProtobufNotificationHandler
    ): Boolean {
        val isRequest = isRequest(smart)
        // Get a job associated with this device to perform work
        val job = deviceJobTable.startTask(UnitId.unitIdFromLong(deviceInfo.unitId))
        if (isRequest && job != null) {
            // Passing the job as the context makes it the coroutine's parent instead of the
            // scope's own Job. Cancelling the device task therefore cancels this response work.
            scope.launch(job) {
                // map is eager, so every handler's respondToRequest runs, in set order, even after one
                // has produced a result; only the first non-Idle result is used.
                val result = getRequestHandlers().map {
                    it.respondToRequest(
                        deviceId,
                        deviceInfo.connectionId,
                        smart
                    )
                }.firstOrNull { it != SmartResponseHandler.SmartResult.Idle }

                // null means every handler returned Idle, or the handler set is empty.
                when (result) {
                    null -> loggers.forEach {
                        it.i(
                            "Couldn't process protobuf request $deviceId",
                            Exception("Failed to generate a response.")
                        )
                    }

                    is SmartResponseHandler.SmartResult.Response -> {
                        // If the job was cancelled while the handlers ran, yield throws
                        // CancellationException here, so a stale response is never sent.
                        yield()
                        try {
                            responder.handle(result.smart)
                            loggers.forEach {
                                it.i("Sent protobufResponse for $deviceId,${result.smart}")
                            }
                        } catch (e: ProtobufException) {
                            Timber.e(
                                e,
                                "Failed to send protobufResponse for $smart"
                            )
                            loggers.forEach {
                                it.i("Failed to send protobufResponse for $deviceId,${result.smart}")
                            }
                        }
                    }

                    is SmartResponseHandler.SmartResult.Cancelled -> {
                        loggers.forEach {
                            it.i("Failed send protobufResponse $deviceId")
                        }
                    }

                    else -> Unit
                }
            }
        }

        // Callers use this value to know whether the message was consumed as a request.
        return isRequest
    }

    /**
     * The dagger Lazy resolves the handler set on first use and returns that same set on later
     * calls.
     */
    private fun getRequestHandlers() = requestHandlersLazy.get()

    /**
     * Decides whether sendProtobufRequestAsync waits for a reply. A missing extension makes
     * fromSmart return null, and `?. == true` turns that into false.
     */
    private fun isNotification(smart: GDISmartProto.Smart): Boolean {
        return GenericItemTransferExtensions.fromSmart(smart)
            ?.hasSessionCompletedNotification() == true ||
            ExploreSyncExtensions.fromSmart(smart)?.hasSyncFinishedNotification() == true ||
            InReachMessagingExtensions.fromSmart(smart)?.hasMessageReceivedNotification() == true ||
            InReachMessagingExtensions.fromSmart(smart)?.hasMessageStatusNotification() == true ||
            InReachMessagingExtensions.fromSmart(smart)?.hasEmergencyMessagingStatusNotification() == true ||
            InReachMessagingExtensions.fromSmart(smart)?.hasMailboxCheckStatusNotification() == true ||
            InReachTrackingExtensions.fromSmart(smart)?.hasTrackingStatusNotification() == true ||
            InReachTrackingExtensions.fromSmart(smart)?.hasLegalValuesChangedNotification() == true ||
            WifiSetupExtensions.fromSmart(smart)?.hasAccessPointStartScanNotification() == true ||
            EventSharingExtensions.fromSmart(smart)?.hasAlertNotification() == true
    }

    /**
     * Mostly only the presence of a service extension counts. For core service and event sharing,
     * though, a specific field must be set; for example, an event-sharing message without an alert
     * notification is not a request.
     */
    private fun isRequest(smart: GDISmartProto.Smart): Boolean {
        return ExploreSyncExtensions.fromSmart(smart) != null ||
            WifiSetupExtensions.fromSmart(smart) != null ||
            InReachContactSyncExtensions.fromSmart(smart) != null ||
            InReachTrackingExtensions.fromSmart(smart) != null ||
            InReachMessagingExtensions.fromSmart(smart) != null ||
            InReachWeatherExtensions.fromSmart(smart) != null ||
            SmartMessages.unwrapCoreService(smart)?.hasLocationUpdatedNotification() == true ||
            SmartMessages.unwrapCoreService(smart)?.hasGetLocationRequest() == true ||
            GenericItemTransferExtensions.fromSmart(smart) != null ||
            CredentialsExtensions.fromSmart(smart) != null ||
            NavigationSyncExtensions.fromSmart(smart) != null ||
            EventSharingExtensions.fromSmart(smart)?.hasAlertNotification() == true
    }

    override fun start(
        deviceInfo: DeviceInfo,
        messenger: ProtobufChannel,
        extensionRegistry: ExtensionRegistryLite,
    ) {
        // CoroutineScope adds its own Job when the context has none, which is what lets close
        // cancel it. The connection id in the name tells scopes apart in debugging.
        scope = CoroutineScope(CoroutineName("EP#ExploreProtobufHandler [${deviceInfo.connectionId}]"))
        this.messenger = messenger
        // Every extension set is registered into the registry supplied by the caller, before the
        // listener is attached.
        SmartMessages.registerExtensions(extensionRegistry)
        DogServiceExtensions.registerExtensions(extensionRegistry)
        GenericItemTransferExtensions.registerExtensions(extensionRegistry)
        ExploreSyncExtensions.registerExtensions(extensionRegistry)
        InReachContactSyncExtensions.registerExtensions(extensionRegistry)
        NavigationSyncExtensions.registerExtensions(extensionRegistry)
        EventSharingExtensions.registerExtensions(extensionRegistry)
        InReachWeatherExtensions.registerExtensions(extensionRegistry)
        InReachMessagingExtensions.registerExtensions(extensionRegistry)
        InReachTrackingExtensions.registerExtensions(extensionRegistry)
        CredentialsExtensions.registerExtensions(extensionRegistry)
        WifiSetupExtensions.registerExtensions(extensionRegistry)
        SmartFactory.registerExtensions(extensionRegistry)
        FileAccessSmartCodec.registerExtensions(extensionRegistry)
        // Adding the listener last means onProtobufRequest cannot run before scope and messenger
        // are assigned.
        messenger.addListener(this)
    }

    /**
     * Returns the device's reply, or an empty Smart both for notifications and for any failure, so
     * callers cannot tell those cases apart by the result.
     */
    suspend fun sendProtobufRequestAsync(smart: GDISmartProto.Smart): GDISmartProto.Smart {
        return try {
            // A missing job throws here. The throw is caught below and turns into an empty Smart.
            val job = deviceJobTable.startTask(deviceId)
                ?: throw Exception("No job associated with this device $deviceId")

            // Running under the task job means cancelling that device task also cancels a pending
            // sendRequest.
            withContext(job) {
                val response = if (isNotification(smart).not()) {
                    messenger.sendRequest(smart)
                } else {
                    messenger.sendNotification(smart)
                    // Notifications get no reply, so an empty message stands in for the result.
                    GDISmartProto.Smart.newBuilder().build()
                }
                loggers.forEach { it.i("EP#ExploreProtobufHandler sent protobuf request for $deviceId") }
                response
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than swallowed, so the calling coroutine still
            // stops.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Failed to send protobuf request. ")
            loggers.forEach {
                it.i(
                    "EP#ExploreProtobufHandler failed to process protobuf request. $deviceId",
                    e
                )
            }
            GDISmartProto.Smart.newBuilder().build()
        }
    }
}
