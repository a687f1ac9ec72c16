/*
 * Builds the navigation action to map settings: the companion factory wraps an optional rectangle,
 * an activity type and an optional page state in a NavDirections object, and that object's
 * arguments getter packs them into a new Bundle on each read.
 */
package ui.details.currentActivity

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

public abstract class CurrentActivityFragmentDirections private constructor() {
  private data class ActionCurrentActivityDetailsToMapSettings(
    public val mbr: ParcelableGeoRect? = null,
    public val activityType: Activity = Activity.GENERIC,
    public val state: MapSettingsPageState? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_currentActivityDetails_to_mapSettings

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Each check tests the declared class, not the value, so a null mbr or state is still put
        // under its key as null; a type that is neither Parcelable nor Serializable is left out of
        // the bundle.
        if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
          result.putParcelable("mbr", this.mbr as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
          result.putSerializable("mbr", this.mbr as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
          // activityType is non-null and defaults to GENERIC, so it is cast to a non-null
          // Parcelable, unlike mbr and state.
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

  public companion object {
    /**
     * All parameters have defaults, so a call with none gives a null rectangle, the GENERIC type
     * and a null state.
     */
    public fun actionCurrentActivityDetailsToMapSettings(
      mbr: ParcelableGeoRect? = null,
      activityType: Activity = Activity.GENERIC,
      state: MapSettingsPageState? = null
    ): NavDirections = ActionCurrentActivityDetailsToMapSettings(mbr, activityType, state)
  }
}
