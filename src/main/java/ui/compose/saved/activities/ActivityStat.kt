/*
 * Holds ready-formatted text for the stat cards of a saved activity, one case each for elevation,
 * pace and speed, so callers can branch on the sealed type with an exhaustive when.
 */
package ui.compose.saved.activities

import app.chart.ElevationDataSource

sealed class ActivityStat {
    data class Elevation(
        val formattedTotalAscent: String,
        val formattedTotalDescent: String,
        val formattedMaxElevation: String = "",
        val formattedMinElevation: String = "",
        val bestDataSource: ElevationDataSource
    ) : ActivityStat()

    /**
     * Pace also carries both speed strings and a unit label for each measure, while Speed has a
     * single unit.
     */
    data class Pace(
        val formattedAvgPace: String,
        val formattedBestPace: String,
        val formattedMaxSpeed: String,
        val formattedAvgSpeed: String,
        val paceUnitString: String,
        val speedUnitString: String
    ) : ActivityStat()

    data class Speed(
        val formattedMaxSpeed: String,
        val formattedAvgSpeed: String,
        val formattedUnit: String
    ) : ActivityStat()
}
