/*
 * Builds the navigation actions that lead away from one screen. Each action pairs a fixed action
 * resource id with the arguments it carries. Each nested data class holds typed values and,
 * whenever its arguments are read, packs them into a new Bundle under literal string keys. The
 * companion object's functions are the entry points: they fill in defaults and return the result
 * typed only as NavDirections, so callers never name the nested classes.
 */
package ui.collection.collectionitems

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R.id as ResourceIds
import com.garmin.explore.assets.Activity
import java.io.Serializable

/**
 * NavDirections for the actions leading away from the CollectionItems fragment
 */
class CollectionItemsDirections private constructor() {
    /**
     * The nullable lineType is still written, so the "lineType" key is always present in the
     * Bundle and holds null when no type is given.
     */
    data class ActionCollectionItemsToLineDetails(
        val uuid: String,
        val lineType: String?,
        val newLine: Boolean
    ) : NavDirections {
        override val actionId: Int get() = ResourceIds.action_collectionItems_to_lineDetails
        /**
         * Because this is a getter, every read builds a new Bundle from the current values instead
         * of caching one.
         */
        override val arguments: Bundle get() =
            Bundle().apply {
                putString("uuid", uuid)
                putString("lineType", lineType)
                putBoolean("newLine", newLine)
            }
    }

    data class ActionCollectionItemsToWaypointDetails(val uuid: String, val isNew: Boolean) : NavDirections {
        override val actionId: Int get() = ResourceIds.action_collectionItems_to_waypointDetails
        override val arguments: Bundle get() =
            Bundle().apply {
                putString("uuid", uuid)
                putBoolean("isNew", isNew)
            }
    }

    data class ActionCollectionItemsToActivityDetails(val uuid: String) : NavDirections {
        override val actionId: Int get() = ResourceIds.action_collectionItems_to_activityDetails
        override val arguments: Bundle get() = Bundle().apply { putString("uuid", uuid) }
    }

    /**
     * The values are stored as one int, two longs and a boolean, so they must be read back with
     * the matching typed Bundle getters.
     */
    data class ActionCollectionItemsToAssetTrackingDetails(
        val trackingIndex: Int,
        val unitId: Long,
        val assetId: Long,
        val showShare: Boolean
    ) : NavDirections {
        override val actionId: Int get() = ResourceIds.action_collectionItems_to_assetTrackingDetails
        override val arguments: Bundle get() =
            Bundle().apply {
                putInt("trackingIndex", trackingIndex)
                putLong("unitId", unitId)
                putLong("assetId", assetId)
                putBoolean("showShare", showShare)
            }
    }

    /**
     * Because lineUuids is an array, the generated equals and hashCode compare it by reference.
     * Two instances built from separate arrays holding the same strings are therefore not equal.
     */
    data class ActionCollectionItemsToPlayback(val lineUuids: Array<String>?, val activityType: Activity) : NavDirections {
        override val actionId: Int get() = ResourceIds.action_collectionItems_to_playback
        override val arguments: Bundle get() =
            Bundle().apply {
                // A null lineUuids is stored as a null entry under "lineUuids".
                putStringArray("lineUuids", lineUuids)
                // This check picks how Activity is stored: as a Parcelable if the class implements
                // it, otherwise as a Serializable. If it implements neither, no "activityType"
                // entry is written at all.
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    putParcelable("activityType", this@ActionCollectionItemsToPlayback.activityType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)
                ) {
                    putSerializable("activityType", this@ActionCollectionItemsToPlayback.activityType)
                }
            }
    }

    data class ActionCollectionItemsToMapReposition(
        val uuid: String,
        val gpxImportResultType: GpxImportResultType
    ) : NavDirections {
        override val actionId: Int get() = ResourceIds.action_collectionItems_to_mapReposition
        override val arguments: Bundle get() =
            Bundle().apply {
                putString("uuid", uuid)
                // Same rule as the playback action: Parcelable first, Serializable second, and no
                // "gpxImportResultType" entry if the type is neither.
                if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                    putParcelable("gpxImportResultType", gpxImportResultType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)
                ) {
                    putSerializable("gpxImportResultType", gpxImportResultType)
                }
            }
    }

    companion object {
        /**
         * With the defaults, actionToLineDetails(id) yields the arguments uuid=id, lineType=null,
         * newLine=false.
         */
        fun actionToLineDetails(
            uuid: String,
            lineType: String? = null,
            newLine: Boolean = false
        ): NavDirections {
            return ActionCollectionItemsToLineDetails(uuid, lineType, newLine)
        }

        fun actionToWaypointDetails(uuid: String, isNew: Boolean = false): NavDirections {
            return ActionCollectionItemsToWaypointDetails(uuid, isNew)
        }

        fun actionToActivityDetails(uuid: String): NavDirections = ActionCollectionItemsToActivityDetails(uuid)

        fun actionToAssetTrackingDetails(
            trackingIndex: Int,
            unitId: Long,
            assetId: Long = 0,
            showShare: Boolean = false
        ): NavDirections {
            return ActionCollectionItemsToAssetTrackingDetails(trackingIndex, unitId, assetId, showShare)
        }

        fun actionToPlayback(lineUuids: Array<String>?, activityType: Activity): NavDirections =
            ActionCollectionItemsToPlayback(lineUuids, activityType)

        fun actionToMapReposition(
            uuid: String,
            gpxImportResultType: GpxImportResultType
        ): NavDirections = ActionCollectionItemsToMapReposition(uuid, gpxImportResultType)
    }
}
