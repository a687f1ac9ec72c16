/*
 * Carries device data for a transform, either as ready values or as suspend getters that are run
 * later.
 */
package com.garmin.welnonix.app.transforms.base

import com.garmin.realtimesettings.app.constants.DeviceConnectionStatus

sealed class TransformCustomDataObject {
    data class DeviceValue(
      val deviceName: String,
      val deviceImageUrl: String,
      val deviceConnectionStatus: DeviceConnectionStatus,
      val macAddress: String,
      val deviceCallingAppName: String? = null
    ) : TransformCustomDataObject()
  
    /**
     * Each getter may return null, and the calling-app-name getter defaults to a lambda that
     * yields null. Data-class equality compares these lambdas by reference.
     */
    data class AsyncDeviceData(
      val getDeviceName: suspend () -> String?,
      val getDeviceImage: suspend () -> String?,
      val getDeviceConnectionStatus: suspend () -> DeviceConnectionStatus?,
      val getDeviceMacAddress: suspend () -> String?,
      val getDeviceCallingAppName: suspend () -> String? = { null }
    ) : TransformCustomDataObject()
  
    /**
     * IconInfo is nested here only by name, since it does not extend the sealed class.
     */
    data class IconInfo(
      val iconSet: String?,
      val icon: String?
    )
  }
