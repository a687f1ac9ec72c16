/*
 * Carries a single DeviceListItemModel to the manage-registered-device screen. Equality, hashing
 * and the text form all come from that model. fromBundle requires the key, checks that the model
 * type can be stored in a Bundle, then reads and casts the value.
 */
package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class ManageRegisteredDeviceFragmentArgs(
    val deviceListItemModel: DeviceListItemModel
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other::class.java != ManageRegisteredDeviceFragmentArgs::class.java) {
            return false
        }
        val args = other as ManageRegisteredDeviceFragmentArgs
        // Equality depends wholly on DeviceListItemModel's own equals.
        return if (this.deviceListItemModel != args.deviceListItemModel) {
            false
        } else true
    }

    override fun hashCode(): Int {
        return this.deviceListItemModel.hashCode()
    }

    override fun toString(): String {
        return "ManageRegisteredDeviceFragmentArgs(deviceListItemModel=${this.deviceListItemModel})"
    }

    companion object {
        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromBundle(bundle: Bundle): ManageRegisteredDeviceFragmentArgs {
            // The class's loader is set on the bundle before reading, so a stored Parcelable model
            // can be rebuilt with the app's classes.
            bundle.classLoader = ManageRegisteredDeviceFragmentArgs::class.java.classLoader
            val deviceListItemModel: DeviceListItemModel?
            if (!bundle.containsKey("deviceListItemModel")) {
                throw IllegalArgumentException("Required argument \"deviceListItemModel\" is missing and does not have an android:defaultValue")
            }
            // The check is on the type, not the stored value. If the model implements neither
            // interface, every call throws UnsupportedOperationException even when the key is
            // present.
            if (Parcelable::class.java.isAssignableFrom(DeviceListItemModel::class.java) || Serializable::class.java.isAssignableFrom(DeviceListItemModel::class.java)) {
                // bundle.get is untyped, so a non-null value of another type fails this cast with
                // ClassCastException.
                deviceListItemModel = bundle.get("deviceListItemModel") as DeviceListItemModel?
                if (deviceListItemModel == null) {
                    // A key that is present but holds null is rejected, so the constructor never
                    // receives null.
                    throw IllegalArgumentException("Argument \"deviceListItemModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw UnsupportedOperationException(DeviceListItemModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return ManageRegisteredDeviceFragmentArgs(deviceListItemModel)
        }
    }
}
