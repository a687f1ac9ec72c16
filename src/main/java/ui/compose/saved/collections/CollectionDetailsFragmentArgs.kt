/*
 * Moves the collection details screen's navigation arguments into and out of a Bundle. toBundle
 * writes each value under a fixed key, and fromBundle reads it back with the same key. The
 * collection UUID is required and must not be null. The GPX import result falls back to
 * GpxImportResultType.None when its key is absent.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

import androidx.navigation.NavArgs

import ui.collection.collectionitems.GpxImportResultType

data class CollectionDetailsFragmentArgs(
    val collectionUuid: String,
    val gpxImportResultType: GpxImportResultType
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("collectionUuid", this.collectionUuid)
        // The import result is stored as Parcelable if its class implements it, else as
        // Serializable. If it implements neither, no key is written, so fromBundle later yields
        // None for it.
        if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
            result.putParcelable(
                "gpxImportResultType",
                this.gpxImportResultType as Parcelable
            )
        } else if (Serializable::class.java.isAssignableFrom(
                GpxImportResultType::class.java
            )
        ) {
            result.putSerializable("gpxImportResultType", this.gpxImportResultType as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CollectionDetailsFragmentArgs {
            // Points the bundle at this app's class loader so that a stored Parcelable or
            // Serializable value can be rebuilt with the app's classes.
            bundle.classLoader = CollectionDetailsFragmentArgs::class.java.classLoader
            // A missing key throws here, and a key holding a null string throws on the next step,
            // so the UUID is never null after this check.
            if (!bundle.containsKey("collectionUuid")) {
                throw IllegalArgumentException(
                    "Required argument \"collectionUuid\" is missing and does not have an android:defaultValue"
                )
            } else {
                val collectionUuid = bundle.getString("collectionUuid") ?: throw IllegalArgumentException(
                    "Argument \"collectionUuid\" is marked as non-null but was passed a null value."
                )
                var gpxImportResultType: GpxImportResultType
                if (bundle.containsKey("gpxImportResultType")) {
                    // This type check runs only when the key is present; an absent key skips it
                    // and takes the None default.
                    if (!Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java) &&
                        !Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)
                    ) {
                        throw UnsupportedOperationException(
                            GpxImportResultType::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    // bundle.get returns the value untyped. A stored object of another type fails
                    // the cast with ClassCastException, and a stored null throws
                    // IllegalArgumentException.
                    gpxImportResultType = bundle.get("gpxImportResultType") as GpxImportResultType?
                        ?: throw IllegalArgumentException(
                            "Argument \"gpxImportResultType\" is marked as non-null but was passed a null value."
                        )
                } else {
                    gpxImportResultType = GpxImportResultType.None
                }
                return CollectionDetailsFragmentArgs(collectionUuid, gpxImportResultType)
            }
        }
    }
}
