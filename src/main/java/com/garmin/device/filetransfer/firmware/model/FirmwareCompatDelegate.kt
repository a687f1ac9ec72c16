/*
 * Lists what a host supplies for firmware updates: an HTTP client factory, a client name, the
 * known devices and the core transfer configuration. Its suspend hooks decide whether classic
 * connections and firmware transfers are allowed, and report when an update check starts, finishes
 * with the device XML and its update lists, or fails with an exception. The host also stores and
 * answers a per-device choice of whether to use cached device XML.
 */
package com.garmin.device.filetransfer.firmware.model

import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.firmware.util.DeviceXml
import com.garmin.gfdi.DeviceInfo
import com.garmin.sync.omt.FirmwareUpdate
import firmware.FirmwareTransferHelper2

interface FirmwareCompatDelegate {
    val httpClientFactory: HttpClientFactory
    val omtClientName: String
    val devices: Collection<DeviceInfo>
    val coreTransferConfig: CoreTransferConfiguration

    suspend fun sendSyncRequestOverClassicConnection(deviceInfo: DeviceInfo): Boolean
    suspend fun clientHandlesClassicConnection(deviceInfo: DeviceInfo): Boolean
    suspend fun allowFirmwareUpdateTransfer(deviceInfo: DeviceInfo): Boolean
    fun onTransferHelperInitialized(transferHelper: FirmwareTransferHelper2)
    suspend fun onFirmwareUpdateCheckStarted(deviceInfo: DeviceInfo)
    suspend fun onFirmwareUpdateCheckFinished(
        deviceInfo: DeviceInfo,
        deviceXml: DeviceXml,
        firmwareUpdates: List<FirmwareUpdate>,
        toTransfer: List<FirmwareUpdate>
    )
    suspend fun onFirmwareUpdateCheckFailed(device: DeviceInfo, e: Throwable)
    suspend fun setCachedDeviceXmlPreference(deviceInfo: DeviceInfo, useCached: Boolean)
    suspend fun useCachedDeviceXml(deviceInfo: DeviceInfo): Boolean
}
