/*
 * Exposes the two navigation actions that lead from the forecast request option screen to map
 * selection and to waypoint selection, as NavDirections without arguments built from their action
 * IDs.
 */
package ui.devices.weather

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

abstract class WeatherNavigationActions {
    companion object {
        fun actionToSelectFromMap(): NavDirections =
            ActionOnlyNavDirections(R.id.action_forecastRequestOption_to_selectFromMap)

        fun actionToSelectWaypoint(): NavDirections =
            ActionOnlyNavDirections(R.id.action_forecastRequestOption_to_selectWaypoint)
    }
}
