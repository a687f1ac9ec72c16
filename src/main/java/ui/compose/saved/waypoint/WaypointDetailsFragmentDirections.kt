/*
 * Builds the navigation actions that leave the waypoint details screen, with one NavDirections
 * class per destination. Each class pairs a fixed action id with a Bundle of its arguments.
 * Callers use the companion factories, which fill in defaults and return the plain NavDirections
 * type, and the navigation component then reads actionId and arguments. Each class compares,
 * hashes and prints by its argument values, so two actions with equal arguments are equal.
 */
package ui.compose.saved.waypoint

import android.os.Bundle
import android.os.Parcelable
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import java.io.Serializable
import androidx.navigation.NavDirections
import ui.collection.collectionitems.GpxImportResultType
import ui.map.mapsettings.MapSettingsPageState

/**
 * The private constructor means this abstract class is never instantiated. It only groups the
 * nested action classes and the companion factories.
 */
abstract class WaypointDetailsFragmentDirections private constructor() {
    /**
     * Opens the edit screen for one waypoint, and showAddNotes travels as a boolean under its own
     * key.
     */
    class ActionWaypointDetailsFragmentToEditWaypointFragment(
        val waypointUuid: String,
        val showAddNotes: Boolean
    ): NavDirections {
        override val actionId: Int get() = R.id.action_waypointDetailsFragment_to_editWaypointFragment

        /**
         * A new Bundle is built on every read, so changes made to a returned bundle are not seen
         * by later reads.
         */
        override val arguments: Bundle get() {
            val outBundle = Bundle()
            outBundle.putString("waypointUuid", this.waypointUuid)
            outBundle.putBoolean("showAddNotes", this.showAddNotes)
            return outBundle
        }

        /**
         * Equality requires the exact same runtime class and then compares both arguments with ==.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false

            other as ActionWaypointDetailsFragmentToEditWaypointFragment
            return this.waypointUuid == other.waypointUuid
                && this.showAddNotes == other.showAddNotes
        }

        /**
         * Uses the usual 31-multiplier pattern. With uuid hash h and showAddNotes true, the result
         * is 31 * h + 1231, because Boolean true hashes to 1231 and false to 1237.
         */
        override fun hashCode(): Int {
            var result = this.waypointUuid.hashCode()
            result = 31 * result + this.showAddNotes.hashCode()
            return result
        }

        override fun toString(): String {
            return ("ActionWaypointDetailsFragmentToEditWaypointFragment(waypointUuid=" + this.waypointUuid + ", showAddNotes=" + this.showAddNotes + ')')
        }
    }

