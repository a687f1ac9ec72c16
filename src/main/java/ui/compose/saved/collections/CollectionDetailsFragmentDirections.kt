package ui.compose.saved.collections

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity

import geomath.ParcelableGeoRect

import java.io.Serializable

import ui.map.mapsettings.MapSettingsPageState

/**
 * Builds the NavDirections for each navigation action leaving the collection details screen. Every
 * nested class is private and pairs a fixed R.id action id with the arguments it packs into a
 * Bundle. Since the outer constructor is private too, the companion's factory functions are the
 * only way to obtain them. Each class gives value equality, a 31-based hash and a readable
 * toString over exactly its own arguments. Two instances of the same class with equal arguments
 * therefore compare equal, while instances of different classes never do, even with matching
 * values.
 */
abstract class CollectionDetailsFragmentDirections private constructor() {
    /**
     * Sends an item's UUID and type string; both are always written, keyed by their property
     * names.
     */
    private class ActionCollectionDetailsFragmentToAddToCollectionsFragment(
        val itemUuid: String,
        val itemType: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_collectionDetailsFragment_to_addToCollectionsFragment

        /**
         * The getter builds a new Bundle on every read, so changing a returned Bundle has no
         * effect on later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("itemUuid", this.itemUuid)
                result.putString("itemType", this.itemType)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCollectionDetailsFragmentToAddToCollectionsFragment) return false

            if (itemUuid != other.itemUuid) return false
            if (itemType != other.itemType) return false

            return true
        }

        /**
         * Combines the two fields that equals compares, overflowing Int silently. For example,
         * component hashes of 2 and 5 give 2 * 31 + 5 = 67.
         */
        override fun hashCode(): Int = itemUuid.hashCode() * 31 + itemType.hashCode()

        override fun toString(): String =
            "ActionCollectionDetailsFragmentToAddToCollectionsFragment(" +
                "itemUuid=$itemUuid" +
                ", itemType=$itemType" +
                ")"
    }

    /**
     * actionType is required, while collectionUuid and collectionName may be null. A null is still
     * written to the Bundle under its key rather than being omitted.
     */
    private class ActionCollectionDetailsFragmentToCreateEditCollectionFragment(
        val actionType: ActionType,
        val collectionUuid: String?,
        val collectionName: String?,
        val itemUuid: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_collectionDetailsFragment_to_createEditCollectionFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Unlike the map-settings checks below, this throws UnsupportedOperationException
                // when ActionType is neither Parcelable nor Serializable. Reading arguments then
                // fails instead of leaving the key out.
                if (Parcelable::class.java.isAssignableFrom(ActionType::class.java)) {
                    result.putParcelable("actionType", this.actionType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ActionType::class.java)) {
                    result.putSerializable("actionType", this.actionType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        ActionType::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                result.putString("collectionUuid", this.collectionUuid)
                result.putString("collectionName", this.collectionName)
                result.putString("itemUuid", this.itemUuid)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCollectionDetailsFragmentToCreateEditCollectionFragment) return false

            if (actionType != other.actionType) return false
            if (collectionUuid != other.collectionUuid) return false
            if (collectionName != other.collectionName) return false
            if (itemUuid != other.itemUuid) return false

            return true
        }

        /**
         * Null fields count as 0. For example, with actionType hash 1, both strings null and
         * itemUuid hash 4, the result is ((1 * 31 + 0) * 31 + 0) * 31 + 4 = 29795.
         */
        override fun hashCode(): Int {
            var result = actionType.hashCode()
            result = 31 * result + (collectionUuid?.hashCode() ?: 0)
            result = 31 * result + (collectionName?.hashCode() ?: 0)
            result = 31 * result + itemUuid.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionCollectionDetailsFragmentToCreateEditCollectionFragment(" +
                "actionType=$actionType" +
                ", collectionUuid=$collectionUuid" +
                ", collectionName=$collectionName" +
                ", itemUuid=$itemUuid" +
                ")"
    }

    /**
     * Carries only the line's UUID, under the key lineUuid.
     */
    private class ActionCollectionDetailsFragmentToEditLineFragment(val lineUuid: String) :
        NavDirections {
        override val actionId: Int = R.id.action_collectionDetailsFragment_to_editLineFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("lineUuid", this.lineUuid)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCollectionDetailsFragmentToEditLineFragment) return false

            if (lineUuid != other.lineUuid) return false

            return true
        }

        override fun hashCode(): Int = lineUuid.hashCode()

        override fun toString(): String =
            "ActionCollectionDetailsFragmentToEditLineFragment(lineUuid=$lineUuid)"
    }

    /**
     * showAddNotes is always written as a Boolean; the factory defaults it to false.
     */
    private class ActionCollectionDetailsFragmentToEditWaypointFragment(
        val waypointUuid: String,
        val showAddNotes: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_collectionDetailsFragment_to_editWaypointFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("waypointUuid", this.waypointUuid)
                result.putBoolean("showAddNotes", this.showAddNotes)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCollectionDetailsFragmentToEditWaypointFragment) return false

            if (waypointUuid != other.waypointUuid) return false
            if (showAddNotes != other.showAddNotes) return false

