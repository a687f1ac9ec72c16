/*
 * Runs the GFDI handshake over a BLE device's read and write characteristics and tears it down on
 * disconnect. initialize registers or reuses a DeviceManager, then starts startCommunication in
 * its own coroutine scope. startCommunication opens the characteristics as streams, turns on
 * notifications with retries and builds a GfdiDevice over the streams. Failures are reported
 * through HandshakeBroadcaster. Success hands the device to the DeviceManager and broadcasts
 * completion. onDeviceDisconnect cancels that coroutine scope, terminates the manager and
 * unregisters the device, and Creator builds subscribers for a fixed set of service and
 * characteristic UUIDs.
 */
package com.garmin.android.gfdi.framework

import android.content.Context
import app.ble.BleDevice
import app.ble.io.BleCharacteristicInputStream
import com.garmin.android.deviceinterface.ConnectedDeviceRegistry
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.android.deviceinterface.HandshakeBroadcaster
import com.garmin.android.deviceinterface.connection.ConnectionManager
import com.garmin.android.deviceinterface.connection.ble.BleSubscriber
import com.garmin.android.deviceinterface.utils.Tag
import com.garmin.android.multilink.MultiLinkConnection
import com.garmin.device.ble.BleCommunicationException
import com.garmin.gfdi.GfdiDevice
import com.garmin.gfdi.RetryPolicy
import com.garmin.gfdi.auth.GarminAuthNotAllowedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

