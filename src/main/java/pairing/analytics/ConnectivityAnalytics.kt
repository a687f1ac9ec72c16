/*
 * Turns device connection, connection failure and disconnection callbacks into handshake and
 * disconnect analytics events. A successful connection records the device details under its MAC
 * address and reports success. Later failures and disconnections look those details up, and are
 * dropped for MAC addresses that were not recorded on connect. All three paths end in
 * sendConnectivityEvent, which picks a Bluetooth type from the connection type and the
 * bleDetectionEnabled flag, and skips the event when no type applies.
 */
package pairing.analytics

import android.bluetooth.BluetoothAdapter
import app.devicehost.PairingCallback
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.android.deviceinterface.connection.ConnectionFailureEvent
import com.garmin.android.deviceinterface.connection.DisconnectionEvent
import com.garmin.android.lib.connectdevicesync.analytics.OMTAnalytics
import com.garmin.android.lib.garminmobileanalytics.AnalyticEventType
import com.garmin.android.lib.garminmobileanalytics.BleType
import com.garmin.android.lib.garminmobileanalytics.ResultType
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.garminmobileanalytics.dto.UnitInfo
import com.garmin.device.pairing.devices.DeviceInfoDTO
import java.util.concurrent.ConcurrentHashMap
import org.slf4j.LoggerFactory

class ConnectivityAnalytics(
    val bleDetectionEnabled: Boolean,
    val suppressTimeouts: Boolean,
) : PairingCallback {

    companion object {
        private val logger = LoggerFactory.getLogger("PAIR-OMT#ConnectivityAnalytics")
    }

    /**
     * Concurrent map keyed by MAC address; a reconnect replaces the earlier entry, so failures and
     * disconnects use the newest details.
     */
    private val dtoByMacAddress = ConcurrentHashMap<String, DeviceInfoDTO>()

    override fun onDeviceConnected(details: ConnectionEvent) {
        val dto = DeviceInfoDTO(details.profile)
        dtoByMacAddress[details.profile.macAddress] = dto
        sendConnectivityEvent(dto, AnalyticEventType.GARMIN_DEVICE_HANDSHAKE, ResultType.SUCCESS)
    }

    override fun onDeviceConnectingFailure(details: ConnectionFailureEvent) {
        val dto = dtoByMacAddress[details.macAddress] ?: return

        val resultType: ResultType
        // A timeout is reported as ABORT, or not at all when suppressTimeouts is set; any other
        // failure is reported as FAILURE.
        if (details.isConnectionTimeout()) {
            if (suppressTimeouts) {
                return
            }

            resultType = ResultType.ABORT
        } else {
            resultType = ResultType.FAILURE
        }

        val errorInfo = ErrorInfo(details.failureCode.name, details.failureCode.name, "", "")

        sendConnectivityEvent(dto, AnalyticEventType.GARMIN_DEVICE_HANDSHAKE, resultType, errorInfo)
    }

    override fun onDeviceDisconnected(details: DisconnectionEvent) {
        val dto = dtoByMacAddress[details.profile.macAddress] ?: return

        // Only disconnect events carry a duration, taken from the disconnection event.
        sendConnectivityEvent(dto, AnalyticEventType.GARMIN_DEVICE_DISCONNECT, ResultType.SUCCESS, errorInfo = null, durationMillis = details.connectionDurationMillis)
    }

    fun sendConnectivityEvent(
        dto: DeviceInfoDTO,
        eventType: AnalyticEventType,
        resultType: ResultType,
        errorInfo: ErrorInfo? = null,
        durationMillis: Long? = null,
    ) {
        // Without a default Bluetooth adapter, no event is sent.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return

        // The start value decides the non-type-1 cases. With detection off, connectionType 2
        // without dual Bluetooth is sent as NONE. With detection on, the value stays null and the
        // event is dropped. connectionType 1 always gets the detected type instead.
        var bleType: BleType? = if (bleDetectionEnabled) null else BleType.NONE

        if (1 == dto.connectionType) {
            bleType = OMTAnalytics.getBLEType(dto.macAddress, bluetoothAdapter)
        } else if (
            2 == dto.connectionType &&
            dto.isDualBluetoothConnection
        ) {
            // Dual Bluetooth connections are not reported.
            bleType = null
        }

        bleType ?: return

        val unitInfo =
            UnitInfo(
                dto.unitId,
                dto.deviceName.orEmpty(),
                dto.productNumber.toString(),
                dto.softwareVersion.toString(),
            )

        logger.debug("Sending Connectivity Analytics for event : $eventType with resultType: $resultType for macAddress: ${dto.macAddress}, error: ${errorInfo?.errorType}")

        OMTAnalytics.logEvent(eventType, resultType, bleType, unitInfo, durationMillis, errorInfo)
    }
}
