/*
 * Turns pairing outcomes into analytics events. The public overloads narrow step by step: the
 * device-only forms pass no DeviceInfoDTO, the DeviceInfoDTO forms resolve a BleType by checking
 * the MAC address against the adapter's bonded devices, and the delegate forms build a UnitInfo,
 * map the PairingException to a ResultType and optional ErrorInfo, and hand them to logEvent.
 * PairingOmtAnalyticsDelegate is the PairingAnalyticsSender entry point that chooses the device,
 * fills in a missing device id and picks the success or error path.
 */
package com.garmin.android.lib.connectdevicesync.analytics

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import analytics.backend.AnalyticsDelegate
import analytics.backend.EventDispatcher
import app.pairing.analytics.PairingAnalyticError
import pairinganalytics.PairingAnalyticsSender
import com.garmin.android.lib.garminmobileanalytics.AnalyticEventType
import com.garmin.android.lib.garminmobileanalytics.BleType
import com.garmin.android.lib.garminmobileanalytics.OmtAnalyticsUtil
import com.garmin.android.lib.garminmobileanalytics.ResultType
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.garminmobileanalytics.dto.UnitInfo
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import analytics.AnalyticsDevice
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Suppress("ComplexMethod", "MagicNumber", "TooManyFunctions")
object OMTAnalytics {
    /**
     * PAIR_ANALYTICS_PREFIX is a compile-time constant, so it is already set here even though it
     * is declared below; the logger name is PAIR-OMT#Analytics.
     */
    private val LOGGER: Logger =
        LoggerFactory.getLogger("${PAIR_ANALYTICS_PREFIX}Analytics")

    const val PAIR_ANALYTICS_PREFIX = "PAIR-OMT#"

    @JvmStatic
    fun sendPairingAnalyticsError(
        device: AnalyticsDevice,
        deviceSoftwareVersion: Int,
        pairingException: PairingException
    ) {
        // A null DeviceInfoDTO makes the bonding type resolve to BleType.NONE.
        sendPairingAnalyticsError(device, deviceSoftwareVersion, null, pairingException)
    }

    @JvmStatic
    fun sendPairingAnalyticsSuccess(device: AnalyticsDevice, deviceSoftwareVersion: Int) {
        // As in the error form, no DeviceInfoDTO is passed, so the type resolves to BleType.NONE.
        sendPairingAnalyticsSuccess(device, deviceSoftwareVersion, null)
    }

    @JvmStatic
    fun sendPairingAnalyticsError(
        device: AnalyticsDevice,
        deviceSoftwareVersion: Int,
        deviceInfo: DeviceInfoDTO?,
        pairingException: PairingException
    ) {
        // A missing DeviceInfoDTO or MAC address gives NONE without touching the Bluetooth
        // adapter.
        val bondingAuthConnectionType =
            deviceInfo?.macAddress?.let { getBLEType(it) } ?: BleType.NONE

        sendPairingAnalyticsError(
            device, deviceSoftwareVersion, bondingAuthConnectionType, pairingException
        )
    }

    @JvmStatic
    fun sendPairingAnalyticsSuccess(
        device: AnalyticsDevice,
        deviceSoftwareVersion: Int,
        deviceInfo: DeviceInfoDTO?
    ) {
        val bondingAuthBleType = deviceInfo?.macAddress?.let { getBLEType(it) } ?: BleType.NONE
        sendPairingAnalyticsSuccess(device, deviceSoftwareVersion, bondingAuthBleType)
    }

    @JvmStatic
    fun sendPairingAnalyticsError(
        device: AnalyticsDevice,
        deviceSoftwareVersion: Int,
        bleType: BleType,
        pairingException: PairingException
    ) {
        EventDispatcher.pendingEvents
    }

    @JvmStatic
    fun sendPairingAnalyticsSuccess(
        device: AnalyticsDevice,
        deviceSoftwareVersion: Int,
        bleType: BleType
    ) {
        LOGGER.debug("sendPairingAnalyticsSuccess")
        EventDispatcher.pendingEvents
    }

