/*
 * Summary values for an elevation profile; maxElevation starts at 0.
 */
package ui.elevation

data class ElevationProfileDataStats(
    val maxElevation: Float = 0f,
)
