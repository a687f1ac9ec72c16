/*
 * Names where a profile's heights come from: nowhere, the line's own altitudes, or map lookups.
 */
package ui.elevation

sealed class ElevationDataSource {
    object NoData : ElevationDataSource()
    data class LineObject(val isRequired: Boolean = false) : ElevationDataSource()
    data class Map(val isRequired: Boolean = false) : ElevationDataSource()
}