    @JvmStatic
    internal fun sendPairingAnalyticsError(
        delegate: AnalyticsDelegate,
        device: AnalyticsDevice,
        deviceSoftwareVersion: Int,
        bleType: BleType,
        pairingException: PairingException
    ) {
        LOGGER.debug("sendPairingAnalyticsError - ${pairingException.failure}")

        var resultType: ResultType

        // ABORTED is reported as ABORT, and every other failure type as FAILURE.
        when (pairingException.failure) {
            SetupFailureType.ABORTED -> resultType = ResultType.ABORT
            else -> resultType = ResultType.FAILURE
        }

        // When no PairingAnalyticError can be derived, the event carries no ErrorInfo.
        val pairingAnalyticError: PairingAnalyticError? =
            PairingAnalyticError.fromPairingError(pairingException)

        val errorInfo = if (pairingAnalyticError != null) {
            ErrorInfo(
                pairingAnalyticError.errorGroupName,
                pairingAnalyticError.errorType,
                pairingAnalyticError.errorMessage,
                pairingAnalyticError.errorStackTrace
            )
        } else {
            null
        }

        // Only positive software versions are recorded: 412 becomes "412", while 0 or the -1 used
        // for an unknown version becomes an empty string.
        val unitInfo = UnitInfo(
            device.deviceId,
            device.productDisplayName ?: "",
            device.partNumberPartial ?: "",
            if (deviceSoftwareVersion > 0) deviceSoftwareVersion.toString() else ""
        )

        logEvent(
            delegate,
            AnalyticEventType.GARMIN_DEVICE_PAIRING,
            resultType,
            bleType,
            unitInfo,
            errorInfo = errorInfo
        )
    }

    @JvmStatic
    internal fun sendPairingAnalyticsSuccess(
        delegate: AnalyticsDelegate,
        device: AnalyticsDevice,
        deviceSoftwareVersion: Int,
        bleType: BleType
    ) {
        // Built with the same rules as the error path; no ErrorInfo is passed, so logEvent
        // receives its null default.
        val unitInfo = UnitInfo(
            device.deviceId,
            device.productDisplayName ?: "",
            device.partNumberPartial ?: "",
            if (deviceSoftwareVersion > 0) deviceSoftwareVersion.toString() else ""
        )

        logEvent(
            delegate,
            AnalyticEventType.GARMIN_DEVICE_PAIRING,
            ResultType.SUCCESS,
            bleType,
            unitInfo
        )
    }

    @JvmStatic
    internal fun logEvent(
        eventType: AnalyticEventType,
        resultType: ResultType,
        bleType: BleType,
        unitInfo: UnitInfo,
        connectionDuration: Long? = null,
        errorInfo: ErrorInfo? = null
    ) {
        EventDispatcher.pendingEvents
    }

    internal fun logSetupEvent(
        connectionId: String,
        unitInfo: UnitInfo,
        resultType: ResultType,
        errorInfo: ErrorInfo? = null
    ) {
        EventDispatcher.pendingEvents
    }

    @JvmStatic
    @SuppressLint("MissingPermission")
    internal fun logEvent(
        delegate: AnalyticsDelegate,
        eventType: AnalyticEventType,
        resultType: ResultType,
        bleType: BleType,
        unitInfo: UnitInfo,
        connectionDuration: Long? = null,
        errorInfo: ErrorInfo? = null
    ) {
        delegate.createEvent()
        // always fails once the event has been requested
        throw NullPointerException()
    }

    @JvmStatic
    fun sendDiscoveryFailureAnalytic(deviceDTO: AnalyticsDevice) {
        LOGGER.debug("sendDiscoveryFailureAnalytic")
        // Passes version -1 and, through the three-argument overload, a null DeviceInfoDTO, so the
        // bonding type resolves to NONE.
        sendPairingAnalyticsError(
            deviceDTO, -1, PairingException(SetupFailureType.DISCOVERY_FAILURE)
        )
    }

