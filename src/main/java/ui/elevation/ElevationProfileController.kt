/*
 * Builds the elevation profile behind the chart and answers the screen's queries about it.
 * resolveDataSource picks the height source. updateModel then derives the points, heights,
 * cumulative distances and cumulative climb, and resets the viewport to the end of the line.
 * selectPoint and setVisibleRange move the viewport by matching chart distances against the stored
 * ones.
 */
package ui.elevation

import android.content.res.Resources
import com.garmin.chart.elevation.ChartPointModel
import com.garmin.chart.elevation.ElevationProfileSelectedValue
import com.garmin.chart.elevation.VisibleRange
import com.garmin.mapengine.ElevationService
import geomath.GeoPoint2d
import geomath.INVALID_POINT
import geomath.distanceMeters
import geomath.isValid
import geomath.pathLengthMeters
import kotlin.math.abs
import rf.Distance
import ui.collection.LibraryLinePoints
import ui.details.DataFieldAdapterModel

class ElevationProfileController(
    val elevationLookup: ElevationService,
    val chartFormatter: ElevationProfileChartFormatter,
    resources: Resources
) {
    /**
     * Null until updateModel runs; until then the getters fall back to empty lists or
     * INVALID_POINT, and selectPoint and setVisibleRange find no match.
     */
    private var profileData: ElevationProfileDataModel? = null
    private var viewport = ElevationProfileValueDataModel()
    private var stats = ElevationProfileDataStats()
    val fieldsBuilder = ElevationFieldsBuilder(chartFormatter, resources)

    fun resolveDataSource(points: LibraryLinePoints?): ElevationDataSource {
        if (points == null) return ElevationDataSource.NoData

        val altitudes: List<Float?> = points.altitudes
        val coordinates = points.positions
        val validCoordinates = points.sanitizedPositions

        // Line altitudes count only when there is one per position, none is null, and at least one
        // is non-zero, so an all-zero line counts as having none.
        val lineHasAltitudes = coordinates.size == altitudes.size &&
            altitudes.all { it != null } &&
            altitudes.any { it != 0f }

        // Map elevation counts only when the service returns a height for every sanitized point.
        val mapHasElevation = elevationLookup.elevationsAtPoints(validCoordinates).none { it == null }

        // For example, line altitudes with a missing map height give LineObject(true), the reverse
        // gives Map(true), and both present give a non-required LineObject.
        return when {
            lineHasAltitudes && mapHasElevation -> ElevationDataSource.LineObject()
            lineHasAltitudes -> ElevationDataSource.LineObject(true)
            mapHasElevation -> ElevationDataSource.Map(true)
            else -> ElevationDataSource.NoData
        }
    }

    internal val chartPoints: List<ChartPointModel>
        get() {
            val data = profileData ?: return emptyList()
            return data.elevations.zip(data.distances) { elv, dst -> ChartPointModel(elv, dst) }
        }

    fun updateModel(
        elevationProfileModel: ElevationProfileModel,
        elevationDataSource: ElevationDataSource
    ) {
        val points = elevationProfileModel.linePoints

        val altitudes: List<Float?> = points?.altitudes ?: listOf()
        val coordinates: List<GeoPoint2d> = points?.positions ?: listOf()
        var validCoordinates: List<GeoPoint2d> = points?.sanitizedPositions ?: listOf()

        val pathLength = Distance.fromMeters(validCoordinates.pathLengthMeters())
        val range = chartFormatter.rangeStep.toDouble()

        chartFormatter.setMaxDistance(pathLength.toFloat())
        with(ElevationPathUtils) {
            // Sets the interpolation spacing. With a step of 100, a 300-long path is not above
            // 500, so the spacing is 300/5 = 60; a 1000-long path uses 100.
            val maxDistanceBetweenPoints =
                if (pathLength > (range * 5)) range else (pathLength / 5)
            val elevations: List<Float> = when (elevationDataSource) {
                ElevationDataSource.NoData -> listOf()
                is ElevationDataSource.LineObject -> {
                    // Positions are paired with their altitudes before invalid positions are
                    // dropped, so each kept altitude stays on its own point.
                    val validPairs = coordinates.zip(altitudes).filter { it.first.isValid() }
                    validCoordinates = validPairs.map { it.first }
                    // 1E25 stands for a missing altitude
                    validPairs.map { (_, elv) -> if (elv == 1E25f) 0f else elv ?: 0f }
                }
                is ElevationDataSource.Map ->
                    interpolatePoints(validCoordinates, maxDistanceBetweenPoints)
                        .let {
                            validCoordinates = it
                            elevationLookup.elevationsAtPoints(validCoordinates).map { elv -> elv?.toFloat() ?: 0f }
                        }
            }

            // Distances are cumulative and start at 0: segments of 10 and 20 give [0, 10, 30], and
            // an empty or single-point list gives [0].
            val distances = validCoordinates
                .zipWithNext { p, n -> Distance.fromMeters(p.distanceMeters(n)).toFloat() }
                .fold(mutableListOf(0f)) { list, distance -> list.add((list.lastOrNull() ?: 0f) + distance); list }

            // Only rises add to the climb: heights 100, 120, 110, 130 give [0, 20, 20, 40].
            val climbingElevations = elevations
                .zipWithNext { p, c -> c - p }
                .fold(mutableListOf(0f)) { list, difference ->
                    list.add((list.lastOrNull() ?: 0f) + (if (difference > 0) difference else 0f))
                    list
                }

            profileData = ElevationProfileDataModel(validCoordinates, elevations, distances, climbingElevations)

            val endMarkerDistance = distances.lastOrNull() ?: 0f
            val endMarkerElevation = elevations.lastOrNull() ?: 0f
            val endMarkerClimb = climbingElevations.lastOrNull() ?: 0f

            // Resets the viewport to the profile's end with no map point, so the fields show
            // totals until a point is selected.
            viewport = ElevationProfileValueDataModel(INVALID_POINT,
                endMarkerElevation,
                endMarkerDistance,
                endMarkerClimb)

            stats = ElevationProfileDataStats(elevations.maxOrNull() ?: 0f)
        }
    }

    fun getViewportCenter(): GeoPoint2d = viewport.point

    /** The profile's points along the line (the interpolated ones for map elevations). */
    fun getLineCoordinates(): List<GeoPoint2d> = profileData?.points ?: listOf()

    fun getFields(): List<DataFieldAdapterModel> = fieldsBuilder.buildSelectionFields(viewport, stats)

    fun getVisibleCoordinates(): List<GeoPoint2d> {
        val start = viewport.highlightLinePointIndexStart
        val end = viewport.highlightLinePointIndexEnd
        // Returns the points from start to end inclusive, and an empty list unless start is at
        // least 0 and end is above 0.
        return profileData?.points?.takeIf { start >= 0 && end > 0 }?.subList(start, end + 1) ?: listOf()
    }

    fun getVisibleBounds(): Pair<GeoPoint2d, GeoPoint2d> {
        val points = profileData?.points
        return (points?.firstOrNull() ?: INVALID_POINT) to (points?.lastOrNull() ?: INVALID_POINT)
    }

    fun selectPoint(value: ElevationProfileSelectedValue) {
        val distances = profileData?.distances
        // Matches the chart entry by exact float equality; when nothing matches, the selection is
        // ignored.
        val dataIndex = distances?.indexOf(value.entryDistance) ?: -1
        if (dataIndex == -1) return

        // Steps back one index when the highlight lies before the matched entry. For example, with
        // distances [0, 10, 30], entry 10 and highlight 4, the delta is -1, the base index is 0
        // and the offset is 4.
        val nextIndexDelta = if (value.highlightDistance - (distances?.get(dataIndex) ?: 0f) >= 0f) 0 else -1
        val insDistance = value.highlightDistance - (distances?.get(dataIndex + nextIndexDelta) ?: 0f)
        val p1 = profileData?.points?.getOrNull(dataIndex + nextIndexDelta) ?: INVALID_POINT
        val p2 = profileData?.points?.getOrNull(dataIndex + nextIndexDelta + 1) ?: INVALID_POINT

        val midPoint: GeoPoint2d = ElevationPathUtils.offsetPoint(p1, p2, abs(insDistance).toDouble())

        val elvDelta = value.highlightElevation - (profileData?.elevations?.getOrNull(dataIndex + nextIndexDelta) ?: 0f)
        // Climb at the highlight is the base point's cumulative climb plus any rise within the
        // segment; a drop adds nothing.
        val elvGain = (profileData?.climbingElevations?.getOrNull(dataIndex + nextIndexDelta) ?: 0f) + (if (elvDelta >= 0f) elvDelta else 0f)

        viewport = viewport.copy(point = midPoint,
            elevation = value.highlightElevation,
            distance = value.highlightDistance,
            climbingElevation = elvGain)
    }

    fun setVisibleRange(visibleRange: VisibleRange) {
        val distances = profileData?.distances
        // Any distance that finds no exact match leaves -1, which makes getVisibleCoordinates
        // return an empty list.
        val rangeStartIndex = distances?.indexOf(visibleRange.entryDistance) ?: -1
        val rangeEndIndex = distances?.indexOf(visibleRange.endEntryDistance) ?: -1

        viewport = viewport.copy(highlightLinePointIndexStart = rangeStartIndex, highlightLinePointIndexEnd = rangeEndIndex)
    }
}
