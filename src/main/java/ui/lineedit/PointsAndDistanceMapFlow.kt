/*
 * Turns each LineEditState into display data: its resolved points converted to geo points, the
 * selected index, and a distance label formatted for the state's distance system.
 */
package ui.lineedit

import app.coordinates.DisplayUnits
import geomath.GeoPointConverter
import geomath.pathLengthMeters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import rf.Distance

// Converts LineEditState (after non-null filter) to (points, selectedIndex, distanceStr).
private class PointsAndDistanceMapFlow(
    private val upstream: Flow<LineEditState>,
    private val model: LineEditSharedViewModel
) : Flow<Triple<List<Any>, Int?, String?>> {
    override suspend fun collect(collector: FlowCollector<Triple<List<Any>, Int?, String?>>) {
        // This must run after pointsAndDistanceFilter, because a state without operationState
        // makes the !! below throw and ends collection.
        upstream.collect { state ->
            val op = state.operationState!!
            val points = op.resolvePoints().map { GeoPointConverter.toGeoPoint2d(it) }
            val segmentWorldPoints = op.courseSegments
                .mapNotNull { it.genericPoints?.map { p -> GeoPointConverter.toGeoPoint2d(p) } }
            // Segments with no genericPoints are dropped, and the remaining points are joined into
            // one list before pathLengthMeters measures it.
            val meters = Distance(segmentWorldPoints.flatten().pathLengthMeters())
            val distanceStr = model.distanceFormatter.formatWithLabel(
                meters, DisplayUnits.displayUnitFor(state.distanceSystem, meters)
            )
            collector.emit(Triple(points, op.selected, distanceStr))
        }
    }
}

internal fun Flow<LineEditState>.pointsAndDistanceMap(viewModel: LineEditSharedViewModel): Flow<Triple<List<Any>, Int?, String?>> = PointsAndDistanceMapFlow(this, viewModel)
