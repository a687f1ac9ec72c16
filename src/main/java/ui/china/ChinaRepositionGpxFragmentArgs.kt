/*
 * Holds navigation arguments: a required uuid and an import result type. fromBundle rebuilds them
 * from a Bundle. It rejects a missing or null uuid, and it falls back to None when no result type
 * was passed.
 */
package ui.china

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ui.collection.collectionitems.GpxImportResultType

data class ChinaRepositionGpxFragmentArgs(
    val uuid: String,
    val gpxImportResultType: GpxImportResultType = GpxImportResultType.None
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): ChinaRepositionGpxFragmentArgs {
            // The class loader is set first so that Parcelable or Serializable values read later
            // can be resolved to app classes.
            bundle.classLoader = ChinaRepositionGpxFragmentArgs::class.java.classLoader

            val __uuid: String?
            if (bundle.containsKey("uuid")) {
                __uuid = bundle.getString("uuid")
                if (__uuid == null) {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }

            val __gpxImportResultType: GpxImportResultType
            if (bundle.containsKey("gpxImportResultType")) {
                // The raw value is cast only if the type is Parcelable or Serializable, and
                // otherwise UnsupportedOperationException is thrown. A stored null still throws
                // IllegalArgumentException.
                if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java) ||
                    Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)
                ) {
                    __gpxImportResultType =
                        bundle.get("gpxImportResultType") as GpxImportResultType?
                            ?: throw IllegalArgumentException("Argument \"gpxImportResultType\" is marked as non-null but was passed a null value.")
                } else throw UnsupportedOperationException(GpxImportResultType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                __gpxImportResultType = GpxImportResultType.None
            }
            return ChinaRepositionGpxFragmentArgs(
                uuid = __uuid,
                gpxImportResultType = __gpxImportResultType
            )
        }
    }
}
