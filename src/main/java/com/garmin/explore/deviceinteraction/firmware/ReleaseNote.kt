package com.garmin.explore.deviceinteraction.firmware

import com.google.gson.annotations.SerializedName

/**
 * Example: "  • Fixed pairing" becomes "Fixed pairing"; only leading characters are stripped.
 */
data class ReleaseNote(
   @SerializedName("version") val version: String,
   @SerializedName("changeLog") val changeLog: List<String>
) {
   // Each entry without its leading whitespace, bullets and dashes.
   val cleanedChangeLog: List<String>
      get() = changeLog.map { it.dropWhile { char -> char.isWhitespace() || char == '•' || char == '-' } }
}
