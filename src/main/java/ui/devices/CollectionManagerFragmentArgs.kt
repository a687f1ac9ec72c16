/*
 * Rebuilds the collection manager's navigation arguments from a Bundle, where the "device" entry
 * is required and must be non-null.
 */
package ui.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class CollectionManagerFragmentArgs(
    val device: DeviceListItemModel
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CollectionManagerFragmentArgs {
            // The class loader is set first so the stored device object can be rebuilt with this
            // app's classes.
            bundle.classLoader = CollectionManagerFragmentArgs::class.java.classLoader
            val device = when {
                bundle.containsKey("device") ->
                    if (Parcelable::class.java.isAssignableFrom(DeviceListItemModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceListItemModel::class.java)
                    ) {
                        // A present key holding null and an absent key both end in
                        // IllegalArgumentException.
                        bundle.get("device") as DeviceListItemModel?
                            ?: throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.")
                    } else {
                        // The type check runs at runtime and fails only if DeviceListItemModel is
                        // neither Parcelable nor Serializable.
                        throw UnsupportedOperationException(
                            DeviceListItemModel::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                else -> throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
            }
            return CollectionManagerFragmentArgs(device)
        }
    }
}
