package geomath

import rf.Distance
import rf.Duration
import rf.Pace
import rf.Speed

/**
 * A track made of [positions] with matching [timestamps] and the index ranges of its segments.
 * Speeds and paces for the valid positions are derived on construction.
 */
class SegmentedLine(
    private val positions: List<GeoPoint2d>,
    private val timestamps: List<UInt>,
    private val segmentRanges: List<IntRange>
) {
    /**
     * Speeds must be built before paces, because computePaces reads them through getSegmentSpeeds;
     * swapping these two lines would read speeds before they are set.
     */
    private val speeds = computeSpeeds()
    private val paces = computePaces()

    fun getSegmentPaces(): List<List<Pace>> {
        return segmentRanges.map { paces.slice(it) }
    }

    fun getSegmentLengths(): List<Int> {
        // This is the number of points in a range, e.g. 3..7 holds 5 points.
        return segmentRanges.map { it.last - it.first + 1 }
    }

    fun getSegmentSpeeds(): List<List<Speed>> {
        return segmentRanges.map { speeds.slice(it) }
    }

    fun getSegmentTimestamps(): List<List<UInt>> {
        return segmentRanges.map { timestamps.slice(it) }
    }

    fun getSegmentPositions(): List<List<GeoPoint2d>> {
        return segmentRanges.map { positions.slice(it) }
    }

    /**
     * For each segment, keyed by its index, returns the index ranges of the runs whose speed is at
     * or above [speedThreshold]. Every segment maps to an empty list when [speedThreshold] is null.
     */
    fun splitByThreshold(speedThreshold: Speed?): Map<Int, List<IntRange>> {
        // Keys are segment indices in order, and the ranges index into that segment's own speed
        // list, not the whole track.
        return getSegmentSpeeds().mapIndexed { index, speeds ->
            index to if (speedThreshold == null) emptyList<IntRange>() else {
                // Groups neighbouring speeds that lie on the same side of the threshold.
                val iterator = speeds.withIndex().iterator()
                // A segment with no speeds yields no runs.
                val runs: List<List<IndexedValue<Speed>>> = if (!iterator.hasNext()) {
                    emptyList()
                } else {
                    val result = mutableListOf<List<IndexedValue<Speed>>>()
                    val current = mutableListOf<IndexedValue<Speed>>()
                    var previous = iterator.next()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (!iterator.hasNext()) {
                            if (current.isNotEmpty()) {
                                current.add(next)
                            }
                            result.add(current)
                        } else if ((previous.value < speedThreshold) == (next.value < speedThreshold)) {
                            current.add(previous)
                        } else {
                            result.add(current.toList())
                            current.clear()
                        }
                        previous = next
                    }
                    result
                }
                runs
                    .filter { it.isNotEmpty() }
                    .filter { it.first().value >= speedThreshold }
                    .map { Pair(it.first().index, it.first().index + it.size ) }
                    .map { it.first..it.second }
            }
        }.toMap()
    }

    fun getPositions() = positions


    fun getTimestamps() = timestamps


    /**
     * For each segment, returns the positions from the first one whose timestamp is not earlier
     * than the track's latest timestamp minus [duration]; all positions when [duration] is null.
     */
    fun getSegmentsAfter(duration: Duration?): List<List<GeoPoint2d>> {
        val maxTimestamp = getSegmentTimestamps().flatten().maxOrNull()
            ?.let { Duration(it.toDouble() * 1.0) }
        return getSegmentTimestamps().mapIndexed { index, it ->
            when {
                // A null duration wins over everything else and keeps each segment whole.
                duration == null -> getSegmentPositions()[index]
                // The latest timestamp is null only when there are no timestamps at all, and then
                // every segment is empty.
                maxTimestamp != null -> {
                    // Example: a latest timestamp of 100 and a duration of 30 give a cutoff of 70.
                    // A negative cutoff becomes 0 under toUInt, so every position is kept.
                    val cutoffSeconds = maxTimestamp.seconds.div(1.0).minus(duration.seconds.div(1.0))
                    // This is -1 when no timestamp reaches the cutoff, which gives an empty
                    // segment.
                    val cutoff = it.indexOfFirst { timestamp -> timestamp >= cutoffSeconds.toUInt() }
                    val trackedEnd = it.lastIndex
                    if (cutoff != -1 && trackedEnd != -1) {
                        getSegmentPositions()[index].subList(cutoff, trackedEnd+1)
                    }
                    else emptyList()
                }
                else -> emptyList()
            }
        }
    }


    companion object {
        /**
         * Builds a segmented line from raw points. Invalid coordinates are dropped; a segment start
         * on an invalid coordinate moves to the following point.
         */
        fun create(
            positions: List<GeoPoint2d>,
            starts: List<Boolean> = emptyList(),
            timestamps: List<UInt> = emptyList()
        ): SegmentedLine {
            // Positions and start flags are filtered by the same validity test so that they stay
            // index-aligned.
            val newGeoPoints = positions.filter { GeoMath.isValid(it) }
            val newSegments =
                starts
                    .toMutableList()
                    .apply {
                        // The first point always opens a segment.
                        if (isNotEmpty()) {
                            set(0, true)
                        }
                    }
                    .also {
                        // A start on an invalid point moves forward one index. Because the loop
                        // runs forward, it keeps moving across a chain of invalid points.
                        it.forEachIndexed { index, _ ->
                            if (it[index] && positions.getOrElse(index) { GeoMath.INVALID_POINT }  .let { currentIt ->
                                    !GeoMath.isValid(currentIt)
                                }
                            ) {
                                // A start on the last point has nowhere to move and is dropped.
                                if (index + 1 < starts.size) {
                                    it[index + 1] = true
                                }
                            }
                        }
                    }
                    .filterIndexed { ix, _ ->
                        positions.getOrElse(ix) { GeoMath.INVALID_POINT  }.let { currentIt ->
                            GeoMath.isValid(currentIt)
                        }
                    }
            if (newGeoPoints.isEmpty()) return SegmentedLine.empty()
            // When the timestamps don't pair one-to-one with the positions, they are replaced by
            // zeros.
            val newTimestamps = if (positions.size != timestamps.size) {
                (positions.indices).map { 0u }
            } else {
                // Only the timestamps of valid positions are kept, so they line up with
                // newGeoPoints.
                positions.zip(timestamps).mapNotNull {
                    val duration = it.second
                    if (GeoMath.isValid(it.first)) duration else null
                }
            }
            // Flags that don't match the points, such as none given, make one segment. Otherwise
            // the appended true marks the end. For example, flags T,F,F,T,F become starts 0,3,5
            // and ranges 0..2 and 3..4.
            val segmentRanges = if (newGeoPoints.size != newSegments.size)
                listOf(newGeoPoints.indices)
            else {
                (newSegments + true)
                    .mapIndexedNotNull { index, b ->
                        if (b) {
                            index
                        } else null
                    }
                    .zipWithNext { a, b -> a until b }
                    .filter { it.isEmpty().not() }
            }
            return SegmentedLine(newGeoPoints, newTimestamps, segmentRanges)
        }

        /**
         * Returns a segmented line without any points.
         */
        fun empty(): SegmentedLine {
            return SegmentedLine(emptyList(), emptyList(), emptyList())
        }
    }

    private fun computePaces(): List<Pace> {
        return getSegmentSpeeds().flatten().map {
            val speedTmp = it
            // A zero speed maps to a zero pace instead of dividing by zero. Otherwise pace is the
            // reciprocal, e.g. 4 m/s gives 0.25.
            if (speedTmp.metersPerSecond * 1.0 == Speed(0.0).metersPerSecond) Pace(0.0)
            else Pace(1.0 / (speedTmp.metersPerSecond * 1.0) * 1.0)
        }
    }

    /**
     * Estimates a speed for every valid position from the distances and timestamps of a rolling
     * window of three points. All speeds are zero when the timestamps do not match the positions.
     */
    private fun computeSpeeds(): List<Speed> {
        // The result keeps one speed per position, all zero, when no speed can be estimated.
        if (positions.size <= 1) return List(positions.size) { Speed(0.0) }
        if (positions.size != timestamps.size)
            return List(positions.size) { Speed(0.0) }

        val averageSpeeds = positions.zip(timestamps)
            .map { pair ->
                val timestamp = Duration(pair.second.toInt() * 1.0)
                if (GeoMath.isValid(pair.first)){
                    timestamp to pair.first
                }
                else null
            }
            .filterNotNull()
        if (averageSpeeds.size <= 1) return emptyList()
        val startSpeed = averageSpeed(listOf(averageSpeeds[0], averageSpeeds[1]))
        // The first point has no speed, the second uses the first two points and every later
        // point the window of three points ending at it.
        return (listOf(Speed(0.0), startSpeed) +
                averageSpeeds.windowed(3, 1).map { averageSpeed(it) })
    }

    /**
     * Average speed along [points], zero when there are fewer than two.
     */
    private fun averageSpeed(points: List<Pair<Duration, GeoPoint2d>>): Speed {
        if (points.size < 2) return Speed(0.0)
        val distance = points.map { it.second }
            .zipWithNext()
            .fold(Distance(0.0)) { a, (from, to) -> a + distanceOf(from, to) }
        val firstTimestamp = points.first().first
        val lastTimestamp = points.last().first
        // Example: legs of 50 m and 50 m over 0 s to 20 s give 100 m / 20 s = 5 m/s.
        return Speed(distance.meters * 1.0 / ((lastTimestamp - firstTimestamp).seconds * 1.0) * 1.0)
    }

    /**
     * This uses the same three lists as equals. Speeds and paces are left out because they are
     * derived from those lists.
     */
    override fun hashCode(): Int {
        var result = positions.hashCode()
        result = 31 * result + timestamps.hashCode()
        result = 31 * result + segmentRanges.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SegmentedLine) return false
        if (positions != other.positions) return false
        if (timestamps != other.timestamps) return false
        if (segmentRanges != other.segmentRanges) return false
        return true
    }

    override fun toString(): String {
        return "SegmentedLine(positions=$positions, timestamps=$timestamps, segmentRanges=$segmentRanges)"
    }

}
