/*
 * Connects one device, identified by the DeviceInfo it is built with, to the ANCSMessageManager
 * singleton obtained through Injector. Incoming callbacks for capabilities, messages, subscribe,
 * unsubscribe and media requests are forwarded to the manager, keyed by the device's connectionId.
 * Subscribing registers this object as the manager's transport. For outgoing sends, the manager
 * supplies a MAC address, and this object looks up that device's SmartNotificationsDataHandler in
 * the Gdi registry and sends through it.
 */
package com.garmin.android.gncs

import android.content.Context
import com.garmin.android.ancs.ANCSMessageManager
import com.garmin.android.ancs.DeviceCapability
import com.garmin.android.ancs.IANCSMessageTransport
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.framework.util.inject.Injector
import com.garmin.android.gncs.messages.NotificationServiceSubscriptionMessage
import com.garmin.android.gncs.mms.GNCSMediaRequest
import com.garmin.android.gncs.mms.GNCSMediaResponse
import com.garmin.android.util.GNCSCoreUtil
import com.garmin.gfdi.DeviceInfo

class GfdiAncsMessageTransport(private val appContext: Context, private val deviceInfo: DeviceInfo) : SmartNotificationsDataHandler.Callback,
    IANCSMessageTransport {

    /**
     * Returns null when no handler is registered for that address, in which case both send methods
     * drop the payload without logging.
     */
    private fun getDataHandler(deviceMacAddress: String): SmartNotificationsDataHandler? =
        Gdi.getInstance(appContext).registry.getCapability(
            deviceMacAddress, SmartNotificationsDataHandler::class.java
        )

    override fun onCapabilitiesReceived(deviceCapabilities: List<DeviceCapability>) {
        GNCSCoreUtil.tracelog("GfdiAncsMsgTransport.onCapabilitiesReceived -> calling 'ANCSMessageManager.setDeviceCapabilities'...")
        Injector.singletonOf(ANCSMessageManager::class.java).setDeviceCapabilities(deviceInfo.connectionId, deviceCapabilities)
    }

    /**
     * Manager errors are logged and swallowed, so they never reach the caller of this callback.
     */
    override fun onGncsMessageReceived(payload: ByteArray) {
        try {
            Injector.singletonOf(ANCSMessageManager::class.java).onMessageReceived(payload, deviceInfo.connectionId)
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("GfdiAncsMsgTransport.onGncsMessageReceived", t)
        }
    }

    override fun onNotificationServiceSubscribe(request: NotificationServiceSubscriptionMessage) {
        // Only the listed product numbers get the single capability; every other product
        // subscribes with an empty list. Example: product 4017 gives
        // [MODIFIED_NOTIFICATIONS_AFTER_ADDED].
        val deviceCapabilities = when (deviceInfo.productNumber.toInt()) {
            // these products receive modifications of notifications after they were added
            3851, 4017, 4125 -> listOf(DeviceCapability.MODIFIED_NOTIFICATIONS_AFTER_ADDED)
            else -> emptyList()
        }
        Injector.singletonOf(ANCSMessageManager::class.java).subscribe(deviceInfo.connectionId, deviceCapabilities, this)
    }

    override fun onNotificationServiceUnsubscribe(request: NotificationServiceSubscriptionMessage) {
        Injector.singletonOf(ANCSMessageManager::class.java).unsubscribe(deviceInfo.connectionId)
    }

    /**
     * Returns the manager's response, or null if the manager throws.
     */
    override suspend fun processMediaRequest(request: GNCSMediaRequest): GNCSMediaResponse? {
        GNCSCoreUtil.tracelog("GfdiAncsMsgTransport.onGncsMessageReceived")
        try {
            return Injector.singletonOf(ANCSMessageManager::class.java).processMediaRequest(request, deviceInfo.connectionId)
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("GfdiAncsMsgTransport.onGncsMessageReceived", t)
        }
        return null
    }

    /**
     * Send ANCS or GNCS data source to the connected device.
     */
    override fun sendGncsDataSource(payload: ByteArray, deviceMacAddress: String) {
        getDataHandler(deviceMacAddress)?.run {
            GNCSCoreUtil.tracelog("GfdiAncsMsgTransport.sendGncsDataSource -> device [$deviceMacAddress], payload (${SmartNotificationsUtil.obfuscatePayloadIfNeeded(payload)})")
            sendGncsDataSource(payload)
        }
    }

    /**
     * Send ANCS or GNCS notification source to the connected device.
     */
    override fun sendGncsNotificationSource(payload: ByteArray, deviceMacAddress: String) {
        // Same lookup as the data-source send, but without the trace log.
        getDataHandler(deviceMacAddress)?.sendGncsNotificationSource(payload)
    }
}
