/*
 * Turns firmware update JSON into a FirmwareUpdateModel with Gson and returns null for malformed
 * or empty input.
 */
package com.garmin.explore.deviceinteraction.firmware

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

internal class FirmwareUpdateParser {
   private val gson = Gson()

   fun parse(json: String): FirmwareUpdateModel? {
      return try {
         gson.fromJson(json, FirmwareUpdateModel::class.java)
      } catch (e: JsonSyntaxException) {
         null
      }
   }
}
