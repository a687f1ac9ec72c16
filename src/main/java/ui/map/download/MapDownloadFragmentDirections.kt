/*
 * Builds the navigation directions that lead away from the map download screen. Help and waypoint
 * selection are plain action IDs with no arguments. Region selection packs a zoom-label flag and
 * an optional starting rectangle into a Bundle. The private constructor blocks instances, so
 * callers use the companion functions.
 */
package ui.map.download

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.garmin.android.apps.explore.R

import geomath.ParcelableGeoRect

import java.io.Serializable

class MapDownloadFragmentDirections private constructor() {
    private data class ActionMapDownloadToMapDownloadSelectRegion(
        val showZoomLabel: Boolean,
        val initialMbr: ParcelableGeoRect?
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_download_to_map_download_select_region

        @Suppress("unchecked_cast", "deprecation")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("showZoomLabel", this.showZoomLabel)
                // initialMbr is stored as Parcelable or Serializable by a runtime check on
                // ParcelableGeoRect, the same rule as MapDownloadFragmentArgs.toBundle. A null
                // rectangle is still written under the key.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("initialMbr", this.initialMbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("initialMbr", this.initialMbr as Serializable?)
                }
                return result
            }
    }

    companion object {
        fun actionMapDownloadToSelectWaypoint(): NavDirections =
            ActionOnlyNavDirections(R.id.action_map_download_to_map_download_select_waypoint)

        fun actionMapDownloadToMapHelp(): NavDirections = ActionOnlyNavDirections(R.id.action_map_download_to_map_help)

        fun actionMapDownloadToSelectRegion(
            showZoomLabel: Boolean,
            initialMbr: ParcelableGeoRect?
        ): NavDirections = ActionMapDownloadToMapDownloadSelectRegion(showZoomLabel, initialMbr)
    }
}
