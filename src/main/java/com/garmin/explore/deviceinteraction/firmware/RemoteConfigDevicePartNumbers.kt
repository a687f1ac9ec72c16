package com.garmin.explore.deviceinteraction.firmware

import com.google.gson.annotations.SerializedName

/**
 * Gson target for the JSON behind FirmwareUpdateAllowList's remote config key.
 */
internal data class RemoteConfigDevicePartNumbers(
   @SerializedName("partNumbers") var partNumbers: List<Int>
)
