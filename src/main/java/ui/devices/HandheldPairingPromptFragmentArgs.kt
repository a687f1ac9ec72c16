/*
 * Rebuilds the handheld pairing prompt's navigation arguments from a Bundle, where the LTE flag is
 * required and the supported device families are optional.
 */
package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ui.devices.pairing.DevicesFamilies

data class HandheldPairingPromptFragmentArgs(
    val hasLteDevice: Boolean,
    val supportedDevices: DevicesFamilies?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HandheldPairingPromptFragmentArgs {
            var supportedDevices: DevicesFamilies? = null
            // The class loader is set before any value is read, so that a custom Parcelable or
            // Serializable value stored in the bundle can be restored.
            bundle.setClassLoader(HandheldPairingPromptFragmentArgs::class.java.getClassLoader())
            if (bundle.containsKey("supportedDevices")) {
                // Reading the key fails unless DevicesFamilies is Parcelable or Serializable; when
                // the key is absent, the value stays null.
                if (!Parcelable::class.java.isAssignableFrom(DevicesFamilies::class.java)
                    && !Serializable::class.java.isAssignableFrom(DevicesFamilies::class.java)) {
                    throw UnsupportedOperationException(DevicesFamilies::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                supportedDevices = bundle["supportedDevices"] as DevicesFamilies?
            }
            // has_lte_device has no default, so a missing key throws instead of reading as false.
            if (!bundle.containsKey("has_lte_device")) {
                throw IllegalArgumentException("Required argument \"has_lte_device\" is missing and does not have an android:defaultValue")
            }
            return HandheldPairingPromptFragmentArgs(bundle.getBoolean("has_lte_device"), supportedDevices)
        }
    }
}
