/*
 * Holds the navigation arguments for the collection items screen and converts them to and from a
 * Bundle under keys equal to the property names. toBundle writes every string and boolean key,
 * even when the value is null or false. fromBundle substitutes each constructor default when a key
 * is absent. gpxImportResultType is stored as a Parcelable or Serializable, depending on which
 * interface a runtime reflection check finds.
 */
package ui.collection.collectionitems

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class CollectionItemsFragmentArgs(
    val uuid: String? = null,
    val category: String? = null,
    val mode: String? = null,
    val addToCollection: String? = null,
    val showUnorganizedItems: Boolean = false,
    val showDuplicateItems: Boolean = false,
    val gpxImportResultType: GpxImportResultType = GpxImportResultType.None
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("uuid", this.uuid)
        result.putString("category", this.category)
        result.putString("mode", this.mode)
        result.putString("addToCollection", this.addToCollection)
        result.putBoolean("showUnorganizedItems", this.showUnorganizedItems)
        result.putBoolean("showDuplicateItems", this.showDuplicateItems)
        // Parcelable is checked first, so a type implementing both is stored as Parcelable; if it
        // implements neither, the key is omitted and fromBundle later yields None.
        if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
            result.putParcelable("gpxImportResultType", this.gpxImportResultType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
            result.putSerializable("gpxImportResultType", this.gpxImportResultType as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CollectionItemsFragmentArgs {
            // The class loader is set before reading so the bundle can restore the
            // gpxImportResultType object with this app's classes.
            bundle.classLoader = CollectionItemsFragmentArgs::class.java.classLoader

            return CollectionItemsFragmentArgs(
                uuid = if (bundle.containsKey("uuid")) bundle.getString("uuid") else null,
                category = if (bundle.containsKey("category")) bundle.getString("category") else null,
                mode = if (bundle.containsKey("mode")) bundle.getString("mode") else null,
                addToCollection = if (bundle.containsKey("addToCollection")) bundle.getString("addToCollection") else null,
                showUnorganizedItems = if (bundle.containsKey("showUnorganizedItems")) bundle.getBoolean("showUnorganizedItems") else false,
                showDuplicateItems = if (bundle.containsKey("showDuplicateItems")) bundle.getBoolean("showDuplicateItems") else false,
                gpxImportResultType = if (bundle.containsKey("gpxImportResultType")) {
                    // When the key is present, an unsupported type throws
                    // UnsupportedOperationException, and a stored null throws
                    // IllegalArgumentException instead of falling back to None.
                    if (!Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java) &&
                        !Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)
                    ) {
                        throw UnsupportedOperationException(GpxImportResultType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    bundle.get("gpxImportResultType") as GpxImportResultType?
                        ?: throw IllegalArgumentException("Argument \"gpxImportResultType\" is marked as non-null but was passed a null value.")
                } else {
                    // A missing key gets None, matching the constructor default.
                    GpxImportResultType.None
                }
            )
        }
    }
}
