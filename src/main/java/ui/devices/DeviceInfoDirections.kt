/*
 * Builds the navigation directions that leave the device info screen. Each nested data class pairs
 * one navigation action id with the arguments that action needs, packed into a Bundle under fixed
 * string keys. Callers get an instance from the companion factory functions, which return the
 * plain NavDirections type. The receiving screen must read the values back under the same key
 * names and types.
 */
package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import devices.ParcelableUnitId
import java.io.Serializable

abstract class DeviceInfoDirections {
    /**
     * Carries the unit id for the software update action, stored under the key unitId.
     */
    data class ActionDeviceInfoToSoftwareUpdate(val unitId: ParcelableUnitId) : NavDirections {
        override val actionId = R.id.action_deviceInfo_to_softwareUpdate

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so changing a returned Bundle
                // has no effect on later reads.
                val result = Bundle()
                // The check is made on the declared class rather than on the value, so every
                // instance takes the same branch. Parcelable is tried first, then Serializable.
                if (Parcelable::class.java.isAssignableFrom(ParcelableUnitId::class.java)) {
                    result.putParcelable("unitId", unitId as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableUnitId::class.java)) {
                    result.putSerializable("unitId", unitId as Serializable)
                } else {
                    // Reached only when the declared type implements neither interface. The getter
                    // then throws instead of returning a Bundle.
                    throw UnsupportedOperationException(ParcelableUnitId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    data class ActionDeviceInfoToDevicePairingInstructionsFragment(val companionDevicePairingInstructionsViewState: CompanionDevicePairingInstructionsViewState) : NavDirections {
        override val actionId = R.id.action_deviceInfo_to_devicePairingInstructionsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This getter has no else branch. If the view state type were neither Parcelable
                // nor Serializable, the Bundle would come back without this key and nothing would
                // be thrown.
                if (Parcelable::class.java.isAssignableFrom(CompanionDevicePairingInstructionsViewState::class.java)) {
                    result.putParcelable("companionDevicePairingInstructionsViewState",
                        this.companionDevicePairingInstructionsViewState as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CompanionDevicePairingInstructionsViewState::class.java)) {
                    result.putSerializable("companionDevicePairingInstructionsViewState",
                        this.companionDevicePairingInstructionsViewState as Serializable)
                }
                return result
            }
    }

    /**
     * Here the unit id is passed as a plain String, still under the key unitId.
     */
    data class ActionDeviceInfoToEnableTrackDeviceInEasyhuntFragment(val unitId: String) : NavDirections {
        override val actionId = R.id.action_deviceInfo_to_enableTrackDeviceInEasyhuntFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("unitId", this.unitId)
                return result
            }
    }

    data class ActionDeviceInfoToRuntimePermission(val shouldDisplayAllPermissions: Boolean) : NavDirections {
        override val actionId = R.id.action_deviceInfo_to_runtime_permission

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("shouldDisplayAllPermissions", this.shouldDisplayAllPermissions)
                return result
            }
    }

    /**
     * Here the unit id is a Long under the key deviceUnitId, unlike the unitId key used by the
     * other actions.
     */
    data class ActionDeviceInfoToWiFiSetup(val deviceUnitId: Long, val deviceName: String) : NavDirections {
        override val actionId = R.id.action_deviceInfo_to_wiFiSetup

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("deviceUnitId", this.deviceUnitId)
                result.putString("deviceName", this.deviceName)
                return result
            }
    }

    /**
     * Each factory function forwards its arguments unchanged to the matching data class.
     */
    companion object Factory {
        fun actionToSoftwareUpdate(unitId: ParcelableUnitId): NavDirections =
            ActionDeviceInfoToSoftwareUpdate(unitId)

        fun actionToDevicePairingInstructions(companionDevicePairingInstructionsViewState: CompanionDevicePairingInstructionsViewState): NavDirections =
            ActionDeviceInfoToDevicePairingInstructionsFragment(companionDevicePairingInstructionsViewState)

        fun actionToEnableTrackDeviceInEasyhunt(unitId: String): NavDirections =
            ActionDeviceInfoToEnableTrackDeviceInEasyhuntFragment(unitId)

        fun actionToRuntimePermission(shouldDisplayAllPermissions: Boolean): NavDirections =
            ActionDeviceInfoToRuntimePermission(shouldDisplayAllPermissions)

        fun actionToWiFiSetup(deviceUnitId: Long, deviceName: String): NavDirections =
            ActionDeviceInfoToWiFiSetup(deviceUnitId, deviceName)
    }
}
