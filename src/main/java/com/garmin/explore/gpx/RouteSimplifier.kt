package com.garmin.explore.gpx

import app.gpx.GpxRte
import app.gpx.GpxTrk
import app.gpx.GpxWaypoint
import geomath.Singletons
import geomath.distanceToLatDegrees
import geomath.distanceToLngDegrees
import java.util.BitSet
import kotlin.math.max

class RouteSimplifier(val maxPoints: Int = 20000, val pointThreshold: Int = 250) {

    fun maxDeviation(height: Double, distance: Double, tolerance: Double): Double {
        val gc =  distanceToLatDegrees(tolerance)
        val ar = distanceToLngDegrees(height, tolerance)
        // When distanceToLngDegrees returns an infinite value, only the latitude span is used.
        return if (!ar.isInfinite()) {
            max(gc, ar)
        } else {
            gc
        }
    }

    /**
     * Runs the same reduction as [reducePoints] on a copy of the points
     * and returns the indices of the kept points in the original list.
     */
    fun List<GpxWaypoint>.reduceToIndices(
        targetSize: Int,
        toleranceMeters: Double
    ): List<Int> {
        // Pairing each point with its index lets the original positions survive the removals. The
        // receiver list is never modified.
        val indexedPoints = mapIndexed { index, point -> point to index }.toMutableList()
        var sampled = false
        var tolerance = toleranceMeters
        do {
            // The tolerance is squared so it compares directly with the squared distances, with no
            // square root. Example: a tolerance of 5 gives 25, and the next pass gives 10 and 100.
            val sqTol = tolerance * tolerance

            // find the most distant point from the baseline
            val list = ArrayList<Singletons.Size>()
            list.add(Singletons.Size(0, indexedPoints.lastIndex))
            val pointSubset = BitSet(indexedPoints.size)
            // The first and last points are always kept, so a pass never drops the list below the
            // two endpoints.
            pointSubset.set(0)
            pointSubset.set(indexedPoints.lastIndex)
            var subsetReduced = false
            while (!list.isEmpty()) {
                val v = list.removeAt(list.size - 1)
                var maxIndex = -1
                var maxSqDist = 0.0
                for (i in (v.width + 1) until v.height) {
                    val p = indexedPoints[i].first
                    val p1 = indexedPoints[v.width].first
                    val p2 = indexedPoints[v.height].first
                    // A missing or unparseable lat or lon counts as 0.0.
                    val x = p.latitude?.toDoubleOrNull() ?: 0.0
                    val y = p.longitude?.toDoubleOrNull() ?: 0.0
                    val x1 = p1.latitude?.toDoubleOrNull() ?: 0.0
                    val y1 = p1.longitude?.toDoubleOrNull() ?: 0.0
                    val x2 = p2.latitude?.toDoubleOrNull() ?: 0.0
                    val y2 = p2.longitude?.toDoubleOrNull() ?: 0.0
                    var newx1 = x1
                    var newy1 = y1
                    var dx = x2 - x1
                    var dy = y2 - y1
                    // When both ends of the range coincide, the distance is measured to that
                    // single point and the division below is skipped.
                    if (dx != 0.0 || dy != 0.0) {
                        val t = ((x - x1) * dx + (y - y1) * dy) / (dx * dx + dy * dy)
                        // Clamping t to the segment measures the distance to the segment itself: t
                        // ≤ 0 keeps p1, and t > 1 uses p2.
                        if (t > 1) {
                            newx1 = x2
                            newy1 = y2
                        } else if (t > 0) {
                            newx1 += dx * t
                            newy1 += dy * t
                        }
                    }
                    dx = x - newx1
                    dy = y - newy1
                    val d = dx * dx + dy * dy

                    // keep the farthest point so far
                    if (d > maxSqDist) {
                        maxIndex = i
                        maxSqDist = d
                    }
                }

                // A point must be strictly farther than the tolerance to split the range. Equal
                // distance collapses the range.
                if (maxSqDist > sqTol) {
                    // add the point to the reduced subset
                    pointSubset.set(maxIndex)

                    // add sub segments
                    list.add(Singletons.Size(v.width, maxIndex))
                    list.add(Singletons.Size(maxIndex, v.height))
                } else {
                    // all the points in the range are now represented by a segment connecting
                    // v.width to v.height
                    subsetReduced = true
                }
            }

            // collapse the point array by copying only the subset points
            var skipped = 0
            var i = 0
            // removeAt shifts later elements left, so i + skipped maps position i back to its
            // index in pointSubset. Example: with bits {0,2,4} over 5 points, index 1 is removed
            // (skipped 1), then i=1 reads bit 2 and keeps it.
            while (i < indexedPoints.size) {
                if (!pointSubset[i + skipped]) {
                    indexedPoints.removeAt(i)
                    skipped++
                } else {
                    i++
                }
            }

            sampled = sampled || subsetReduced

            // double the tolerance for the next pass
            tolerance *= 2
        } while (indexedPoints.size > targetSize)
        return indexedPoints.map { it.second }.toList()
    }