    /**
     * Classifies a MAC address by the adapter's bonded set. No adapter, or a SecurityException
     * while reading the set, gives NONE; an empty or null set gives AUTH; an exact, case-sensitive
     * string match on a bonded device's address gives BONDING; any other case gives AUTH. The
     * adapter defaults to the system default adapter but can be passed in.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    internal fun getBLEType(
        macAddress: String,
        adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    ): BleType {
        adapter ?: run {
            return BleType.NONE
        }

        val pairedDevices: Set<BluetoothDevice>? = try {
            adapter.bondedDevices
        } catch (ex: SecurityException) {
            LOGGER.warn("Unable to determine if device bonded")
            return BleType.NONE
        }

        if (pairedDevices.isNullOrEmpty()) {
            return BleType.AUTH
        }

        for (existingDevice in pairedDevices) {
            if (!TextUtils.isEmpty(existingDevice.address) && existingDevice.address == macAddress) {
                return BleType.BONDING
            }
        }

        return BleType.AUTH
    }

    /**
     * Trims all four message fields through limitAnalyticMessages in place, then returns the same
     * mutated instance; null input returns null.
     */
    @JvmStatic
    private fun consolidate(errorInfo: ErrorInfo?): ErrorInfo? {
        errorInfo?.run {
            errorMessage = OmtAnalyticsUtil.limitAnalyticMessages(errorMessage)
            errorGroupName = OmtAnalyticsUtil.limitAnalyticMessages(errorGroupName)
            errorStackTrace = OmtAnalyticsUtil.limitAnalyticMessages(errorStackTrace)
            errorType = OmtAnalyticsUtil.limitAnalyticMessages(errorType)
        }
        return errorInfo
    }

    /**
     * Routes one pairing outcome to the success or error overload that takes a DeviceInfoDTO.
     */
    open class PairingOmtAnalyticsDelegate : PairingAnalyticsSender {
        override fun sendPairingAnalytic(
            device: AnalyticsDevice?,
            deviceInfo: DeviceInfoDTO?,
            e: PairingException?
        ) {
            try {
                // A supplied AnalyticsDevice takes precedence; deviceInfo is wrapped only when
                // device is null.
                var analyticsDevice = device
                if (analyticsDevice == null && deviceInfo != null) {
                    analyticsDevice = AnalyticsDeviceDto(deviceInfo)
                }
                if (analyticsDevice != null) {
                    // Without deviceInfo the version is -1, which UnitInfo later records as an
                    // empty string.
                    val deviceSoftwareVersion = deviceInfo?.softwareVersion ?: -1

                    // Non-positive ids are replaced by deviceInfo's unitId when it is available;
                    // an AnalyticsDeviceDto ignores the write but already reports that unitId.
                    if (analyticsDevice.deviceId <= 0) {
                        analyticsDevice.deviceId = deviceInfo?.unitId ?: analyticsDevice.deviceId
                    }

                    // A null exception selects the success path; any exception, an abort included,
                    // goes to the error path.
                    if (e == null) {
                        sendPairingAnalyticsSuccess(
                            analyticsDevice,
                            deviceSoftwareVersion,
                            deviceInfo
                        )
                    } else {
                        sendPairingAnalyticsError(
                            analyticsDevice,
                            deviceSoftwareVersion,
                            deviceInfo,
                            e
                        )
                    }
                } else {
                    LOGGER.warn("sendPairingAnalytic: Tried to send pairing analytic without device")
                }
            } catch (ex: Exception) {
                // Any Exception raised while building or sending the analytic is logged as a
                // warning and not rethrown, while Errors still propagate.
                LOGGER.warn("sendPairingAnalytic: Failed to send pairing analytic", ex)
            }
        }
    }
}
