/*
 * Rebuilds the SOS message-thread arguments from a Bundle, reading the same keys that
 * ActionSosMessageThreadToSosMessageThread writes: "deviceUnitId" is required and throws when
 * missing, while "isHistory" is optional and defaults to false.
 */
package ui.devices.sos

import android.os.Bundle
import androidx.navigation.NavArgs

data class SosMessageThreadFragmentArgs(
    val deviceUnitId: Long,
    val isHistory: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SosMessageThreadFragmentArgs {
            bundle.classLoader = SosMessageThreadFragmentArgs::class.java.classLoader
            val deviceUnitId: Long?
            var isHistory: Boolean
            if (bundle.containsKey("deviceUnitId")) {
                deviceUnitId = bundle.getLong("deviceUnitId")
                // Only the key's presence is checked, so a stored false and a missing key both
                // give isHistory = false.
                if (bundle.containsKey("isHistory")) {
                    isHistory = bundle.getBoolean("isHistory")
                    return SosMessageThreadFragmentArgs(deviceUnitId, isHistory)
                } else {
                    isHistory = false
                    return SosMessageThreadFragmentArgs(deviceUnitId, isHistory)
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceUnitId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
