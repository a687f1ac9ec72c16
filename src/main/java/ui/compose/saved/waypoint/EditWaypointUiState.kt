/*
 * Holds the edit screen's values as display text. Elevation and depth are null when the waypoint
 * has none, and measurementUnit names the unit they are written in.
 */
package ui.compose.saved.waypoint

import com.garmin.explore.assets.Symbol
import java.util.UUID

data class EditWaypointUiState(
    val uuid: UUID,
    val name: String,
    val formattedCreationDate: String,
    val formattedLatitude: String,
    val formattedLongitude: String,
    val formattedElevation: String?,
    val formattedDepth: String?,
    val measurementUnit: String,
    val notes: String,
    val iconRes: Int,
    val recentSymbols: List<Symbol>
)
