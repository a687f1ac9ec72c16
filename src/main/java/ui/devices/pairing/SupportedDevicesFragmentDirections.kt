package ui.devices.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R.id as ViewIds
import java.io.Serializable

class SupportedDevicesFragmentDirections private constructor() {
    data class ActionDeviceCategoriesToDeviceList(val deviceFamily: DeviceFamily?,
        val devicesFamilies: DevicesFamilies?) : NavDirections {
        override val actionId: Int = ViewIds.action_device_categories_to_device_list

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type implementing both goes through
                // putParcelable. A type implementing neither is left out of the bundle, and
                // fromBundle then reads null.
                if (Parcelable::class.java.isAssignableFrom(DeviceFamily::class.java)) {
                    // A null value is still stored under its key, so containsKey holds and get
                    // returns null.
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

    data class ActionSupportedDevicesToHelp(val HelpPageType: Int) : NavDirections {
        override val actionId: Int = ViewIds.action_supportedDevices_to_help

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("HelpPageType", this.HelpPageType)
                return result
            }
    }

    companion object {
        /**
         * Both default to null, matching what fromBundle returns for absent keys.
         */
        fun actionDeviceCategoriesToDeviceList(deviceFamily: DeviceFamily? = null,
            devicesFamilies: DevicesFamilies? = null): NavDirections =
                ActionDeviceCategoriesToDeviceList(deviceFamily, devicesFamilies)

        fun actionSupportedDevicesToHelp(HelpPageType: Int): NavDirections =
                ActionSupportedDevicesToHelp(HelpPageType)
    }
}