    /**
     * Opens map settings with an optional bounding rectangle, an activity type and an optional
     * page state.
     */
    class ActionWaypointDetailsFragmentToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?
    ): NavDirections {
        override val actionId: Int get() = R.id.action_waypointDetailsFragment_to_mapSettings

        /**
         * Each argument is stored as Parcelable if its declared type implements Parcelable,
         * otherwise as Serializable. If the type is neither, that key is left out of the bundle
         * instead of failing. The checks test the declared classes, so every instance takes the
         * same branch.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val outBundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                // The safe cast stores a null mbr as a null entry under "mbr" instead of throwing.
                outBundle.putParcelable("mbr", this.mbr as? Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                outBundle.putSerializable("mbr", this.mbr as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                // activityType is non-null, so a plain cast is used here, unlike for the nullable
                // mbr and state.
                outBundle.putParcelable("activityType", this.activityType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                outBundle.putSerializable("activityType", this.activityType as Serializable)
            }
            if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                outBundle.putParcelable("state", this.state as? Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                outBundle.putSerializable("state", this.state as Serializable?)
            }
            return outBundle
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false

            other as ActionWaypointDetailsFragmentToMapSettings
            return this.mbr == other.mbr
                && this.activityType == other.activityType
                && this.state == other.state
        }

        /**
         * A null mbr and a null state each contribute 0, so with both null the result is 31 *
         * activityType.hashCode().
         */
        override fun hashCode(): Int {
            var result = this.mbr?.hashCode() ?: 0
            result = 31 * result + this.activityType.hashCode()
            result = 31 * result + (this.state?.hashCode() ?: 0)
            return result
        }

        /**
         * Values are concatenated directly, so a null mbr or state prints as null.
         */
        override fun toString(): String {
            return ("ActionWaypointDetailsFragmentToMapSettings(mbr=" + this.mbr + ", activityType=" + this.activityType + ", state=" + this.state + ')')
        }
    }

    /**
     * Opens a collection's details, and gpxImportResultType travels as a Parcelable or a
     * Serializable depending on what its class implements.
     */
    class ActionWaypointDetailsFragmentToCollectionDetailsFragment(
        val collectionUuid: String,
        val gpxImportResultType: GpxImportResultType
    ): NavDirections {
        override val actionId: Int get() = R.id.action_waypointDetailsFragment_to_collectionDetailsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val outBundle = Bundle()
            outBundle.putString("collectionUuid", this.collectionUuid)
            if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                outBundle.putParcelable("gpxImportResultType", this.gpxImportResultType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                outBundle.putSerializable("gpxImportResultType", this.gpxImportResultType as Serializable)
            }
            return outBundle
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false

            other as ActionWaypointDetailsFragmentToCollectionDetailsFragment
            return this.collectionUuid == other.collectionUuid
                && this.gpxImportResultType == other.gpxImportResultType
        }

        override fun hashCode(): Int {
            var result = this.collectionUuid.hashCode()
            result = 31 * result + this.gpxImportResultType.hashCode()
            return result
        }

        override fun toString(): String {
            return ("ActionWaypointDetailsFragmentToCollectionDetailsFragment(collectionUuid=" + this.collectionUuid + ", gpxImportResultType=" + this.gpxImportResultType + ')')
        }
    }

    /**
     * Opens the add-to-collections screen for an item given by uuid and a type string. Both go
     * into the bundle as strings with no check on their content.
     */
    class ActionWaypointDetailsToAddToCollectionsFragment(
        val itemUuid: String,
        val itemType: String
    ): NavDirections {
        override val actionId: Int get() = R.id.action_waypointDetails_to_addToCollectionsFragment

        override val arguments: Bundle get() {
            val outBundle = Bundle()
            outBundle.putString("itemUuid", this.itemUuid)
            outBundle.putString("itemType", this.itemType)
            return outBundle
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false

            other as ActionWaypointDetailsToAddToCollectionsFragment
            return this.itemUuid == other.itemUuid
                && this.itemType == other.itemType
        }

        override fun hashCode(): Int {
            var result = this.itemUuid.hashCode()
            result = 31 * result + this.itemType.hashCode()
            return result
        }

        override fun toString(): String {
            return ("ActionWaypointDetailsToAddToCollectionsFragment(itemUuid=" + this.itemUuid + ", itemType=" + this.itemType + ')')
        }
    }

    /**
     * Opens coordinate editing, seeded with the given point.
     */
    class ActionWaypointDetailsFragmentToEditCoordinatesSaved(
        val parcelableOriginalPoint: ParcelableGeoPoint2d
    ): NavDirections {
        override val actionId: Int get() = R.id.action_waypointDetailsFragment_to_editCoordinatesSaved

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val outBundle = Bundle()
            // This is the only builder here that throws UnsupportedOperationException when the
            // declared type is neither Parcelable nor Serializable; the others leave the key out
            // instead.
            if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                outBundle.putParcelable("parcelableOriginalPoint", this.parcelableOriginalPoint as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                outBundle.putSerializable("parcelableOriginalPoint", this.parcelableOriginalPoint as Serializable)
            } else {
                throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return outBundle
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false

            other as ActionWaypointDetailsFragmentToEditCoordinatesSaved
            return this.parcelableOriginalPoint == other.parcelableOriginalPoint
        }

        /**
         * With a single argument, the hash is simply that point's own hash code.
         */
        override fun hashCode(): Int {
            return this.parcelableOriginalPoint.hashCode()
        }

        override fun toString(): String {
            return "ActionWaypointDetailsFragmentToEditCoordinatesSaved(parcelableOriginalPoint=" + this.parcelableOriginalPoint + ')'
        }
    }

    /**
     * Defaults let callers omit trailing arguments: showAddNotes is false, mbr and state are null,
     * activityType is Activity.GENERIC and gpxImportResultType is GpxImportResultType.None.
     */
    companion object {
        fun actionWaypointDetailsFragmentToEditWaypointFragment(waypointUuid: String, showAddNotes: Boolean = false): NavDirections {
            return ActionWaypointDetailsFragmentToEditWaypointFragment(waypointUuid, showAddNotes)
        }

        fun actionWaypointDetailsFragmentToMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections {
            return ActionWaypointDetailsFragmentToMapSettings(mbr, activityType, state)
        }

        fun actionWaypointDetailsFragmentToCollectionDetailsFragment(
            collectionUuid: String,
            gpxImportResultType: GpxImportResultType = GpxImportResultType.None
        ): NavDirections {
            return ActionWaypointDetailsFragmentToCollectionDetailsFragment(collectionUuid, gpxImportResultType)
        }

        fun actionWaypointDetailsToAddToCollectionsFragment(itemUuid: String, itemType: String): NavDirections {
            return ActionWaypointDetailsToAddToCollectionsFragment(itemUuid, itemType)
        }

        fun actionWaypointDetailsFragmentToEditCoordinatesSaved(parcelableOriginalPoint: ParcelableGeoPoint2d): NavDirections {
            return ActionWaypointDetailsFragmentToEditCoordinatesSaved(parcelableOriginalPoint)
        }
    }
}
