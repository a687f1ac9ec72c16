/*
 * Builds the navigation action from the points list to the details of one point. Both the class
 * constructor and the action type are private, so the companion factory is the only way to create
 * the action.
 */
package ui.details.pointslist

import android.os.Bundle
import androidx.navigation.NavDirections

public class PointsListFragmentDirections private constructor() {
  private data class ActionPointsListToPointDetails(
    public val lineUuid: String,
    public val pointIndex: Int
  ) : NavDirections {
    public override val actionId: Int = com.garmin.android.apps.explore.R.id.action_pointsList_to_pointDetails

    /**
     * @return A [Bundle] with the following properties:
     * -  [lineUuid][String]
     * -  [pointIndex][Int]
     */
    public override val arguments: Bundle
      get() {
        // Each read of arguments builds a fresh Bundle under the keys lineUuid and pointIndex, and
        // the receiving screen has to read its arguments under those same names.
        val result = Bundle()
        result.putString("lineUuid", this.lineUuid)
        result.putInt("pointIndex", this.pointIndex)
        return result
      }
  }

  public companion object {
    public fun actionPointsListToPointDetails(lineUuid: String, pointIndex: Int): NavDirections =
        ActionPointsListToPointDetails(lineUuid, pointIndex)
  }
}
