/*
 * Describes the navigation from the device pairing instructions to a web view screen. The URL to
 * load travels as a String argument under the key "destinationUrl".
 */
package ui.devices

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

abstract class DevicePairingInstructionsFragmentDirections {

    data class ActionDevicePairingInstructionsFragmentToDogLoadingWebViewFragment(
        val destinationUrl: String
    ) : NavDirections {
        /**
         * The action id is fixed per class, so every instance goes to the same destination and
         * only the URL differs.
         */
        override val actionId: Int =
            R.id.action_devicePairingInstructionsFragment_to_dogLoadingWebViewFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The destination reads the URL back with this same key, so both sides have to use
                // the same string.
                result.putString("destinationUrl", this.destinationUrl)
                return result
            }
    }

    companion object {
        fun actionDevicePairingInstructionsFragmentToDogLoadingWebViewFragment(destinationUrl: String): NavDirections =
            ActionDevicePairingInstructionsFragmentToDogLoadingWebViewFragment(destinationUrl)
    }
}
