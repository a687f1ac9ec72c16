/*
 * Runs Wi-Fi setup exchanges with a device identified by a UnitId, sending each request through
 * the GenericSyncMessageHandler. For scans and connection checks, a request stores a fresh
 * NotificationChannel in the shared channel field, sends the device message, and waits for the
 * event that handleNotification forwards into that channel. The field is cleared after the wait,
 * so notifications arriving while nothing waits are dropped. A wait that gets no suitable event
 * within 20 seconds falls back to a plain request. Every request method runs on
 * Dispatchers.Main.immediate; handleNotification does not switch dispatcher.
 */
package com.garmin.explore.deviceinteraction.wifi

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.devicedefs.smart.WifiSetupModel.ConnectionStatus
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.genericsync.extractError
import app.device.UnitId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint
import app.model.WifiSetupAgent
import app.model.WifiSetupMessage

class WiFiSetupManagerImpl(
    private val smartProtobufSender: GenericSyncMessageHandler
) : WifiSetupRemoteService {

    /**
     * Non-null only while a scan or verification is waiting. It is created before the device
     * message is sent, so a prompt notification already finds a channel to send into.
     */
    private var channel: NotificationChannel? = null

    override suspend fun updateAccessPointWithResult(
        unitId: UnitId,
        accessPoint: StoredAccessPoint,
        wifiSetupAgent: WifiSetupAgent
    ) = withContext(Dispatchers.Main.immediate) {
        when (val response = smartProtobufSender.handleUpdateAccessPointRequest(
            unitId,
            WifiSetupMessage.UpdateAccessPointRequest(wifiSetupAgent)
        ).extractError<WifiSetupMessage.UpdateAccessPointResponse>()) {
            else -> {
                // Null when the response is null or no stored access point matches the SSID, which
                // leads to the verification path below.
                val status =
                    response?.wifiSetupDevice?.storedAccessPoints?.find {
                        // SSIDs match ignoring case, so "Home" matches "HOME"; the first match
                        // wins.
                        it.ssid.equals(accessPoint.ssid, true)
                    }
                // Without a known connection status, fall back to verifying the connection
                if (status?.connectionStatus != null && status.connectionStatus
                    != ConnectionStatus.Unknown
                ) {
                    status
                } else {
                    verifyConnectionWithResult(unitId, accessPoint)
                }
            }
        }
    }

    override suspend fun sendGetStoredAccessPointsRequest(
        unitId: UnitId
    ): WifiSetupMessage.StoredAccessPointResponse? = withContext(Dispatchers.Main.immediate) {
        smartProtobufSender.handleStoredAccessPointRequest(
            unitId,
            WifiSetupMessage.StoredAccessPointRequest
        ).extractError<WifiSetupMessage.StoredAccessPointResponse>()
    }

    override suspend fun verifyConnectionWithResult(
        unitId: UnitId,
        accessPoint: StoredAccessPoint
    ): StoredAccessPoint? = withContext(Dispatchers.Main.immediate) {
        // Replaces any channel still held by an earlier wait.
        channel = NotificationChannel()
        smartProtobufSender.handleVerifyConnectionNotification(
            unitId,
            WifiSetupMessage.VerifyConnectionNotification(createWifiSetupAgent(accessPoint))
        )
        // The 20-second timeout in await surfaces here as TimeoutCancellationException and becomes
        // a null result.
        val result = try {
            channel?.await()
        } catch (e: TimeoutCancellationException) {
            null
        }
        // Cleared before any fallback, so later notifications no longer reach this wait.
        channel = null
        // A scan-result event or no event within the wait gives a null device here, which leads to
        // the explicit verification request.
        val response = result?.let { it as? WifiEvent.AccessPointResultEvent }?.device
        if (response != null) {
            // Yields null when the device lists no stored access points or none matches the SSID;
            // no further request is made in that case.
            response.storedAccessPoints?.find {
                it.ssid.equals(accessPoint.ssid, true)
            }
        } else {
            sendVerifyConnectionRequest(unitId, accessPoint)
        }
    }

    override suspend fun forgetAccessPoint(
        unitId: UnitId,
        wifiSetupAgent: WifiSetupAgent
    ): Boolean = withContext(Dispatchers.Main.immediate) {
        // Returns true exactly when extractError yields a non-null response.
        smartProtobufSender.handleUpdateAccessPointRequest(
            unitId,
            WifiSetupMessage.UpdateAccessPointRequest(wifiSetupAgent)
        ).extractError<WifiSetupMessage.UpdateAccessPointResponse>() != null
    }

    override suspend fun handleNotification(unitId: UnitId, message: WifiSetupMessage) {
        when (message) {
            is WifiSetupMessage.AccessPointScanCompleteNotification -> {
                val accessPoints = message.wifiSetupDevice.scannedAccessPoints
                // With a rendezvous channel, this send suspends until the waiting await receives
                // the event.
                channel?.send(WifiEvent.ScanResultsEvent(accessPoints))
            }

            is WifiSetupMessage.ConnectionVerificationStatusNotification -> {
                // A scan wait also receives this event, but its cast to ScanResultsEvent turns it
                // into null and triggers the stored-list fallback.
                channel?.send(WifiEvent.AccessPointResultEvent(message.wifiSetupDevice))
            }

            // Requests and responses are no notifications a request waits for.
            else -> Unit
        }
    }

    override suspend fun startWiFiScanWithResult(
        unitId: UnitId
    ): List<ScannedAccessPoint>? = withContext(Dispatchers.Main.immediate) {
        channel = NotificationChannel()
        smartProtobufSender.handleAccessPointScanRequest(unitId, WifiSetupMessage.AccessPointScanRequest)
        // A timeout or an event of the wrong type both end up as null here.
        val accessPoints = (try {
            channel?.await()
        } catch (e: TimeoutCancellationException) {
            null
        }) as? WifiEvent.ScanResultsEvent
        channel = null
        // Without scan results, fall back to the access points stored on the device
        if (accessPoints?.accessPoints != null) {
            accessPoints.accessPoints
        } else {
            // Fallback reads the scannedAccessPoints field of the stored-access-point response.
            sendGetStoredAccessPointsRequest(unitId)?.wifiSetupDevice?.scannedAccessPoints
        }
    }

    private suspend fun sendVerifyConnectionRequest(
        unitId: UnitId,
        accessPoint: StoredAccessPoint
    ): StoredAccessPoint? = withContext(Dispatchers.Main.immediate) {
        smartProtobufSender.handleWifiDisconnectRequest(unitId, WifiSetupMessage.WifiDisconnectRequest)
            .extractError<WifiSetupMessage>()
        null
    }

    /**
     * Wraps only the given access point. The environment comes from the active account, and null
     * is passed to the mapper when no account is signed in.
     */
    private fun createWifiSetupAgent(accessPoint: StoredAccessPoint) = WifiSetupAgent(
        null,
        listOf(accessPoint),
        null,
        WifiSetupEnvironmentMapper.mapGcsLocation(
            AuthenticationHelper.getActiveAccount()?.environment
        )
    )

    /**
     * Hands a [WifiEvent] from [handleNotification] to the request waiting in [await].
     */
    class NotificationChannel(
        private val channel: Channel<WifiEvent> = Channel(Channel.RENDEZVOUS)
    ) {

        // Suspends until a receiver takes the event, because the default channel has no buffer.
        suspend fun send(
            event: WifiEvent
        ) {
            channel.send(event)
        }

        // Waits at most 20000 ms, that is 20 seconds, then withTimeout throws
        // TimeoutCancellationException for the caller to catch.
        suspend fun await(): WifiEvent = withTimeout(20000L) {
            channel.receive()
        }
    }
}
