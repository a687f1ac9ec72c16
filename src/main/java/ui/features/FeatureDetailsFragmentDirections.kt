/*
 * Builds the NavDirections for two actions leaving the feature-details screen: one to waypoint
 * details and one to map settings. Each private data class pairs a fixed action id with a Bundle
 * that is rebuilt on every read of arguments. Callers get these classes only through the companion
 * factories. For map settings, each value goes into the Bundle as a Parcelable or a Serializable,
 * chosen by checking its declared class. A value whose class is neither is left out of the Bundle.
 */
package ui.features

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

/**
 * Because the constructor is private, the class cannot be created; it serves only as a holder for
 * its companion factories.
 */
abstract class FeatureDetailsFragmentDirections private constructor() {
    private data class ActionFeatureDetailsToWaypointDetails(
        val uuid: String,
        val isNew: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_featureDetails_to_waypointDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The destination must read these exact keys, "uuid" and "isNew", to get the
                // values back.
                result.putString("uuid", this.uuid)
                result.putBoolean("isNew", this.isNew)
                return result
            }
    }

    private data class ActionFeatureDetailsToMapSettings(
            val mbr: ParcelableGeoRect?,
            val activityType: Activity,
            val state: MapSettingsPageState?
    ) : NavDirections {
        override val actionId: Int = R.id.action_featureDetails_to_mapSettings

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test looks at the declared class, not the value, so the same branch runs on
                // every call; a null mbr is still stored under "mbr".
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", this.mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", this.mbr as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    // activityType is non-null, so unlike mbr and state it is cast to a
                    // non-nullable type.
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

    companion object {
        /**
         * Generates Java overloads that drop trailing parameters; for example,
         * actionToMapSettings() gives null mbr, Activity.GENERIC and null state.
         */
        @JvmOverloads
        fun actionToMapSettings(
            mbr: ParcelableGeoRect? = null,
                activityType: Activity = Activity.GENERIC,
                state: MapSettingsPageState? = null
        ): NavDirections = ActionFeatureDetailsToMapSettings(mbr, activityType, state)

        /**
         * Both arguments are required here, as this factory has no defaults.
         */
        fun actionToWaypointDetails(
                uuid: String,
                isNew: Boolean
        ): NavDirections = ActionFeatureDetailsToWaypointDetails(uuid, isNew)
    }
}