            return true
        }

        /**
         * On the JVM a Boolean hashes to 1231 for true and 1237 for false. A UUID hash of 10 with
         * true therefore gives 10 * 31 + 1231 = 1541.
         */
        override fun hashCode(): Int =
            waypointUuid.hashCode() * 31 + showAddNotes.hashCode()

        override fun toString(): String =
            "ActionCollectionDetailsFragmentToEditWaypointFragment(" +
                "waypointUuid=$waypointUuid" +
                ", showAddNotes=$showAddNotes" +
                ")"
    }

    /**
     * Uses the same lineUuid key as the edit-line action but a different action id. Because equals
     * checks the class, the two actions with one UUID are not equal.
     */
    private class ActionCollectionDetailsFragmentToLineDetailsFragment(val lineUuid: String) :
        NavDirections {
        override val actionId: Int = R.id.action_collectionDetailsFragment_to_lineDetailsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("lineUuid", this.lineUuid)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCollectionDetailsFragmentToLineDetailsFragment) return false

            if (lineUuid != other.lineUuid) return false

            return true
        }

        override fun hashCode(): Int = lineUuid.hashCode()

        override fun toString(): String =
            "ActionCollectionDetailsFragmentToLineDetailsFragment(lineUuid=$lineUuid)"
    }

    /**
     * mbr and state are optional and activityType is required; all three are keyed by their
     * property names.
     */
    private class ActionCollectionDetailsFragmentToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?
    ) : NavDirections {
        override val actionId: Int = R.id.action_collectionDetailsFragment_to_mapSettings

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Each value is put as Parcelable when its class implements Parcelable, else as
                // Serializable. A class implementing neither has its key left out without error.
                // The nullable casts let a null mbr or state be stored rather than throw.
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCollectionDetailsFragmentToMapSettings) return false

            if (mbr != other.mbr) return false
            if (activityType != other.activityType) return false
            if (state != other.state) return false

            return true
        }

        /**
         * Nulls hash as 0, so when mbr and state are both null and the activity hashes to a, the
         * result is (0 * 31 + a) * 31 + 0 = 31a.
         */
        override fun hashCode(): Int {
            var result = mbr?.hashCode() ?: 0
            result = 31 * result + activityType.hashCode()
            result = 31 * result + (state?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "ActionCollectionDetailsFragmentToMapSettings(" +
                "mbr=$mbr" +
                ", activityType=$activityType" +
                ", state=$state" +
                ")"
    }

    /**
     * Carries only the waypoint's UUID, under the key waypointUuid.
     */
    private class ActionCollectionDetailsFragmentToWaypointDetailsFragment(val waypointUuid: String) :
        NavDirections {
        override val actionId: Int = R.id.action_collectionDetailsFragment_to_waypointDetailsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("waypointUuid", this.waypointUuid)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCollectionDetailsFragmentToWaypointDetailsFragment) return false

            if (waypointUuid != other.waypointUuid) return false

            return true
        }

        override fun hashCode(): Int = waypointUuid.hashCode()

        override fun toString(): String =
            "ActionCollectionDetailsFragmentToWaypointDetailsFragment(waypointUuid=$waypointUuid)"
    }

    /**
     * Each factory returns the NavDirections interface, so callers never see or name the private
     * classes behind it.
     */
    companion object {
        fun actionCollectionDetailsFragmentToAddToCollectionsFragment(
            itemUuid: String,
            itemType: String
        ): NavDirections = ActionCollectionDetailsFragmentToAddToCollectionsFragment(itemUuid, itemType)

        /**
         * collectionUuid has no default and must be passed even when null. collectionName and
         * itemUuid default to empty strings, not null, so omitting them writes "" into the Bundle.
         */
        fun actionCollectionDetailsFragmentToCreateEditCollectionFragment(
            actionType: ActionType,
            collectionUuid: String?,
            collectionName: String? = "",
            itemUuid: String = ""
        ): NavDirections = ActionCollectionDetailsFragmentToCreateEditCollectionFragment(
            actionType,
            collectionUuid,
            collectionName,
            itemUuid
        )

        fun actionCollectionDetailsFragmentToEditLineFragment(lineUuid: String): NavDirections =
            ActionCollectionDetailsFragmentToEditLineFragment(lineUuid)

        /**
         * Omitting showAddNotes passes false.
         */
        fun actionCollectionDetailsFragmentToEditWaypointFragment(
            waypointUuid: String,
            showAddNotes: Boolean = false
        ): NavDirections = ActionCollectionDetailsFragmentToEditWaypointFragment(waypointUuid, showAddNotes)

        fun actionCollectionDetailsFragmentToLineDetailsFragment(lineUuid: String): NavDirections =
            ActionCollectionDetailsFragmentToLineDetailsFragment(lineUuid)

        /**
         * Every argument has a default, so a call with none yields a null mbr, Activity.GENERIC
         * and a null state.
         */
        fun actionCollectionDetailsFragmentToMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections = ActionCollectionDetailsFragmentToMapSettings(mbr, activityType, state)

        /**
         * Builds the waypoint-details action from the UUID alone.
         */
        fun actionCollectionDetailsFragmentToWaypointDetailsFragment(waypointUuid: String): NavDirections =
            ActionCollectionDetailsFragmentToWaypointDetailsFragment(waypointUuid)
    }
}
