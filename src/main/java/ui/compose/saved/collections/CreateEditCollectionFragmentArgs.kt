/*
 * Rebuilds the create-or-edit collection arguments from a navigation Bundle. The Bundle is written
 * by the matching directions class under the same keys. "actionType" and "collectionUuid" must be
 * present, or IllegalArgumentException is thrown. "collectionName" and "itemUuid" fall back to
 * empty strings when absent. The nested checks run in order: actionType first, then
 * collectionUuid, then the optional keys.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class CreateEditCollectionFragmentArgs(
    val actionType: ActionType,
    val collectionUuid: String?,
    val collectionName: String?,
    val itemUuid: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateEditCollectionFragmentArgs {
            bundle.classLoader = CreateEditCollectionFragmentArgs::class.java.classLoader
            if (bundle.containsKey("actionType")) {
                // This check confirms ActionType could have been stored in a Bundle at all before
                // the value is cast. Enums pass it as Serializable.
                if (!Parcelable::class.java.isAssignableFrom(ActionType::class.java) &&
                    !Serializable::class.java.isAssignableFrom(ActionType::class.java)
                ) {
                    throw UnsupportedOperationException(
                        ActionType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The stored object is fetched with get and cast. A key that is present with a
                // null value throws.
                val __actionType = bundle.get("actionType") as ActionType? ?: throw IllegalArgumentException(
                        "Argument \"actionType\" is marked as non-null but was passed a null value."
                    )
                // Only presence is required here. A null value is accepted, for example when the
                // directions were built with collectionUuid = null.
                if (bundle.containsKey("collectionUuid")) {
                    val __collectionUuid: String? = bundle.getString("collectionUuid")
                    // A missing name becomes "", but a present null stays null. This differs from
                    // itemUuid, where a present null throws.
                    val __collectionName: String? =
                        if (bundle.containsKey("collectionName")) {
                            bundle.getString("collectionName")
                        } else {
                            ""
                        }
                    val __itemUuid: String =
                        if (bundle.containsKey("itemUuid")) {
                            bundle.getString("itemUuid") ?: throw IllegalArgumentException(
                                "Argument \"itemUuid\" is marked as non-null but was passed a null value."
                            )
                        } else {
                            ""
                        }
                    return CreateEditCollectionFragmentArgs(
                        __actionType,
                        __collectionUuid, __collectionName, __itemUuid
                    )
                } else {
                    throw IllegalArgumentException("Required argument \"collectionUuid\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"actionType\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
