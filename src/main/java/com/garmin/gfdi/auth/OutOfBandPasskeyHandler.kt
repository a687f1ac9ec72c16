/*
 * Answers message 5112, whose payload carries a 16-byte out-of-band passkey, and on dual-Bluetooth
 * devices hands that passkey to the AuthDataProvider for storage. start must run before any
 * message arrives, because it creates the coroutine scope and stores the DeviceInfo that
 * onMessageReceived reads. close cancels that scope.
 */
package com.garmin.gfdi.auth

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.util.launchAndRespond
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class OutOfBandPasskeyHandler(
    private val authDelegate: AuthDataProvider
) : GfdiConnector, MessageReceiver {

    private lateinit var scope: CoroutineScope

    private lateinit var deviceInfo: DeviceInfo

    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        scope = CoroutineScope(CoroutineName("OutOfBandPasskeyHandler"))
        this.deviceInfo = deviceInfo
        messenger.registerReceiver(5112, this)
    }

    override val configuration: Set<MessageReceiver> = emptySet()

    override fun onMessageReceived(
        messageId: Int,
        payload: ByteArray,
        responder: StatusResponder
    ) {
        // Payloads shorter than 16 bytes get LENGTH_ERROR. Longer ones are accepted, but only
        // their first 16 bytes are kept.
        if (payload.size < 16) {
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }
        if (!deviceInfo.isDualBluetoothConnection) {
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(UNSUPPORTED.toByte()))
        } else {
            responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(NOT_REQUIRED.toByte()))
            var deviceMac = deviceInfo.bleMacAddress
            val deviceLinkMac = deviceInfo.btcMacAddress
            if (deviceInfo.connectionId != deviceLinkMac) {
                // Not connected over Classic: store the passkey under the Classic address.
                deviceMac = deviceLinkMac
            }
            // If the chosen address is null, the ACK with NOT_REQUIRED is still requested but
            // nothing is saved.
            if (deviceMac != null) {
                authDelegate.saveOutOfBandPasskey(deviceMac, payload.copyOfRange(0, 16))
            }
        }
    }

    override fun close(connectionId: String) {
        scope.cancel("OutOfBandPasskeyHandler closed")
    }

    companion object {
        /**
         * These are the single-byte ACK payload values: NOT_REQUIRED for dual connections and
         * UNSUPPORTED otherwise.
         */
        const val NOT_REQUIRED = 0
        const val UNSUPPORTED = 1
    }
}
