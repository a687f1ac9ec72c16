/*
 * Builds the navigation request that goes from the line-editing screen to map settings. The
 * companion factory wraps three inputs in a private NavDirections object. The navigation library
 * then uses actionId to pick the destination. It also reads the arguments getter, which turns the
 * fields into a Bundle under the keys mbr, activityType and state.
 */
package ui.compose.saved.line

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

/**
 * Abstract with a private constructor, so it is never instantiated and only the companion factory
 * can be reached.
 */
internal abstract class EditLineFragmentDirections private constructor() {
    private data class ActionEditLineFragmentToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?,
    ) : NavDirections {
        override val actionId = R.id.action_editLineFragment_to_mapSettings

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                // A new Bundle is built on every read. Each value is stored as Parcelable if its
                // declared class implements Parcelable, otherwise as Serializable. If a type is
                // neither, its key is left out of the bundle.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    // The nullable cast lets a null mbr be stored as a null entry instead of
                    // throwing.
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

    internal companion object {
        /**
         * Calling this with no arguments gives mbr null, activityType Activity.GENERIC and state
         * null.
         */
        fun createMapSettingsAction(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null,
        ): NavDirections = ActionEditLineFragmentToMapSettings(mbr, activityType, state)
    }
}
