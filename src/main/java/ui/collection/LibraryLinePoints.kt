/*
 * Turns the points part of a protobuf library line into point lists for map and course code, with
 * one subclass per way the part is laid out. Each subclass decodes packed positions through the
 * part's own coordinate system, turns the 1e25f altitude sentinel into null, and fills the four
 * abstract lists. The base class derives a filtered position list and a segmented line from those
 * lists on first use. The factories return null when the line data has no points part, and the
 * asset-state factory also returns null when there are no asset states; Empty supplies four empty
 * lists.
 */
package ui.collection

import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.sync.library.web.fromPackedLatLon
import com.garmin.explore.sync.library.web.toGeoCoordinateSystem
import com.garmin.explore.sync.library.web.toRoutingMode
import com.garmin.fit.CoursePoint
import com.garmin.sync.RoutingMode
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.SegmentedLine

/**
 * The private constructor means only the classes nested here can extend this type, so instances
 * come from a subclass factory or from Empty.
 */
abstract class LibraryLinePoints private constructor() {

    abstract val positions: List<GeoPoint2d>
    abstract val altitudes: List<Float?>
    abstract val startFlags: List<Boolean>
    abstract val timestamps: List<UInt>

    /**
     * Drops points that GeoMath.isValid rejects while positions keeps them, so an index into
     * positions can point at a different point in this list.
     */
    val sanitizedPositions: List<GeoPoint2d> by lazy {
        positions.filter { GeoMath.isValid(it) }
    }

    /**
     * Lazy, so it reads the subclass lists only after the subclass has set them; subclasses that
     * report empty start flags or timestamps pass those empty lists in.
     */
    val segmentedLine: SegmentedLine by lazy {
        SegmentedLine.create(positions, startFlags, timestamps)
    }

    /**
     * Exposes the part's per-point lists as they are and adds its asset states.
     */
    class AssetState(private val part: LineData.PointsPart) : LibraryLinePoints() {
        /**
         * Decoded once on first read, so each read of positions returns the same list.
         */
        private val unsanitizedPositions by lazy {
            part.positionsList.map {
                fromPackedLatLon(it, part.coordinateSystem.toGeoCoordinateSystem())
            }
        }

        override val positions: List<GeoPoint2d> get() = unsanitizedPositions

        val assetStates = part.assetStatesList
        private val speeds = part.speedsList

        // 1e25f marks a missing altitude
        override val altitudes = part.altitudesList.map { if (it == 1e25f) null else it }
        override val startFlags = part.startFlagsList
        override val timestamps = part.timestampsList.map { it.toUInt() }

        companion object Factory {
            fun create(data: LineData): AssetState? {
                // Both a points part and at least one asset state are required; otherwise the
                // result is null.
                return data.takeIf { it.hasPointsPart() && it.pointsPart.assetStatesCount != 0 }?.let {
                    AssetState(it.pointsPart)
                }
            }
        }
    }

    /**
     * Same layout as AssetState but without asset states; its factory needs only a points part.
     */
    class Generic(private val part: LineData.PointsPart) : LibraryLinePoints() {
        private val unsanitizedPositions by lazy {
            part.positionsList.map {
                fromPackedLatLon(it, part.coordinateSystem.toGeoCoordinateSystem())
            }
        }

        override val positions: List<GeoPoint2d> get() = unsanitizedPositions

        private val speeds = part.speedsList

        // 1e25f marks a missing altitude
        override val altitudes = part.altitudesList.map { if (it == 1e25f) null else it }
        override val startFlags = part.startFlagsList
        override val timestamps = part.timestampsList.map { it.toUInt() }

        companion object Factory {
            fun create(data: LineData): Generic? {
                return data.takeIf { it.hasPointsPart() }?.let {
                    Generic(it.pointsPart)
                }
            }
        }
    }

    /**
     * Combines the generic track with named points; most derived lists fall back to a start/end
     * pair when the part holds fewer than two named points.
     */
    class GenericAndNamed(private val part: LineData.PointsPart) : LibraryLinePoints() {
        val namedPointStrings = part.namedPointStringsList
        val rawNamedPointIcons = part.namedPointIconsList

        /**
         * There is one icon per named position, and MAX_UNSIGNED_SHORT fills any missing icon.
         * With fewer than two named positions, two placeholder icons stand in for the start and
         * end.
         */
        val namedPointIcons by lazy {
            part.namedPointPositionsList
                .mapIndexed { i, _ ->
                    rawNamedPointIcons.getOrNull(i) ?: MAX_UNSIGNED_SHORT
                }
                .takeIf { it.size >= 2 }
                ?: listOf(MAX_UNSIGNED_SHORT, MAX_UNSIGNED_SHORT)
        }