    fun reducePoints(
        points: MutableList<GpxWaypoint>,
        sqMaxDeviation: Double,
        targetSize: Int
    ): Boolean {
        var sampled = false
        // This value is squared on each pass and doubled after it. Points are removed from the
        // caller's list in place.
        var tolerance = sqMaxDeviation
        do {
            val sqTol = tolerance * tolerance

            // find the most distant point from the baseline
            val list = ArrayList<Singletons.Size>()
            list.add(Singletons.Size(0, points.lastIndex))
            val pointSubset = BitSet(points.size)
            pointSubset.set(0)
            pointSubset.set(points.lastIndex)
            // Every pass ends on ranges that are not split, including ranges of adjacent indices,
            // so this becomes true on the first pass.
            var subsetReduced = false
            while (!list.isEmpty()) {
                val v = list.removeAt(list.size - 1)
                var maxIndex = -1
                var maxSqDist = 0.0
                for (i in (v.width + 1) until v.height) {
                    val p = points[i]
                    val p1 = points[v.width]
                    val p2 = points[v.height]
                    val x = p.latitude?.toDoubleOrNull() ?: 0.0
                    val y = p.longitude?.toDoubleOrNull() ?: 0.0
                    val x1 = p1.latitude?.toDoubleOrNull() ?: 0.0
                    val y1 = p1.longitude?.toDoubleOrNull() ?: 0.0
                    val x2 = p2.latitude?.toDoubleOrNull() ?: 0.0
                    val y2 = p2.longitude?.toDoubleOrNull() ?: 0.0
                    var newx1 = x1
                    var newy1 = y1
                    var dx = x2 - x1
                    var dy = y2 - y1
                    if (dx != 0.0 || dy != 0.0) {
                        var t = ((x - x1) * dx + (y - y1) * dy) / (dx * dx + dy * dy)
                        if (t > 1) {
                            newx1 = x2
                            newy1 = y2
                        } else if (t > 0) {
                            newx1 += dx * t
                            newy1 += dy * t
                        }
                    }
                    dx = x - newx1
                    dy = y - newy1
                    val d = dx * dx + dy * dy

                    // keep the farthest point so far
                    if (d > maxSqDist) {
                        maxIndex = i
                        maxSqDist = d
                    }
                }

                if (maxSqDist > sqTol) {
                    // add the point to the reduced subset

                    // keep track of whether the points array should be collapsed
                    // including this point
                    pointSubset.set(maxIndex)

                    // add sub segments
                    list.add(Singletons.Size(v.width, maxIndex))
                    list.add(Singletons.Size(maxIndex, v.height))
                } else {
                    // all the points in the range are now represented by a segment connecting
                    // v.width to v.height
                    subsetReduced = true
                }
            }

            // collapse the point array by copying only the subset points
            var skipped = 0
            var i = 0
            // removeAt shifts later elements left, so i + skipped maps position i back to its
            // original index in pointSubset.
            while (i < points.size) {
                if (!pointSubset[i + skipped]) {
                    points.removeAt(i)
                    skipped++
                } else {
                    i++
                }
            }

            // remember whether any pass left a range unsplit
            sampled = sampled || subsetReduced

            // Yes, the tolerance can eventually be == Infinity.  Sad but true.
            tolerance *= 2
        } while (points.size > targetSize)
        return sampled
    }

