/*
 * Builds the navigation action that leads from the playback screen to map settings, carrying an
 * optional bounding rectangle, an activity type and an optional settings state.
 * ActionFactory.create fills in defaults and wraps the values in ActionToMapSettings. Its
 * arguments getter packs each value into a Bundle as Parcelable or as Serializable, chosen from
 * the declared class. equals and hashCode compare all three fields, so two directions built from
 * equal values count as equal.
 */
package ui.collection.playback

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

abstract class PlaybackDirections {
    class ActionToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?
    ) : NavDirections {
        override val actionId: Int get() {
            return R.id.action_playback_to_mapSettings
        }

        override val arguments: Bundle get() {
            val result = Bundle()
            // The test looks at the declared class, not the runtime value, so a null mbr is still
            // stored under "mbr" when the type is Parcelable. A type that is neither Parcelable
            // nor Serializable leaves its key out of the Bundle.
            if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                result.putParcelable("mbr", mbr as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                result.putSerializable("mbr", mbr as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                // activityType is non-null, so this cast has no nullable marker, unlike the casts
                // for mbr and state.
                result.putParcelable("activityType", activityType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                result.putSerializable("activityType", activityType as Serializable)
            }
            if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                result.putParcelable("state", state as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                result.putSerializable("state", state as Serializable?)
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The classes must match exactly, so only another ActionToMapSettings can be equal.
            if (other == null || this::class != other::class) return false
            
            val otherNavOption = other as ActionToMapSettings
            
            if (mbr != otherNavOption.mbr) return false
            if (activityType != otherNavOption.activityType) return false
            if (state != otherNavOption.state) return false
            
            return true
        }

        override fun hashCode(): Int {
            // Null fields contribute 0, which matches equals treating two nulls as equal. The
            // three fields are combined with the multiplier 31.
            var result = mbr?.hashCode() ?: 0
            result = 31 * result + (activityType.hashCode())
            result = 31 * result + (state?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionPlaybackToMapSettings(mbr=$mbr, activityType=$activityType, state=$state)"
        }
    }

    companion object ActionFactory {
        /**
         * The defaults let callers pass only what they have: create() yields a null mbr,
         * Activity.GENERIC and a null state.
         */
        fun create(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections {
            return ActionToMapSettings(mbr, activityType, state)
        }
    }
}
