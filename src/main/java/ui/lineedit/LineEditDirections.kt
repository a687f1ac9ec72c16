/*
 * Builds the navigation directions for leaving the line edit screen. The companion's factory
 * functions are the only way to get them, since the constructor is private. Three actions carry no
 * arguments. The line-details action packs its three values into a Bundle.
 */
package ui.lineedit

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.garmin.android.apps.explore.R

@Suppress("BooleanLiteralArgument", "IntroduceWhenSubject", "PrivatePropertyName", "SpellCheckingInspection")
abstract class LineEditDirections private constructor() {
  /**
   * Carries the arguments for the line-details destination. The Bundle keys must match the
   * argument names that the destination reads.
   */
  private data class ActionLineEditToLineDetails(
    val uuid: String,
    val lineType: String?,
    val newLine: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_lineEdit_to_lineDetails

    /**
     * A fresh Bundle is built on each read. lineType may be null and is stored as a null string.
     */
    override val arguments: Bundle
      get() {
        val __result = Bundle()
        with(__result) {
          putString("uuid", uuid)
          putString("lineType", lineType)
          putBoolean("newLine", newLine)
        }
        return __result
      }
  }

  public companion object {
    public fun courseEditHelpAction(): NavDirections = ActionOnlyNavDirections(R.id.action_lineEdit_to_courseEditHelp)

    public fun toLineDetailsAction(
      uuid: String,
      lineType: String?,
      newLine: Boolean
    ): NavDirections = ActionLineEditToLineDetails(uuid, lineType, newLine)

    public fun mapLayersAction(): NavDirections = ActionOnlyNavDirections(R.id.action_lineEdit_to_mapLayers)

    public fun onlineFindSearchAction(): NavDirections = ActionOnlyNavDirections(R.id.action_lineEdit_to_onlineFindSearch)
  }
}
