/*
 * Rebuilds the SOS screen's navigation arguments from a Bundle, where a Long "deviceUnitId" is
 * required and a missing key throws IllegalArgumentException.
 */
package ui.devices.sos

import android.os.Bundle
import androidx.navigation.NavArgs

data class SosFragmentArgs(val deviceUnitId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SosFragmentArgs {
            // The class loader is set before reading so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = SosFragmentArgs::class.java.classLoader
            val deviceUnitId: Long?
            if (bundle.containsKey("deviceUnitId")) {
                deviceUnitId = bundle.getLong("deviceUnitId")
                return SosFragmentArgs(deviceUnitId)
            } else {
                throw IllegalArgumentException("Required argument \"deviceUnitId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
