/*
 * Builds the navigation action from the software update screen to Wi-Fi setup, carrying the
 * device's unit id and name as arguments.
 */
package ui.devices.softwareupdates

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

/**
 * The private constructor leaves the static create function as the only way to obtain the action.
 */
abstract class SoftwareUpdateFragmentDirections private constructor() {
  companion object {
    @JvmStatic
    fun create(deviceUnitId: Long, deviceName: String): NavDirections =
        ActionSoftwareUpdateToWiFiSetup(deviceUnitId, deviceName)
  }

  private data class ActionSoftwareUpdateToWiFiSetup(
    val deviceUnitId: Long,
    val deviceName: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_softwareUpdate_to_wiFiSetup

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These key strings are the contract with the destination that reads the arguments, so
        // both sides must use the same names.
        result.putLong("deviceUnitId", this.deviceUnitId)
        result.putString("deviceName", this.deviceName)
        return result
      }
  }
}