        /**
         * Follows the same rule as the icons: an empty string fills each missing name, and fewer
         * than two named positions give two empty names.
         */
        val namedPointNames by lazy {
            part.namedPointPositionsList
                .mapIndexed { i, _ -> namedPointStrings.getOrNull(i) ?: "" }
                .takeIf { it.size >= 2 }
                ?: listOf("", "")
        }

        val genericPositions by lazy {
            part.positionsList.map {
                fromPackedLatLon(it, part.coordinateSystem.toGeoCoordinateSystem())
            }
        }

        /**
         * Example: with one named position and a 10-point track, the result is the track's first
         * and last points. A 1-point track gives that point twice, because firstOrNull and
         * lastOrNull both return it. An empty track gives an empty list.
         */
        val namedPositions by lazy {
            part.namedPointPositionsList
                .map {
                    fromPackedLatLon(it, part.coordinateSystem.toGeoCoordinateSystem())
                }
                .takeIf { it.size >= 2 }
                ?: listOfNotNull(genericPositions.firstOrNull(), genericPositions.lastOrNull())
                    .takeIf { it.size >= 2 }
                ?: listOf()
        }

        /**
         * The fallback spans the whole line, e.g. 10 positions give [0, 9].
         */
        val namedPointsIndices by lazy {
            // positions.lastIndex is measured on the generic track when it has points, otherwise
            // on the named positions.
            part.namedPointIndicesList.takeIf { it.size >= 2 }
                ?: namedPositions.takeIf { it.size >= 2 }?.let {
                    listOf(0, positions.lastIndex)
                } ?: emptyList()
        }

        /**
         * Reading this forces courseSegments and so namedPointsIndices. The part's modes go
         * through withCalculatedSegments; with none stored, a usable start/end pair yields a
         * single Calculated mode, otherwise the list is empty.
         */
        val routingModes by lazy {
            part.routingModeList.map { it.toRoutingMode() }
                .takeIf { it.isNotEmpty() }
                ?.let { it.withCalculatedSegments(courseSegments) }
                ?: namedPositions.takeIf {
                    it.size >= 2
                }?.let { listOf(RoutingMode.Calculated) }
                ?: listOf()
        }

        /**
         * Without at least two stored FIT types, a usable start/end pair gets two GENERIC course
         * point codes.
         */
        val namedPointsFitTypes by lazy {
            part.namedPointFitTypesList.takeIf { it.size >= 2 }
                ?: namedPositions.takeIf {
                    it.size >= 2
                }?.let { listOf(CoursePoint.GENERIC.value.toInt(), CoursePoint.GENERIC.value.toInt()) }
                ?: listOf()
        }

        /**
         * One entry per adjacent pair of indices. For example, [0, 4, 9] gives the pairs (0, 4)
         * and (4, 9). Each pair slices the generic track when it has points, otherwise the named
         * positions, and null entries are dropped.
         */
        val courseSegments by lazy {
            namedPointsIndices
                .zipWithNext { namedPointIndex1, namedPointIndex2 ->
                    when {
                        genericPositions.isNotEmpty() -> {
                            genericPositions.sliceValid(namedPointIndex1, namedPointIndex2)
                        }

                        namedPositions.isNotEmpty() -> {
                            namedPositions.sliceValid(namedPointIndex1, namedPointIndex2)
                        }

                        else -> {
                            null
                        }
                    }
                }
                .filterNotNull()
        }

        /**
         * Pairs the indices as courseSegments does, slicing generic altitudes first and
         * named-point altitudes second; the values stay raw, so the 1e25f sentinel is not replaced
         * here.
         */
        val courseElevation by lazy {
            namedPointsIndices
                .zipWithNext { namedPointIndex1, namedPointIndex2 ->
                    when {
                        part.altitudesList.isNotEmpty() -> {
                            part.altitudesList.sliceOrDefault(namedPointIndex1, namedPointIndex2)
                        }

                        part.namedPointAltitudesList.isNotEmpty() -> {
                            part.namedPointAltitudesList.sliceOrDefault(namedPointIndex1, namedPointIndex2)
                        }

                        else -> {
                            null
                        }
                    }
                }
                .filterNotNull()
        }

        /**
         * Uses the generic track when it has points, otherwise the named positions.
         */
        private val unsanitizedPositions by lazy { genericPositions.takeIf { it.isNotEmpty() } ?: namedPositions }

