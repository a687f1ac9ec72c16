/*
 * Describes the navigation action from the chart details screen to map settings, carrying optional
 * map bounds, an activity type and an optional page state. toAction is the only way to build it,
 * filling in defaults for omitted arguments. The navigation component reads actionId and then
 * builds the arguments Bundle on each access. Each value goes in as Parcelable or Serializable,
 * chosen by its declared class.
 */
package ui.compose.saved.activities

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

/**
 * The private constructor leaves the companion's toAction as the only entry point.
 */
class ChartDetailsFragmentDirections private constructor() {
    private data class ActionChartDetailsFragmentToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?
    ) : NavDirections {
        override val actionId: Int = R.id.action_chartDetailsFragment_to_mapSettings

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Each check runs against a declared class, so the branch taken is fixed per type.
                // A null mbr or state is still written under its key. A type that is neither
                // Parcelable nor Serializable is left out of the Bundle.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", this.mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", this.mbr as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    // activityType is non-null, so this uses a non-null cast, unlike the nullable
                    // mbr and state.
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
         * Called with no arguments, this yields a Bundle holding a null mbr, Activity.GENERIC and
         * a null state.
         */
        fun toAction(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections {
            return ActionChartDetailsFragmentToMapSettings(mbr, activityType, state)
        }
    }
}
