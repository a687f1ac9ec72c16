/*
 * Holds the arguments for the device info screen and rebuilds them from a Bundle. fromBundle
 * requires unitId, while deviceName and companionDeviceName fall back to defaults when their keys
 * are absent. equals, hashCode and toString all use the same three fields, so two argument sets
 * match exactly when every field matches.
 */
package ui.devices

import android.os.Bundle
import androidx.navigation.NavArgs

class DeviceInfoFragmentArgs(
    val unitId: String,
    val deviceName: String,
    val companionDeviceName: String?
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compares exact runtime classes rather than using is, so an instance of any subclass is
        // never equal to this one.
        if (other == null || other::class.java != DeviceInfoFragmentArgs::class.java) {
            return false
        }
        val args = other as DeviceInfoFragmentArgs
        return when {
            unitId != args.unitId -> false
            deviceName != args.deviceName -> false
            companionDeviceName != args.companionDeviceName -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = unitId.hashCode()
        result = 31 * result + deviceName.hashCode()
        // A null companion name adds 0. For example, equal unitId and deviceName with companion
        // names null and "x" usually give different hashes, and equals still tells them apart.
        result = 31 * result + (companionDeviceName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeviceInfoFragmentArgs(unitId=$unitId, deviceName=$deviceName, companionDeviceName=$companionDeviceName)"
    }

    companion object {
        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceInfoFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = DeviceInfoFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("unitId")) {
                throw IllegalArgumentException("Required argument \"unitId\" is missing and does not have an android:defaultValue")
            }
            // A present key holding null is rejected just like a missing key, so unitId is never
            // null.
            val unitId = bundle.getString("unitId") ?: throw IllegalArgumentException("Argument \"unitId\" is marked as non-null but was passed a null value.")
            val deviceName = if (bundle.containsKey("deviceName")) {
                // A missing deviceName becomes an empty string, but a key present with a null
                // value throws.
                bundle.getString("deviceName") ?: throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            // Unlike deviceName, a present key with a null value is accepted here and simply gives
            // null.
            val companionDeviceName = if (bundle.containsKey("companionDeviceName")) {
                bundle.getString("companionDeviceName")
            } else {
                null
            }
            return DeviceInfoFragmentArgs(unitId, deviceName, companionDeviceName)
        }
    }
}
