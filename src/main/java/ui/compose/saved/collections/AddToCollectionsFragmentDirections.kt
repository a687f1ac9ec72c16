/*
 * Builds the navigation action that leads from adding to collections to creating or editing a
 * collection. It packs the action type, the optional collection UUID and name, and the item UUID
 * into a Bundle. CreateEditCollectionFragmentArgs.fromBundle reads that Bundle back under the same
 * keys.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable

abstract class AddToCollectionsFragmentDirections private constructor() {
    data class ActionAddToCollectionsFragmentToCreateEditCollectionFragment(
        val actionType: ActionType,
        val collectionUuid: String?,
        val collectionName: String?,
        val itemUuid: String
    ) : NavDirections {
        /**
         * This resource id selects the navigation graph action that the arguments travel with.
         */
        override val actionId: Int = R.id.action_addToCollectionsFragment_to_createEditCollectionFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested first. An enum ActionType implements Serializable through
                // java.lang.Enum, so it takes the second branch.
                if (Parcelable::class.java.isAssignableFrom(ActionType::class.java)) {
                    result.putParcelable("actionType", this.actionType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ActionType::class.java)) {
                    result.putSerializable("actionType", this.actionType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        ActionType::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Null strings are still written under their keys, so the reader sees
                // "collectionUuid" present and gets null instead of a missing-argument error.
                result.putString("collectionUuid", this.collectionUuid)
                result.putString("collectionName", this.collectionName)
                result.putString("itemUuid", this.itemUuid)
                return result
            }
    }

    companion object {
        fun actionAddToCollectionsToCreateEditCollection(
            actionType: ActionType,
            collectionUuid: String?,
            collectionName: String?,
            itemUuid: String
        ): NavDirections = ActionAddToCollectionsFragmentToCreateEditCollectionFragment(actionType, collectionUuid, collectionName, itemUuid)
    }
}
