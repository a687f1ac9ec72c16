/*
 * Registers a paired device first with the device-interaction pairing server and then with Garmin
 * Connect, and records success in the cached-devices table so later calls skip it. Both entry
 * points build an ExploreDeviceData and call registerWithGarminConnect only after
 * registerWithPairingServer returns true. The flag is written only when both return true. The two
 * register methods wrap callback-based delegate calls in suspendCoroutine, so the caller suspends
 * until a callback resumes it.
 */
package com.garmin.explore.deviceinteraction

import android.util.Base64
import app.device.UnitId
import app.device.unitIdFromLong
import app.devicehost.ServerDelegate.ServerDeviceData
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.explore.deviceinteraction.pairing.ExploreDeviceData
import logging.Logger2
import kotlin.coroutines.suspendCoroutine

class DeviceInteractionHelper(
  private val deviceDao: GcmCacheDevicesDao,
  private val diPairingServerDelegate: PairingRetrofitServerDelegate
) {

  /**
   * Looks the device up by MAC address. An unknown MAC, a flag that is already set, or a missing
   * stored XML each end the call without any network request.
   */
  suspend fun checkDeviceInteractionRegistration(deviceProfile: DeviceProfile) {
    // Check if the device is already registered with DI
    deviceDao.deviceByMacAddressSuspend(deviceProfile.macAddress)?.let { deviceRecord ->
      // If the DI registration flag is already set, we don't need to continue registering the
      // device
      if (deviceRecord.deviceInteractionRegistered) {
        return
      }

      // This return leaves the whole function, not just the let block, and leaves the flag unset
      // so a later call can retry.
      val garminDeviceXml = deviceRecord.vendorDeviceXml ?: return
      val exploreDeviceData =
        ExploreDeviceData(
          deviceInfoDTO = DeviceInfoDTO(deviceProfile),
          deviceXml = garminDeviceXml,
          rand = deviceRecord.gbleRand,
          ltk = deviceRecord.gbleLongTermKey,
          div = deviceRecord.gbleEdiv
        )
      // Delegate failures arrive as false through the callbacks. Exceptions thrown during the
      // calls are caught and logged here instead of being rethrown.
      try {
        val pairingSuccessful = registerWithPairingServer(exploreDeviceData)

        if (pairingSuccessful) {
          if (registerWithGarminConnect(exploreDeviceData)) {
            deviceDao.markInteractionRegisteredSuspend(UnitId.unitIdFromLong(exploreDeviceData.unitId))
          }
        }
      } catch (e: Exception) {
        Logger2.logException(e, "Failed to register device using device interaction endpoints.")
      }
    }
  }

  /**
   * Registers from server-side device data, using its secretKey as the device XML. Nothing is sent
   * if either value is missing.
   */
  suspend fun registerDeviceToDi(deviceData: ServerDeviceData) {
    val garminDeviceXml = deviceData.secretKey
    val deviceInfo = deviceData.deviceInfo
    if (garminDeviceXml == null || deviceInfo == null) {
      return
    }
    try {
      val pairingSuccessful = registerWithPairingServer(deviceData)
      if (pairingSuccessful) {
        // Built without rand, ltk or div, so those three values are sent as null.
        val exploreDeviceData =
          ExploreDeviceData(
            deviceInfoDTO = deviceInfo,
            deviceXml = garminDeviceXml
          )

        if (registerWithGarminConnect(exploreDeviceData)) {
          deviceDao.markInteractionRegisteredSuspend(UnitId.unitIdFromLong(deviceData.unitId))
        }
      }
    } catch (e: Exception) {
      Logger2.logException(e, "Failed to register device using device interaction endpoints.")
    }
  }

  /**
   * Resumes with true on success or false on failure.
   */
  suspend fun registerWithPairingServer(device: ServerDeviceData): Boolean {
    return suspendCoroutine { continuation ->
      diPairingServerDelegate.sendRequest(device, PairingCallback(continuation))
    }
  }

  suspend fun registerWithGarminConnect(deviceData: ExploreDeviceData): Boolean {
    return suspendCoroutine { continuation ->
      val configuration = deviceData.deviceInfo.configuration
      // Capability flags and keys are sent as Base64 text, and Base64.DEFAULT adds line breaks to
      // that text.
      val configurationBytes = configuration?.capabilityFlags
      val base64Configuration =
        String(Base64.encode(configurationBytes, Base64.DEFAULT), Charsets.UTF_8)
      val base64Rand = deviceData.rand?.let { String(Base64.encode(it, Base64.DEFAULT), Charsets.UTF_8) }
      val base64Ltk = deviceData.ltk?.let { String(Base64.encode(it, Base64.DEFAULT), Charsets.UTF_8) }
      val base64Div = deviceData.div?.let { String(Base64.encode(it, Base64.DEFAULT), Charsets.UTF_8) }
      val isLe: Boolean = deviceData.deviceInfo.let { it.connectionType == 1 } == true

      diPairingServerDelegate.registerDevice(
        deviceData,
        base64Configuration,
        isLe,
        base64Rand,
        base64Ltk,
        base64Div,
        GarminConnectCallback(continuation)
      )
    }
  }

}
