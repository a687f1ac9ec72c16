/*
 * Builds the navigation action from the edit-waypoint screen to map settings, carrying three
 * optional arguments. The companion factory fills in defaults and returns the private action type
 * as a NavDirections, so callers never see the concrete class. The action keeps its arguments as
 * immutable properties and turns them into a Bundle only when arguments is read, using fixed keys
 * that the destination must read back under the same names.
 */
package ui.compose.saved.waypoint

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

abstract class EditWaypointDirections {
    companion object {
        /**
         * Defaults let callers pass only what they know: with no arguments the action carries a
         * null mbr, Activity.GENERIC and a null state.
         */
        fun actionEditWaypointFragmentToMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections =
            ActionEditWaypointFragmentToMapSettings(mbr, activityType, state)
    }

    private class ActionEditWaypointFragmentToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?
    ) : NavDirections {
        override val actionId: Int = R.id.action_editWaypointFragment_to_mapSettings

        /**
         * A new Bundle is built on every read. Each argument is written with putParcelable when
         * its declared type implements Parcelable, otherwise with putSerializable when it
         * implements Serializable, and is left out if neither holds. The checks look at the
         * declared class rather than the value, so a null mbr or state is still written under its
         * key.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    putParcelable("mbr", this@ActionEditWaypointFragmentToMapSettings.mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    putSerializable("mbr", this@ActionEditWaypointFragmentToMapSettings.mbr as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    putParcelable("activityType", this@ActionEditWaypointFragmentToMapSettings.activityType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                    putSerializable("activityType", this@ActionEditWaypointFragmentToMapSettings.activityType as Serializable)
                }
                if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    putParcelable("state", this@ActionEditWaypointFragmentToMapSettings.state as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    putSerializable("state", this@ActionEditWaypointFragmentToMapSettings.state as Serializable?)
                }
            }

        /**
         * Two actions are equal when all three arguments are equal; actionId is the same for every
         * instance, so it is not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionEditWaypointFragmentToMapSettings) return false

            if (mbr != other.mbr) return false
            if (activityType != other.activityType) return false
            if (state != other.state) return false

            return true
        }

        /**
         * Combines the three fields with the usual 31 multiplier and counts a null field as 0, so
         * equal actions produce equal hashes.
         */
        override fun hashCode(): Int {
            var result = mbr?.hashCode() ?: 0
            result = 31 * result + activityType.hashCode()
            result = 31 * result + (state?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionEditWaypointFragmentToMapSettings(mbr=$mbr, activityType=$activityType, state=$state)"
        }
    }
}
