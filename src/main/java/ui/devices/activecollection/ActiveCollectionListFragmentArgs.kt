/*
 * Holds the navigation arguments for the active-collection screen and converts them to and from a
 * Bundle. toBundle writes the device under the key "device", as a Parcelable or a Serializable
 * depending on which interface its class implements, plus the disablePreviousCollection flag.
 * fromBundle reads the same keys back, so both methods must keep the keys identical for the round
 * trip to work.
 */
package ui.devices.activecollection

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import ui.devices.DeviceListItemModel

internal data class ActiveCollectionListFragmentArgs(
    val device: DeviceListItemModel,
    val disablePreviousCollection: Boolean = false
): NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The interface check is on the declared class, so the same put method is used for every
        // instance.
        if (Parcelable::class.java.isAssignableFrom(DeviceListItemModel::class.java)) {
            result.putParcelable("device", this.device as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(DeviceListItemModel::class.java)) {
            result.putSerializable("device", this.device as java.io.Serializable)
        } else {
            throw UnsupportedOperationException(DeviceListItemModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("disablePreviousCollection", this.disablePreviousCollection)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActiveCollectionListFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal the device class when it is read
            // back.
            bundle.classLoader = ActiveCollectionListFragmentArgs::class.java.classLoader
            val __device : DeviceListItemModel?
            if (bundle.containsKey("device")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceListItemModel::class.java) ||
                        java.io.Serializable::class.java.isAssignableFrom(DeviceListItemModel::class.java)) {
                    __device = bundle.get("device") as DeviceListItemModel?
                } else {
                    throw UnsupportedOperationException(DeviceListItemModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A missing or null device fails at once with IllegalArgumentException rather than
                // building args without one.
                if (__device == null) {
                    throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
            }
            val __disablePreviousCollection : Boolean
            // An absent flag falls back to false, matching the constructor default.
            if (bundle.containsKey("disablePreviousCollection")) {
                __disablePreviousCollection = bundle.getBoolean("disablePreviousCollection")
            } else {
                __disablePreviousCollection = false
            }
            return ActiveCollectionListFragmentArgs(__device, __disablePreviousCollection)
        }
    }
}
