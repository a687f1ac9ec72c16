/*
 * Builds the navigation action from the registered-devices screen to the supported-devices screen,
 * packing its two optional arguments into a Bundle under fixed keys. The companion factory is the
 * entry point, because the outer class has a private constructor and only holds the nested
 * directions type.
 */
package ui.devices.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable

class RegisteredDevicesFragmentDirections private constructor() {
  data class RegisteredDevicesToSupportedDevices(
    val deviceFamily: DeviceFamily?,
    val devicesFamilies: DevicesFamilies?
  ) : NavDirections {
    override val actionId: Int = R.id.registered_devices_to_supported_devices

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Bundle writer is chosen by the argument's declared class, not its runtime value, so
        // a null argument is still stored under its key; a class that is neither Parcelable nor
        // Serializable is left out of the Bundle.
        if (Parcelable::class.java.isAssignableFrom(DeviceFamily::class.java)) {
          result.putParcelable("deviceFamily", this.deviceFamily as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceFamily::class.java)) {
          result.putSerializable("deviceFamily", this.deviceFamily as Serializable?)
        }

        if (Parcelable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
          result.putParcelable("devicesFamilies", this.devicesFamilies as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
          result.putSerializable("devicesFamilies", this.devicesFamilies as Serializable?)
        }

        return result
      }
  }

  companion object {
    fun actionRegisteredDevicesToSupportedDevices(deviceFamily: DeviceFamily? = null,
        devicesFamilies: DevicesFamilies? = null): NavDirections =
        RegisteredDevicesToSupportedDevices(deviceFamily, devicesFamilies)
  }
}
