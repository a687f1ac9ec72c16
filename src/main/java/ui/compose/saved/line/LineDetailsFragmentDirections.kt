/*
 * Builds the four navigation requests that leave the line details screen: to a collection's
 * details, to map settings, to adding an item to collections, and to line editing. Each companion
 * function returns a private data class that callers see only as NavDirections. The navigation
 * library takes its actionId as the destination and reads arguments, which packs the fields into a
 * new Bundle on each read. String fields go in with putString. Other types are stored as
 * Parcelable or Serializable, depending on which interface their class implements.
 */
package ui.compose.saved.line

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.collection.collectionitems.GpxImportResultType
import ui.map.mapsettings.MapSettingsPageState

/**
 * Abstract with a private constructor, so it is never instantiated and only the companion
 * functions are used.
 */
internal abstract class LineDetailsFragmentDirections private constructor() {
    private data class ActionLineDetailsFragmentToCollectionDetailsFragment(
        val collectionUuid: String,
        val gpxImportResultType: GpxImportResultType,
    ) : NavDirections {
        override val actionId = R.id.action_lineDetailsFragment_to_collectionDetailsFragment

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                // collectionUuid is a non-null String and is always written. gpxImportResultType
                // is written only if its class is Parcelable or Serializable, checked in that
                // order; otherwise the key is absent.
                val result = Bundle()
                result.putString("collectionUuid", this.collectionUuid)
                if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                    result.putParcelable(
                        "gpxImportResultType",
                        this.gpxImportResultType as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                    result.putSerializable(
                        "gpxImportResultType",
                        this.gpxImportResultType as Serializable
                    )
                }
                return result
            }
    }

    private data class ActionLineDetailsFragmentToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?,
    ) : NavDirections {
        override val actionId = R.id.action_lineDetailsFragment_to_mapSettings

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                // Packs the same way as the edit screen's map settings action. mbr and state are
                // cast to nullable types, so a null value becomes a null entry. activityType is
                // cast as non-null.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", this.mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", this.mbr as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    result.putParcelable("activityType", this.activityType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                    result.putSerializable("activityType", this.activityType as Serializable)
                }
                if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    result.putParcelable("state", this.state as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    result.putSerializable("state", this.state as Serializable?)
                }
                return result
            }
    }

    private data class ActionLineDetailsToAddToCollectionsFragment(
        val itemUuid: String,
        val itemType: String,
    ) : NavDirections {
        override val actionId = R.id.action_lineDetails_to_addToCollectionsFragment

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                // Both strings go in unchanged under the keys itemUuid and itemType, with no check
                // on their content.
                val result = Bundle()
                result.putString("itemUuid", this.itemUuid)
                result.putString("itemType", this.itemType)
                return result
            }
    }

    private data class ActionLineDetailsToEditLineFragment(
        val lineUuid: String,
    ) : NavDirections {
        override val actionId = R.id.action_lineDetails_to_editLineFragment

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // Single-key bundle: the line is identified only by its UUID string.
                result.putString("lineUuid", this.lineUuid)
                return result
            }
    }

    internal companion object {
        /**
         * gpxImportResultType defaults to GpxImportResultType.None, so a caller can pass only the
         * collection UUID. The named arguments keep the two fields from being swapped.
         */
        fun toCollectionDetails(
            collectionUuid: String,
            gpxImportResultType: GpxImportResultType = GpxImportResultType.None,
        ): NavDirections =
            ActionLineDetailsFragmentToCollectionDetailsFragment(
                collectionUuid = collectionUuid,
                gpxImportResultType = gpxImportResultType,
            )

        /**
         * With no arguments, the bundle gets mbr null, activityType Activity.GENERIC and state
         * null, for each type that passes one of the interface checks.
         */
        fun toMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null,
        ): NavDirections = ActionLineDetailsFragmentToMapSettings(mbr, activityType, state)

        /**
         * Neither string is checked here; both are handed to the bundle as given.
         */
        fun toAddToCollections(
            itemUuid: String,
            itemType: String,
        ): NavDirections = ActionLineDetailsToAddToCollectionsFragment(itemUuid, itemType)

        /**
         * Takes the line UUID as a String rather than a UUID, because the bundle stores it with
         * putString.
         */
        fun toEditLine(lineUuid: String): NavDirections = ActionLineDetailsToEditLineFragment(lineUuid)
    }
}
