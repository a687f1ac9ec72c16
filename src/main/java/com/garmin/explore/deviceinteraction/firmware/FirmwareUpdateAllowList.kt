/*
 * Decides whether a device may get firmware updates by matching its part numbers against an allow
 * list read from the Firebase Remote Config key allowed_firmware_update_devices. The list starts
 * empty, so applyUpdates returns false until reset has loaded it.
 */
package com.garmin.explore.deviceinteraction.firmware

import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

internal class FirmwareUpdateAllowList : EphemerisStateStore {
   private val gson = Gson()
   private var allowedPartNumbers = emptyList<Int>()

   override fun applyUpdates(devicePartNumbers: List<Int>): Boolean {
      // True if any one part number matches; for example, [1000, 4201] gives true against the
      // defaults.
      return devicePartNumbers.any { allowedPartNumbers.contains(it) }
   }

   override fun reset() {
      allowedPartNumbers = loadPartNumbers()
   }

   // Reads the allowed part numbers from remote config, falling back to the defaults.
   private fun loadPartNumbers(): List<Int> {
      return try {
         val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
         val partNumbersJson = firebaseRemoteConfig.getString("allowed_firmware_update_devices")
         val devicePartNumbersConfig = gson.fromJson(partNumbersJson, RemoteConfigDevicePartNumbers::class.java)
         // A blank config string makes Gson return null, and this falls through to the defaults.
         devicePartNumbersConfig?.partNumbers?.toList() ?: DEFAULT_PART_NUMBERS
      } catch (e: Exception) {
         DEFAULT_PART_NUMBERS
      }
   }

   companion object {
      private val DEFAULT_PART_NUMBERS = listOf(4336, 4201, 4362)
   }
}
