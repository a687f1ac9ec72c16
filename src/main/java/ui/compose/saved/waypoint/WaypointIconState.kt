/*
 * Lists the states a waypoint icon can be in; only Icon carries data, its Symbol, while the other
 * four are singleton objects.
 */
package ui.compose.saved.waypoint

import com.garmin.explore.assets.Symbol

sealed class WaypointIconState {
    object LoadingIcon : WaypointIconState()

    object EmptyIcon : WaypointIconState()

    data class Icon(val symbol: Symbol) : WaypointIconState()

    object ErrorIcon : WaypointIconState()

    object NoIcon : WaypointIconState()
}
