package ui.elevation

/** The formatted texts of the elevation profile's fields. */
data class ElevationTextValues(
    val distance: String,
    val climbingElevation: String,
    val maxElevation: String
)
