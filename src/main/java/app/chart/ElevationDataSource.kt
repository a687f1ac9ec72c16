/*
 * Names where elevations come from: the line's altitudes, the map, or neither; the first two carry
 * a flag marking that source required.
 */
package app.chart

sealed class ElevationDataSource {
    data class LineObject(val isRequired: Boolean = false) : ElevationDataSource()
    data class Map(val isRequired: Boolean = false) : ElevationDataSource()
    object None : ElevationDataSource()

    val isSourceRequired: Boolean
        get() {
            return when (this) {
                is LineObject -> isRequired
                is Map -> isRequired
                None -> false
            }
        }
}
