/*
 * Pairs the texts of the two coordinate fields: latitude and longitude, or zone with easting and
 * then northing.
 */
package ui.compose.saved.waypoint

data class FormattedCoordinate(
    val first: String,
    val second: String
)
