/*
 * Builds navigation actions from the collections screen to collection details and to create/edit
 * collection. Each action is a private NavDirections data class. Its actionId is a resource id,
 * and its arguments getter packs its fields into a new Bundle under fixed string keys on every
 * read. Callers get instances only through the companion functions, which fill in defaults.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.collection.collectionitems.GpxImportResultType

/**
 * The private constructor means no instance is made; only the companion functions are used.
 */
class CollectionsFragmentDirections private constructor() {


    /**
     * Carries the collection UUID and an import result, both of which become Bundle entries.
     */
    private data class ActionCollectionsFragmentToCollectionDetailsFragment(
        val collectionUuid: String,
        val gpxImportResultType: GpxImportResultType
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_collectionsFragment_to_collectionDetailsFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("collectionUuid", this@ActionCollectionsFragmentToCollectionDetailsFragment.collectionUuid)
                // The import result is stored as Parcelable if its type implements Parcelable,
                // otherwise as Serializable; if it is neither, the key is silently left out.
                if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                    putParcelable("gpxImportResultType", this@ActionCollectionsFragmentToCollectionDetailsFragment.gpxImportResultType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                    putSerializable("gpxImportResultType", this@ActionCollectionsFragmentToCollectionDetailsFragment.gpxImportResultType)
                }
            }
    }

    private data class ActionCollectionsFragmentToCreateEditCollectionFragment(
        val actionType: ActionType,
        val collectionUuid: String?,
        val collectionName: String?,
        val itemUuid: String
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_collectionsFragment_to_createEditCollectionFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() = Bundle().apply {
                // Unlike the details action, an ActionType that is neither Parcelable nor
                // Serializable makes reading arguments throw UnsupportedOperationException.
                when {
                    Parcelable::class.java.isAssignableFrom(ActionType::class.java) -> putParcelable("actionType", this@ActionCollectionsFragmentToCreateEditCollectionFragment.actionType as Parcelable)
                    Serializable::class.java.isAssignableFrom(ActionType::class.java) -> putSerializable("actionType", this@ActionCollectionsFragmentToCreateEditCollectionFragment.actionType)
                    else -> throw UnsupportedOperationException("${ActionType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                // Nullable strings are stored as given, so a null collectionUuid or collectionName
                // becomes a key holding null.
                putString("collectionUuid", this@ActionCollectionsFragmentToCreateEditCollectionFragment.collectionUuid)
                putString("collectionName", this@ActionCollectionsFragmentToCreateEditCollectionFragment.collectionName)
                putString("itemUuid", this@ActionCollectionsFragmentToCreateEditCollectionFragment.itemUuid)
            }
    }

    companion object {
        /**
         * gpxImportResultType defaults to None, so callers without an import result pass only the
         * UUID.
         */
        fun toCollectionDetails(
            collectionUuid: String,
            gpxImportResultType: GpxImportResultType = GpxImportResultType.None
        ): NavDirections =
            ActionCollectionsFragmentToCollectionDetailsFragment(collectionUuid, gpxImportResultType)

        /**
         * collectionName and itemUuid default to empty strings, not null, while collectionUuid
         * must always be passed and may be null.
         */
        fun toCreateEditCollection(
            actionType: ActionType,
            collectionUuid: String?,
            collectionName: String = "",
            itemUuid: String = ""
        ): NavDirections =
            ActionCollectionsFragmentToCreateEditCollectionFragment(actionType, collectionUuid, collectionName, itemUuid)
    }
}