        override val positions: List<GeoPoint2d> get() = unsanitizedPositions

        // 1e25f marks a missing altitude
        private val altitudesMeters by lazy {
            // Named-point altitudes are taken in the second step only when the position counts
            // match. The last step is reached with the generic list empty, so the concatenation
            // reduces to the named-point altitudes, possibly empty. Example: 0 generic altitudes,
            // 3 named altitudes, 5 generic positions and 3 named positions lead to the last step.
            part.altitudesList.takeIf { it.isNotEmpty() }
                ?.map {
                    if (it == 1e25f) {
                        null
                    } else {
                        it
                    }
                }
                ?: part.namedPointAltitudesList.takeIf { it.isNotEmpty() && part.positionsCount == part.namedPointPositionsCount }
                    ?.map {
                        if (it == 1e25f) {
                            null
                        } else {
                            it
                        }
                    }
                ?: (part.altitudesList + part.namedPointAltitudesList).map {
                    if (it == 1e25f) {
                        null
                    } else {
                        it
                    }
                }
        }

        private val speeds = listOf<Float>()

        /**
         * Reads the lazy value, so altitudes are decoded on first access.
         */
        override val altitudes get() = altitudesMeters
        /**
         * Start flags and timestamps are empty here, so segmentedLine is built with empty lists
         * for them.
         */
        override val startFlags = listOf<Boolean>()
        override val timestamps = listOf<UInt>()

        companion object Factory {
            fun create(data: LineData): GenericAndNamed? {
                return data.takeIf { it.hasPointsPart() }?.let {
                    GenericAndNamed(it.pointsPart)
                }
            }
        }
    }

    /**
     * Treats the line as generic and named points merged, with named-point lists taken as stored,
     * without the start/end padding used by GenericAndNamed.
     */
    class Named(private val part: LineData.PointsPart) : LibraryLinePoints() {
        val namedPointStrings = part.namedPointStringsList
        val rawNamedPointIcons = part.namedPointIconsList

        val genericPositions by lazy {
            part.positionsList.map {
                fromPackedLatLon(it, part.coordinateSystem.toGeoCoordinateSystem())
            }
        }

        val namedPositions by lazy {
            part.namedPointPositionsList.map {
                fromPackedLatLon(it, part.coordinateSystem.toGeoCoordinateSystem())
            }
        }

        /**
         * One icon per named position, with MAX_UNSIGNED_SHORT filling any missing icon; fewer
         * than two named positions give fewer than two icons.
         */
        val namedPointIcons by lazy {
            part.namedPointPositionsList.mapIndexed { i, _ ->
                rawNamedPointIcons.getOrNull(i) ?: MAX_UNSIGNED_SHORT
            }
        }

        val namedPointNames by lazy {
            part.namedPointPositionsList.mapIndexed { i, _ -> namedPointStrings.getOrNull(i) ?: "" }
        }

        val namedPointsFitTypes by lazy {
            part.namedPointFitTypesList
        }

        /**
         * Generic points come first, then named points; distinct keeps the first of any equal
         * points, so the size can be smaller than the two counts added together.
         */
        private val unsanitizedPositions by lazy { (genericPositions + namedPositions).distinct() }

        override val positions: List<GeoPoint2d> get() = unsanitizedPositions

        private val speeds = part.speedsList

        // 1e25f marks a missing altitude
        override val altitudes = part.namedPointAltitudesList.map { if (it == 1e25f) null else it }
        override val startFlags = part.startFlagsList
        override val timestamps = listOf<UInt>()

        companion object Factory {
            fun create(data: LineData): Named? {
                return data.takeIf { it.hasPointsPart() }?.let {
                    Named(it.pointsPart)
                }
            }
        }
    }

    /**
     * Every list is empty, so sanitizedPositions is empty and segmentedLine is built from empty
     * lists.
     */
    class Empty : LibraryLinePoints() {
        private val emptyPositions: List<GeoPoint2d> = listOf()
        private val emptyAltitudes: List<Float?> = listOf()
        private val emptyStartFlags: List<Boolean> = listOf()
        private val emptyTimestamps: List<UInt> = listOf()
        private val emptySpeeds = listOf<Float>()

        override val positions: List<GeoPoint2d> get() = emptyPositions
        override val altitudes: List<Float?> get() = emptyAltitudes
        override val startFlags: List<Boolean> get() = emptyStartFlags
        override val timestamps: List<UInt> get() = emptyTimestamps
    }
}
