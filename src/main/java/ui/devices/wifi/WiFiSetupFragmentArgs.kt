/*
 * Carries the Wi-Fi setup screen's two navigation arguments and rebuilds them from a Bundle,
 * throwing IllegalArgumentException as soon as either one is absent or invalid.
 */
package ui.devices.wifi

import android.os.Bundle
import androidx.navigation.NavArgs

data class WiFiSetupFragmentArgs(
    val deviceUnitId: Long,
    val deviceName: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WiFiSetupFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = WiFiSetupFragmentArgs::class.java.classLoader
            val __deviceUnitId : Long
            // getLong returns 0 for an absent key, so the key is checked explicitly to tell a
            // missing id apart from a real id of 0.
            if (bundle.containsKey("deviceUnitId")) {
                __deviceUnitId = bundle.getLong("deviceUnitId")
            } else {
                throw IllegalArgumentException("Required argument \"deviceUnitId\" is missing and does not have an android:defaultValue")
            }
            val __deviceName : String?
            if (bundle.containsKey("deviceName")) {
                __deviceName = bundle.getString("deviceName")
                // A key that is present but mapped to null is still rejected, because deviceName
                // is declared non-null.
                if (__deviceName == null) {
                    throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
            }
            return WiFiSetupFragmentArgs(__deviceUnitId, __deviceName)
        }
    }
}
