/*
 * Rebuilds the arguments for adding an item to collections from a navigation Bundle, reading the
 * string keys "itemUuid" and "itemType". A key that is absent falls back to an empty string, while
 * a key that is present but holds null throws IllegalArgumentException.
 */
package ui.compose.saved.collections

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddToCollectionsFragmentArgs(
    val itemUuid: String,
    val itemType: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddToCollectionsFragmentArgs {
            // The class loader is set before any read so that stored values unparcel with this
            // app's classes.
            bundle.classLoader = AddToCollectionsFragmentArgs::class.java.classLoader
            val __itemUuid: String =
                if (bundle.containsKey("itemUuid")) {
                    bundle.getString("itemUuid") ?: throw IllegalArgumentException(
                        "Argument \"itemUuid\" is marked as non-null but was passed a null value."
                    )
                } else {
                    ""
                }
            val __itemType: String =
                if (bundle.containsKey("itemType")) {
                    bundle.getString("itemType") ?: throw IllegalArgumentException(
                        "Argument \"itemType\" is marked as non-null but was passed a null value."
                    )
                } else {
                    ""
                }
            return AddToCollectionsFragmentArgs(__itemUuid, __itemType)
        }
    }
}
