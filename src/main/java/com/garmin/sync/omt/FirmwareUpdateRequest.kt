/*
 * Carries the device XML bytes and the delta flag for one firmware update check; equals and
 * hashCode compare the array by content, so two requests holding equal bytes in separate arrays
 * are equal.
 */
package com.garmin.sync.omt

import java.util.Arrays

data class FirmwareUpdateRequest(
   val garminDeviceXml: ByteArray,
   val enableDeltas: Boolean,
) {
   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false
      other as FirmwareUpdateRequest
      if (!garminDeviceXml.contentEquals(other.garminDeviceXml)) return false
      if (enableDeltas != other.enableDeltas) return false
      return true
   }

   override fun hashCode(): Int {
      var result = garminDeviceXml.contentHashCode()
      result = 31 * result + enableDeltas.hashCode()
      return result
   }
}
