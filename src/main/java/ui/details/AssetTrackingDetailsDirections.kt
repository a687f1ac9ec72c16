/*
 * Builds the navigation action from the asset tracking details screen to map settings. The
 * companion factory fills in defaults: no bounding rect, Activity.GENERIC and no page state. It
 * returns a data object whose arguments getter packs the three values into a new Bundle on every
 * read, choosing putParcelable or putSerializable for each type.
 */
package ui.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class AssetTrackingDetailsDirections private constructor() {
    data class ActionAssetTrackingDetailsToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?
    ) : NavDirections {
        override val actionId: Int = R.id.action_assetTrackingDetails_to_mapSettings

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Each type is checked for Parcelable first, then for Serializable. A type that is
                // neither leaves its key out of the Bundle. The nullable casts let a null mbr or
                // state be stored as null under its key.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", mbr as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    // activityType cannot be null, so it is cast without the nullable marker.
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
    }

    companion object {
        fun actionAssetTrackingDetailsToMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections = ActionAssetTrackingDetailsToMapSettings(mbr, activityType, state)
    }
}
