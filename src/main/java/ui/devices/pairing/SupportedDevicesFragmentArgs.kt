package ui.devices.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SupportedDevicesFragmentArgs(
        val deviceFamily: DeviceFamily?,
        val devicesFamilies: DevicesFamilies?
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): SupportedDevicesFragmentArgs {
            // Without the app's class loader the bundle may fail to unparcel the app-defined
            // DeviceFamily and DevicesFamilies types.
            bundle.classLoader = SupportedDevicesFragmentArgs::class.java.classLoader
            // A missing key gives null, so both arguments are optional; a present key whose type
            // is neither Parcelable nor Serializable throws.
            val __deviceFamily : DeviceFamily?
            if (bundle.containsKey("deviceFamily")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceFamily::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceFamily::class.java)) {
                    __deviceFamily = bundle.get("deviceFamily") as DeviceFamily?
                } else {
                    throw UnsupportedOperationException(DeviceFamily::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __deviceFamily = null
            }
            val __devicesFamilies : DevicesFamilies?
            if (bundle.containsKey("devicesFamilies")) {
                if (Parcelable::class.java.isAssignableFrom(DevicesFamilies::class.java) ||
                        Serializable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
                    __devicesFamilies = bundle.get("devicesFamilies") as DevicesFamilies?
                } else {
                    throw UnsupportedOperationException(DevicesFamilies::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __devicesFamilies = null
            }
            // These keys must match the ones written by
            // ActionDeviceCategoriesToDeviceList.arguments.
            return SupportedDevicesFragmentArgs(__deviceFamily, __devicesFamilies)
        }
    }
}