open class GfdiServiceSubscriber(
    context: Context,
    private val gatt: BleDevice,
    private val service: UUID,
    private val readChar: UUID,
    private val writeChar: UUID,
) : BleSubscriber {

    /**
     * If this is set before initialize, it is reused instead of registering a new one.
     * onDeviceDisconnect clears it, and startCommunication only attaches the GfdiDevice while it
     * is non-null.
     */
    var deviceManager: DeviceManager? = null

    val context: Context = context.applicationContext
    val logger: Logger = LoggerFactory.getLogger(Tag.create("GDI#", "GfdiSubscriber", this, gatt.macAddress))
    /**
     * Cancelled in onDeviceDisconnect, which stops any startCommunication still in progress.
     */
    private val coroutineScope = CoroutineScope(CoroutineName("GfdiServiceSubscriber"))

    /** This flag allows to use the GuidMismatch checking */
    var guidMismatchCheck = GfdiDevice.GuidMismatchCheck.NOTIFY_MISMATCH

    /**
     * The service and characteristic arguments are ignored in favour of the constructor's UUIDs.
     * Returning true only means the handshake was started; its outcome is reported later through
     * HandshakeBroadcaster.
     */
    override fun initialize(service: UUID, characteristics: Array<UUID>): Boolean {
        val deviceId = gatt.macAddress
        val dm =
            deviceManager ?: DeviceManager.register(
                context,
                deviceId,
                1,
            )
        dm.setGenericCapability(BleDevice::class.java, gatt)
        deviceManager = dm

        coroutineScope.launch {
            supervisorScope {
                startCommunication(deviceId)
            }
        }

        return true
    }

    open suspend fun startCommunication(macAddress: String) {
        // Open the channel
        val packetIo: InputStream
        val packetO: OutputStream
        try {
            packetIo = gatt.characteristicAsInputStream(service, readChar)
            packetO = gatt.characteristicAsOutputStream(service, writeChar)

            (packetIo as? BleCharacteristicInputStream)?.tryStartMeasuring(gatt.maxWriteLength)
        } catch (e: Throwable) {
            logger.error("Failed to open characteristics", e)
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, e.message)
            return
        }

        // Enable the notifications
        try {
            toggleNotifications(ENABLE_NOTIFICATION_RETRIES, true)
        } catch (e: Throwable) {
            // A gattStatus of Int.MIN_VALUE, or any non-BLE exception, is treated as a disconnect.
            // Only a trace line is logged and no handshake failure is broadcast.
            if (e !is BleCommunicationException || e.gattStatus == Int.MIN_VALUE) {
                logger.trace("Device disconnected before notifications were enabled.")
            } else {
                HandshakeBroadcaster.notifyHandshakeFailure(macAddress, e.message)
            }
            return
        }

        // Stop the handshake timer
        HandshakeBroadcaster.stopHandshakeTimer(macAddress)

        // Get the host configuration details
        val config = Gdi.getInstance(context).hostConfiguration
        // Notifications are already on and the handshake timer has already been stopped, so this
        // path must broadcast the failure itself.
        if (config == null) {
            logger.error("No HostConfiguration has been set")
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, "No HostConfiguration has been set")
            return
        }

        try {
            // A reliable multi-link connection receives with no retries; every other connection
            // uses the default receive policy.
            val retryPolicy = if (gatt is MultiLinkConnection && gatt.isReliable()) {
                RetryPolicy.noRetryPolicy
            } else {
                RetryPolicy.defaultPolicy
            }
            val device = GfdiDevice.openStreams(
                packetIo,
                packetO,
                macAddress,
                config,
                check = guidMismatchCheck,
                receiveRetryPolicy = retryPolicy,
            )

            // The && short-circuits, so stopMeasuring is only called on a
            // BleCharacteristicInputStream.
            if (packetIo is BleCharacteristicInputStream && packetIo.stopMeasuring()) {
                (Gdi.getInstance().connectionManager as? ConnectionManager)
                    ?.resetConnectionMtu(
                        gatt.macAddress,
                        true,
                    )
            }

            // This companion flag is read on each startCommunication, so changing it only affects
            // handshakes that start afterwards.
            if (ENABLE_NO_RESPONSE_WATCHDOG) {
                device.addResetListener { onResetNeeded() }
            }

            // If a disconnect cleared deviceManager in the meantime, the device is not attached
            // and no completion is broadcast.
            deviceManager?.let { dm ->
                dm.setGfdiDevice(device)
                dm.profile?.let { profile ->
                    HandshakeBroadcaster.notifyHandshakeCompleted(profile)
                }
            }
        } catch (e: GarminAuthNotAllowedException) {
            logger.warn("Device started Garmin Auth while bonded. Attempting to reset connection")
            restartConnection(macAddress)
        } catch (e: CancellationException) {
            // Rethrown so that cancellation from onDeviceDisconnect is not caught below and
            // reported as a handshake failure.
            throw e
        } catch (e: Throwable) {
            logger.error("Failed to create GfdiDevice", e)
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, "Failed to create GfdiDevice")
        }
    }

    private fun onResetNeeded() {
        // Called by the GfdiWatchdog; restart the connection
        logger.warn("GfdiWatchdog Reset Attempt on ${gatt.macAddress}")
        // Goes through the connection manager rather than the local restartConnection.
        Gdi.getInstance().connectionManager.restartConnection(gatt.macAddress)
    }

    /**
     * restartConnection and startCommunication call each other, so each repeat of
     * GarminAuthNotAllowedException triggers another disable-then-start round.
     */
    suspend fun restartConnection(macAddress: String) {
        try {
            // On retry, need to unsubscribe notifications first.
            toggleNotifications(ENABLE_NOTIFICATION_RETRIES, false)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.error("Failed to disable notifications on retry", e)
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, "Failed to disable notifications on retry")
            return
        }
        startCommunication(macAddress)
    }

    @Throws(BleCommunicationException::class)
    suspend fun toggleNotifications(retries: Int, enabled: Boolean) {
        val enableToDisableStr = if (enabled) "enabled" else "disabled"
        val toggleToStr = if (enabled) "on" else "off"
        // With retries = 3, attempts run for i = 3, 2, 1. A failure at i = 3 or 2 tries again,
        // while a failure at i = 1 is rethrown. A gattStatus of Int.MIN_VALUE is rethrown at once.
        // If retries is 0 or less, the loop never runs and the method returns without touching
        // notifications or throwing.
        for (i in retries downTo 1) {
            logger.trace("Turning $toggleToStr notifications. Remaining retries: ${i - 1}")
            // A fresh request is issued on each attempt; an earlier failed future is not reused.
            val future = gatt.setCharacteristicNotification(service, readChar, enabled)
            try {
                future.await()
                logger.debug("Notification successfully $enableToDisableStr")
                return
            } catch (e: BleCommunicationException) {
                logger.trace("Caught exception turning $toggleToStr notifications", e)
                if (i - 1 == 0 || e.gattStatus == Int.MIN_VALUE) {
                    throw e
                }
            }
        }
    }

    override fun onDeviceDisconnect() {
        // Cancelled first, so an in-flight handshake stops before its manager is terminated.
        coroutineScope.cancel("GfdiServiceSubscriber closed")
        // Reading the field into a local and nulling it makes a second disconnect call skip
        // terminate and unregister.
        val deviceManager = deviceManager
        this.deviceManager = null
        if (deviceManager != null) {
            deviceManager.terminate()
            (Gdi.getInstance(context).registry as ConnectedDeviceRegistry).unregisterRemoteDeviceProxy(gatt.macAddress)
        }
    }

    /**
     * The subscriber is started straight away, not deferred until after the handshake.
     */
    override fun delayStartUntilAfterHandshake() = false

    class Creator(
        private val service: UUID,
        private val readChar: UUID,
        private val writeChar: UUID,
    ) : BleSubscriber.Creator {
        /**
         * The configuration is not used; only the UUIDs held by the Creator are passed on.
         */
        override fun create(context: Context, configuration: GdiClientConfiguration, gatt: BleDevice):
            BleSubscriber =
            GfdiServiceSubscriber(context, gatt, service, readChar, writeChar)
    }

    companion object {
        /**
         * This is the total number of attempts, not extra attempts after the first.
         */
        private const val ENABLE_NOTIFICATION_RETRIES = 3

        var ENABLE_NO_RESPONSE_WATCHDOG = true
    }
}