    /**
     * Reduces the number of points in the route to be under a threshold.
     * Returns the indices of the kept points.
     */
    fun simplifyRouteList(
        gpxRte: GpxRte,
        targetSize: Int,
        toleranceMeters: Double,
    ): List<Int>? {
        return gpxRte.points?.reduceToIndices(targetSize, toleranceMeters)
    }

    /**
     * Reduces the number of points in the route to be under a threshold.
     * Returns the index of points in the reduced list.
     */
    fun simplifyRoute(
        gpxRte: GpxRte,
        maxPoints: Int,
        distancePoint: Double,
    ): List<Int>? {
        // Returns null when the route has no points or already has at most maxPoints. The
        // tolerance comes from the first point's latitude, with 0.0 when it is absent.
        return if ((gpxRte.points?.size ?: 0) > maxPoints) {
            val sampleDistance = maxDeviation(
                gpxRte.points?.firstOrNull()?.latitude?.toDoubleOrNull() ?: 0.0,
                gpxRte.points?.firstOrNull()?.longitude?.toDoubleOrNull() ?: 0.0,
                distancePoint
            )
            simplifyRouteList(
                targetSize = maxPoints,
                gpxRte = gpxRte,
                toleranceMeters = sampleDistance,
            )
        } else {
            null
        }
    }

    /**
     * Returns true if any pass left a range unsplit.
     */
    fun reduceSegment(
        segment: GpxTrk.TrackSegment,
        targetSize: Int,
        distancePoint: Double
    ): Boolean {
        // A segment without a point list is left alone and reports false.
        val segPoints = segment.points?.toMutableList() ?: return false
        val reduced = reducePoints(
            points = segPoints,
            targetSize = targetSize,
            sqMaxDeviation = distancePoint
        )
        segment.points = segPoints
        return reduced
    }

    /**
     * Returns true if any reduced segment reported a reduction.
     */
    fun reduceTrack(
        gpxTrk: GpxTrk,
        targetSize: Int,
        toleranceMeter: Double
    ): Boolean {
        var reduced = false
        val total = gpxTrk.segments?.sumOf { it.points?.size ?: 0 } ?: 0
        gpxTrk.segments?.forEach { segment ->
            val size = segment.points?.size ?: 0
            val segmentTarget = if (total > 0) max(2L, size.toLong() * targetSize / total).toInt() else targetSize
            if (size > segmentTarget) {
                if (reduceSegment(segment, targetSize = segmentTarget, distancePoint = toleranceMeter)) {
                    reduced = true
                }
            }
        }
        return reduced
    }

    /**
     * Returns true if any reduced segment reported a reduction.
     */
    fun trimTrack(gpxTrk: GpxTrk, maxPoints: Int, distancePoint: Double): Boolean {
        // The total counts points over all segments. A null segment list or null point list counts
        // as zero.
        val pointCount = gpxTrk.segments?.sumOf { it.points?.size ?: 0 } ?: 0
        val maxSize = maxPoints
        return when {
            pointCount > maxSize -> {
                val sampleDistance = maxDeviation(
                    gpxTrk.segments?.firstOrNull()?.points?.firstOrNull()?.latitude?.toDoubleOrNull() ?: 0.0,
                    gpxTrk.segments?.firstOrNull()?.points?.firstOrNull()?.longitude?.toDoubleOrNull() ?: 0.0,
                    distancePoint
                )
                reduceTrack(
                    gpxTrk = gpxTrk,
                    targetSize = maxSize,
                    toleranceMeter = sampleDistance
                )
            }
            else -> false
        }
    }
}
