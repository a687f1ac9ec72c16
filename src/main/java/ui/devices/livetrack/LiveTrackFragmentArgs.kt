/*
 * Holds the one required navigation argument for the live-track screen, a device unit id, and
 * rebuilds it from a Bundle. Equality, hash and text form all depend on deviceUnitId alone.
 */
package ui.devices.livetrack

import android.os.Bundle
import androidx.navigation.NavArgs

data class LiveTrackFragmentArgs(
    val deviceUnitId: Long
) : NavArgs {

    override fun equals(other: Any?) = when {
        this === other -> true
        other?.javaClass != javaClass -> false
        else -> {
            val that = other as LiveTrackFragmentArgs
            deviceUnitId == that.deviceUnitId
        }
    }

    override fun hashCode() = deviceUnitId.hashCode()

    override fun toString() = "LiveTrackFragmentArgs(DeviceUnitId=$deviceUnitId)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveTrackFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = LiveTrackFragmentArgs::class.java.classLoader
            return LiveTrackFragmentArgs(
                if (bundle.containsKey("DeviceUnitId")) {
                    bundle.getLong("DeviceUnitId")
                } else {
                    throw IllegalArgumentException("Required argument \"DeviceUnitId\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }
}
