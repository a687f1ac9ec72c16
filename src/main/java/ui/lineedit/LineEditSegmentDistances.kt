package ui.lineedit

import geomath.ParcelableQuantityConverter

// One value per point; 1e25f stands in where the segment has no value for a point.
fun CourseSegment.computeSegmentDistances(): List<Float> {
    // A segment without genericPoints counts as two points, its start and end.
    val points = genericPoints ?: listOf(startPoint, endPoint)
    val cumulativeDistances = elevations?.map {
        ParcelableQuantityConverter.toQuantity(it).meters.toFloat()
    } ?: listOf(1e25f, 1e25f)
    // Output length follows the points, so missing values are padded with 1e25f and extras are
    // dropped.
    return points.mapIndexed { index, _ ->
        cumulativeDistances.getOrElse(index) { 1e25f }
    }
}
