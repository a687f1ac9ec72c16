/*
 * Builds the navigation actions the devices screen can take. Each nested data class pairs a fixed
 * action id with that action's arguments, and its arguments getter packs them into a new Bundle
 * each time it is read. The companion functions return each action typed as NavDirections, so
 * callers can pass it straight to a NavController. Actions with no arguments use
 * ActionOnlyNavDirections, whose bundle is empty.
 */
package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.devices.pairing.DeviceFamily
import ui.devices.pairing.DevicesFamilies

/**
 * The private constructor stops the class from being instantiated, so only its nested types and
 * companion functions are used.
 */
abstract class DevicesFragmentDirections private constructor() {

  data class ActionDevicesToLiveTrack(
    val DeviceUnitId: Long,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_liveTrack

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key keeps the capital D of the property name, so the receiving screen must read
        // "DeviceUnitId", unlike the lowercase "deviceUnitId" key used by the SOS actions.
        result.putLong("DeviceUnitId", this.DeviceUnitId)
        return result
      }
  }

  data class ActionDevicesToPairHhPrompt(
    val hasLteDevice: Boolean,
    val supportedDevices: DevicesFamilies?,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_pair_hh_prompt

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The class check picks how supportedDevices is stored: putParcelable if DevicesFamilies
        // implements Parcelable, otherwise putSerializable if it is Serializable. If it is
        // neither, no supportedDevices key is written at all. A null value is stored as null under
        // the chosen key.
        if (Parcelable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
          result.putParcelable("supportedDevices", this.supportedDevices as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
          result.putSerializable("supportedDevices", this.supportedDevices as Serializable?)
        }
        // The key is snake_case "has_lte_device" rather than the property name, so a reader
        // looking up "hasLteDevice" finds nothing.
        result.putBoolean("has_lte_device", this.hasLteDevice)
        return result
      }
  }

  data class ActionDevicesToSos(
    val deviceUnitId: Long,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_sos

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("deviceUnitId", this.deviceUnitId)
        return result
      }
  }

  data class ActionDevicesToSosMessageThread(
    val deviceUnitId: Long,
    val isHistory: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_sos_message_thread

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("deviceUnitId", this.deviceUnitId)
        // isHistory is always written, so the destination gets false when the caller keeps the
        // default.
        result.putBoolean("isHistory", this.isHistory)
        return result
      }
  }

  data class ActionDevicesToSupportedDevices(
    val deviceFamily: DeviceFamily? = null,
    val devicesFamilies: DevicesFamilies? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_supported_devices

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceFamily::class.java)) {
          result.putParcelable("deviceFamily", this.deviceFamily as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceFamily::class.java)) {
          result.putSerializable("deviceFamily", this.deviceFamily as Serializable?)
        }
        // The same Parcelable-then-Serializable check runs separately for each argument, so with
        // both arguments left at their null defaults, each key that passes its check maps to null.
        if (Parcelable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
          result.putParcelable("devicesFamilies", this.devicesFamilies as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
          result.putSerializable("devicesFamilies", this.devicesFamilies as Serializable?)
        }
        return result
      }
  }

  companion object {
    fun actionDevicesToLiveTrack(DeviceUnitId: Long): NavDirections =
      ActionDevicesToLiveTrack(DeviceUnitId)

    fun actionDevicesToPairHhPrompt(hasLteDevice: Boolean, supportedDevices: DevicesFamilies?):
        NavDirections = ActionDevicesToPairHhPrompt(hasLteDevice, supportedDevices)

    fun actionDevicesToSos(deviceUnitId: Long): NavDirections = ActionDevicesToSos(deviceUnitId)

    fun actionDevicesToSosMessageThread(deviceUnitId: Long, isHistory: Boolean = false):
        NavDirections = ActionDevicesToSosMessageThread(deviceUnitId, isHistory)

    fun actionDevicesToSupportedDevices(deviceFamily: DeviceFamily? = null, devicesFamilies:
        DevicesFamilies? = null): NavDirections = ActionDevicesToSupportedDevices(deviceFamily,
        devicesFamilies)

    fun actionDevicesToUnsupportedDevices(): NavDirections =
      ActionOnlyNavDirections(R.id.action_devices_to_unsupported_devices)

    fun actionDevicesToWeather(): NavDirections =
      ActionOnlyNavDirections(R.id.action_devices_to_weather)
  }
}
