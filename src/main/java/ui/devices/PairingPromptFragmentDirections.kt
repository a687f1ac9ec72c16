/*
 * Builds the navigation action from the pairing prompt to the supported devices screen and packs
 * an optional device family and family list into its argument Bundle. Callers get the action
 * through the companion factory, because the private constructor keeps the outer class from being
 * created.
 */
package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.devices.pairing.DeviceFamily
import ui.devices.pairing.DevicesFamilies

abstract class PairingPromptFragmentDirections private constructor() {
    data class ActionPairingPromptToSupportedDevices(
        val deviceFamily: DeviceFamily?,
        val devicesFamilies: DevicesFamilies?
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Each value is stored as Parcelable if its type implements that interface, or
                // else as Serializable. If its type implements neither, the key is left out of the
                // Bundle.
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

        override val actionId: Int = R.id.action_pairing_prompt_to_supported_devices
    }

    companion object {
        /**
         * Both arguments default to null, so calling this with no arguments gives an action whose
         * two values are null.
         */
        fun actionPairingPromptToSupportedDevices(
            deviceFamily: DeviceFamily? = null,
            devicesFamilies: DevicesFamilies? = null
        ): NavDirections = ActionPairingPromptToSupportedDevices(deviceFamily, devicesFamilies)
    }
}
