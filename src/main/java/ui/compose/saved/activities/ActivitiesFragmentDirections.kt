/*
 * Builds the navigation action from the activities screen to an activity summary, carrying the
 * activity UUID as its only argument.
 */
package ui.compose.saved.activities

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

abstract class ActivitiesFragmentDirections private constructor() {
  public companion object {
    public fun createActivitySummaryAction(activityUuid: String): NavDirections =
        ActionActivitiesFragmentToActivitySummaryFragment(activityUuid)
  }

  public data class ActionActivitiesFragmentToActivitySummaryFragment(
    public val activityUuid: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_activitiesFragment_to_activitySummaryFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Each read builds a new Bundle, and the destination must read the same activityUuid key.
        result.putString("activityUuid", this.activityUuid)
        return result
      }
  }
}
