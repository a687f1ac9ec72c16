/*
 * A closed set of choices for where an activity's elevation values come from. Only ElevationSource
 * carries data, an ElevationDataSource, while every other case is a singleton object.
 */
package ui.compose.saved.activities

import app.chart.ElevationDataSource

sealed class ElevationSourceOption {
    object NoElevationSource : ElevationSourceOption()
    object ManualElevationSource : ElevationSourceOption()
    data class ElevationSource(val elevationDataSource: ElevationDataSource) : ElevationSourceOption()
    object DemElevationSource : ElevationSourceOption()
    object GpsElevationSource : ElevationSourceOption()
    object UnknownElevationSource : ElevationSourceOption()
}
