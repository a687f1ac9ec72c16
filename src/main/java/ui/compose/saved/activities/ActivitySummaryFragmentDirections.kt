/*
 * Builds the two navigation actions that leave the activity summary screen: one to chart details
 * and one to map settings. Each action is a private data class with a fixed action id from R.id.
 * It also has a getter that packs the action's fields into a new Bundle on every read. Callers
 * only reach these classes as NavDirections, through the companion factories.
 */
package ui.compose.saved.activities

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.compose.util.ChartType
import ui.map.mapsettings.MapSettingsPageState

/**
 * The private constructor leaves the companion object as the only entry point.
 */
public class ActivitySummaryFragmentDirections private constructor() {
  private data class ActionActivitySummaryFragmentToChartDetailsFragment(
    public val activityUuid: String,
    public val chartType: ChartType
  ) : NavDirections {
    /**
     * Two actions built from equal values compare equal, since they are data classes.
     */
    override public val actionId: Int = R.id.action_activitySummaryFragment_to_chartDetailsFragment

    override public val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("activityUuid", this.activityUuid)
        // The choice between Parcelable and Serializable is made at runtime from ChartType's
        // class. If it is neither, reading arguments throws instead of returning a bundle.
        if (Parcelable::class.java.isAssignableFrom(ChartType::class.java)) {
          result.putParcelable("chartType", this.chartType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChartType::class.java)) {
          result.putSerializable("chartType", this.chartType as Serializable)
        } else {
          throw UnsupportedOperationException(ChartType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionActivitySummaryFragmentToMapSettings(
    public val mbr: ParcelableGeoRect?,
    public val activityType: Activity,
    public val state: MapSettingsPageState?
  ) : NavDirections {
    override public val actionId: Int = R.id.action_activitySummaryFragment_to_mapSettings

    override public val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Nullable fields are stored even when they are null. Unlike the chart action, a type that
        // is neither Parcelable nor Serializable has its key left out instead of causing a throw.
        if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
          result.putParcelable("mbr", this.mbr)
        } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
          result.putSerializable("mbr", this.mbr as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
          result.putParcelable("activityType", this.activityType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
          result.putSerializable("activityType", this.activityType as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
          result.putParcelable("state", this.state)
        } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
          result.putSerializable("state", this.state as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun toChartDetailsFragmentAction(activityUuid: String, chartType: ChartType):
        NavDirections = ActionActivitySummaryFragmentToChartDetailsFragment(activityUuid, chartType)

    /**
     * Every argument has a default, so a call with no arguments sends no bounds, no state and
     * Activity.GENERIC.
     */
    public fun toMapSettingsAction(
      mbr: ParcelableGeoRect? = null,
      activityType: Activity = Activity.GENERIC,
      state: MapSettingsPageState? = null,
    ): NavDirections = ActionActivitySummaryFragmentToMapSettings(mbr, activityType, state)
  }
}
