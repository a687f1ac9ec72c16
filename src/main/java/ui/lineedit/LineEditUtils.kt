/*
 * Converts library lines between types, loads a line's stored data into editable segments and
 * named points, and writes edited lines back. Each write puts a LineData blob into lineDataStore
 * and a matching row into collectionDao inside database.exportDataset. It stamps the row's part
 * histories with a PartHistory built from the current transaction time and the current date.
 * convertLine picks one of three private copy paths by source and target type, while
 * loadLine/parseLineData and saveLine translate between stored LineData and the CourseSegment and
 * LineEditPoint lists used for editing.
 */
package ui.lineedit

import android.content.res.Resources
import android.os.ParcelUuid
import app.device.UnitId
import app.display.symbolCode
import app.library.entity.LibraryLineCopy
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.Symbol
import com.garmin.explore.contentprovider.collection.ascentDescent
import com.garmin.explore.contentprovider.collection.maxValue
import com.garmin.explore.contentprovider.collection.minValue
import com.garmin.explore.library.database.CollectionDatabase
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.web.toDbCoordinateSystem
import com.garmin.explore.sync.library.web.toProtoCoordinateSystem
import com.garmin.explore.sync.library.web.toProtoRoutingMode
import com.garmin.fit.CoursePoint
import com.garmin.sync.RoutingMode
import com.garmin.sync.TransactionKey
import logging.Logger2
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import geomath.pathLengthMeters
import librarydata.LineDataStore
import geo.GeoPacking
import geo.LongUnboxer
import rf.Distance
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ui.collection.LibraryLinePoints
import ui.details.point.LinePointUtils
import ui.stringformat.DateFormatter
import java.util.Date
import java.util.UUID

/**
 * database, collectionDao, lineDataStore and transactionDao are the stores every method reads and
 * writes; dateFormatter supplies fallback names, and resources supplies the copy prefix and is
 * passed to the converter when building a course.
 */
class LineEditUtils(
    val database: CollectionDatabase,
    val collectionDao: CollectionLineStore,
    val lineDataStore: LineDataStore,
    val transactionDao: TransactionDao,
    private val linePointUtils: LinePointUtils,
    private val dateFormatter: DateFormatter,
    private val resources: Resources
) {

    /**
     * One converter instance serves both the course-copy path and the to-course path.
     */
    private val lineDataConverter = LineConverter()

    /**
     * Copies a course under a new random UUID as the given line type and returns that UUID, or
     * null when conversion fails or any step throws. Line data is converted before the dataset
     * block, so a null conversion writes nothing.
     */
    private fun copyLineAsCourse(courseUuid: UUID, lineType: LineType): UUID? {
        try {
            val editDate = Date()
            // The current transaction time is narrowed to Int, and one PartHistory carrying it is
            // shared by every part of the copied row.
            val transactionId = transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt()
            val partHistory = PartHistory(editDate, transactionId, false)

            val lineUuid = UUID.randomUUID()
            val line = lineDataStore.getLineData(courseUuid)
            val newLineData = lineDataConverter.convertLineType(line, lineType) ?: return null

            database.exportDataset {
                // Without the source row there is nothing to copy, so this throws instead of
                // inserting a partial copy.
                val originalDetails = collectionDao.getLine(courseUuid)
                    ?: throw RuntimeException("Failed to retrieve original course line from db.")

                // A null or blank name falls back to the formatted timestamp, so the copy always
                // has some name to build on.
                val originalName = originalDetails.name?.takeIf { it.isNotBlank() } ?: dateFormatter.formatDate(
                    originalDetails.timestamp
                )

                val copiedLineName = when (lineType) {
                    LineType.COURSE -> {
                        // Prefix the original name with the copy marker and let the store derive the final name
                        val copyPrefix = resources.getString(R.string.course_copy_of_prefix, originalName)
                        collectionDao.getUniqueCollectionName(copyPrefix)
                    }
                    else -> originalName

                }

                // The blob is stored under the new UUID before the row that refers to it is
                // inserted.
                lineDataStore.putLineData(lineUuid, newLineData)

                // All other fields, such as sport, position and colour, carry over from the
                // original row unchanged.
                val copiedLine = originalDetails.copy(
                    uuid = lineUuid,
                    creationDate = editDate,
                    summaryPartHistory = partHistory,
                    displayPartHistory = partHistory,
                    pointsPartHistory = partHistory,
                    sportPartHistory = partHistory,
                    statsPartHistory = partHistory,
                    name = copiedLineName,
                    lineType = lineType
                )

                // Each LibraryLineCopy carries originalUuid, which ties the new row to the line it
                // was copied from.
                collectionDao.insertLineCopies(listOf(
                    LibraryLineCopy(
                        newLine = copiedLine,
                        originalUuid = courseUuid
                    )
                ), partHistory, transactionId)
            }
            return lineUuid
        } catch (e: Exception) {
            // Any failure is logged and reported to the caller only as a null result.
            Logger2.error(e, "Failed to convert course into $lineType")
            return null
        }
    }

    /**
     * Copies an activity's line data byte for byte under a new UUID and inserts a TRACK row for
     * it. Unlike the course paths, the data is read inside the dataset block, and no conversion is
     * applied.
     */
    private fun convertActivityToTrack(itemToCopy: UUID): UUID? {
        try {
            val editDate = Date()
            val transactionId = transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt()
            val partHistory = PartHistory(editDate, transactionId, false)

            val trackUuid = UUID.randomUUID()

            database.exportDataset {
                val line = lineDataStore.getLineData(itemToCopy)
                lineDataStore.putLineData(trackUuid, line)

                val originalDetails = collectionDao.getLine(itemToCopy)

                val copiedLine = originalDetails?.run {
                    LibraryLineCopy(
                        newLine = copy(
                            uuid = trackUuid,
                            creationDate = editDate,
                            summaryPartHistory = partHistory,
                            displayPartHistory = partHistory,
                            pointsPartHistory = partHistory,
                            sportPartHistory = partHistory,
                            statsPartHistory = partHistory,
                            name = originalDetails.name?.takeIf { it.isNotBlank() } ?: dateFormatter.formatDate(
                                originalDetails.timestamp
                            ),
                            lineType = LineType.TRACK
                        ),
                        originalUuid = itemToCopy
                    )
                }

                // listOfNotNull turns a missing source row into an empty list, so no row is
                // inserted in that case, though trackUuid is still returned below.
                collectionDao.insertLineCopies(listOfNotNull(copiedLine), partHistory, transactionId)
            }

            return trackUuid
        } catch (e: Exception) {
            Logger2.warn(e, "Failed to convert activity to track.")
            return null
        }
    }

    /**
     * Cases are tested in order, so a course source always wins. COURSE→COURSE goes to
     * copyLineAsCourse with a prefixed unique name, TRACK→COURSE goes to convertToCourse, and
     * ACTIVITY→TRACK copies as is. Any other pair, for example TRACK→ACTIVITY, throws
     * IllegalStateException from error() instead of returning null.
     */
    fun convertLine(originalUuid: UUID, oldLineType: LineType, newLineType: LineType): UUID? {
        return when {
            // From Course
            oldLineType == LineType.COURSE -> {
                copyLineAsCourse(originalUuid, newLineType)
            }

            // To Course
            newLineType == LineType.COURSE -> {
                convertToCourse(originalUuid, oldLineType)
            }

            // Activity to Track
            oldLineType == LineType.ACTIVITY && newLineType == LineType.TRACK -> {
                convertActivityToTrack(originalUuid)
            }

            else -> error("Unsupported conversion")
        }
    }

    /**
     * Builds course data from another line's points and stores it with a COURSE row. Only the read
     * and conversion are wrapped in try, so exceptions from the dataset block reach the caller.
     */
    private fun convertToCourse(uuid: UUID, oldLineType: LineType): UUID? {
        val editDate = Date()
        val transactionId = transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt()
        val partHistory = PartHistory(editDate, transactionId, false)

        val lineUuid = UUID.randomUUID()

        val courseLineData = try {
            lineDataStore.getLineData(uuid).run {
                lineDataConverter.createLineFromPoints(
                    this,
                    oldLineType,
                    resources
                )
            }
        } catch (e: Exception) {
            // A failed read or conversion becomes null, which skips the whole write below.
            null
        }

        // The result is the dataset block's last expression: lineUuid when a row was inserted,
        // null otherwise.
        return courseLineData?.run {
            database.exportDataset {
                lineDataStore.putLineData(lineUuid, courseLineData)

                val originalDetails = collectionDao.getLine(uuid)

                // Unlike the other two paths, a blank but non-null name is kept as is; only a null
                // name falls back to the timestamp.
                originalDetails?.run {
                    LibraryLineCopy(
                        newLine = copy(
                            uuid = lineUuid,
                            creationDate = editDate,
                            summaryPartHistory = partHistory,
                            displayPartHistory = partHistory,
                            pointsPartHistory = partHistory,
                            sportPartHistory = partHistory,
                            statsPartHistory = partHistory,
                            name = originalDetails.name ?: dateFormatter.formatDate(originalDetails.timestamp),
                            lineType = LineType.COURSE
                        ),
                        originalUuid = uuid
                    )
                }?.let { copy ->
                    collectionDao.insertLineCopies(listOf(copy), partHistory, transactionId)
                    lineUuid
                }
            }
        }
    }

    /**
     * Returns the start index of each segment in the joined path plus the end index of the last
     * segment, counting a shared boundary point once. For sizes 3 and 4: segment 0 gives end 2 and
     * adds 0, then segment 1 gives end 5 and adds 2 and 5, yielding [0, 2, 5]. An empty list
     * yields an empty list.
     */
    private fun computeSegmentIndices(segments: List<List<GeoPoint2d>>): List<Int> {
        val indices = mutableListOf<Int>()
        var offset = 0
        segments.forEachIndexed { i, segment ->
            val endIndex = offset + segment.size - 1
            if (segments.size == 1 || i == segments.size - 1) {
                indices.addAll(listOf(offset, endIndex))
            } else {
                indices.add(offset)
            }
            // The next segment starts on this segment's last point, so its indices overlap by one.
            offset = endIndex
        }
        return indices
    }

    /**
     * Splits stored line data into segments and named points. Lists are matched by index, and
     * getOrNull leaves a field null when a parallel list is shorter. Every point carries the
     * line's own UUID. If the data cannot be read as a line, this throws with the UUID in the
     * message.
     */
    fun parseLineData(lineData: LibraryLineDataProto.LineData, lineUuid: UUID) : Pair<List<CourseSegment>, List<LineEditPoint>> {
        val lineItem = LibraryLinePoints.GenericAndNamed.Factory.create(lineData)
            ?: throw Exception("Line could not be loaded: $lineUuid")

        val points = lineItem.namedPositions.mapIndexed { i, point ->
            LineEditPoint(
                uuid = ParcelUuid(lineUuid),
                name = lineItem.namedPointStrings.getOrNull(i),
                autoName = null,
                point = GeoPointConverter.toParcelable(point),
                symbol = lineItem.namedPointIcons.getOrNull(i)?.run {
                    Symbol.fromCode(this)
                },
                elevation = lineItem.altitudes.getOrNull(i)?.run {
                    // Multiplying by 1.0 widens the stored altitude to Double before wrapping it
                    // as a Distance.
                    ParcelableQuantityConverter.toParcelable(Distance.of(this * 1.0))
                },
                fitType = lineItem.namedPointsFitTypes.getOrNull(i)?.run {
                    // The INVALID fallback covers both a missing fit-type entry and a code that
                    // getByValue does not map.
                    CoursePoint.getByValue(
                        this.toShort()
                    )
                } ?: CoursePoint.INVALID
            )
        }

        // A missing routing mode defaults to Calculated; missing elevations leave the segment's
        // elevations null.
        val segments = lineItem.courseSegments.mapIndexed { i, position ->
            CourseSegment(
                genericPoints = position.map {
                    GeoPointConverter.toParcelable(it)
                },
                routingMode = lineItem.routingModes.getOrNull(i)
                    ?: RoutingMode.Calculated,
                elevations = lineItem.courseElevation.getOrNull(i)?.map {
                    ParcelableQuantityConverter.toParcelable(Distance.of(it * 1.0))
                }
            )
        }

        return segments to points
    }

    @Suppress("CheckResult")
    fun loadLine(
        lineUuid: UUID
    )
    : Single<Pair<List<CourseSegment>, List<LineEditPoint>>> {
        // Nothing is read until subscription; the read and parse then run on the io scheduler, and
        // a parse exception arrives as the Single's error.
        return Single.fromCallable {
            parseLineData(lineDataStore.getLineData(lineUuid), lineUuid)
        }.subscribeOn(Schedulers.io())
    }

    @Suppress("CheckResult")
    fun saveLine(
        lineUuid: UUID,
        lineEditPoints: List<LineEditPoint>,
        courseSegments: List<CourseSegment>,
        isNew: Boolean
    ) {
        // Runs detached on the io scheduler with no result or error returned, so callers cannot
        // tell when, or whether, the save finished.
        Schedulers.io().scheduleDirect {
            // A line needs at least a start and a finish point
            if (lineEditPoints.size < 2) {
                // Saving fewer than two points is silently skipped and nothing is written.
                return@scheduleDirect
            }

            // The first and last points are always generic course points
            val coursePointTypes = mutableListOf<CoursePoint>()
            // For four points, subList(1, 3) keeps the types of points 1 and 2; for two points it
            // is empty, so only the two GENERIC ends remain.
            val types = lineEditPoints.map { it.fitType }
            coursePointTypes.add(CoursePoint.GENERIC)
            coursePointTypes.addAll(types.subList(1, lineEditPoints.count() - 1))
            coursePointTypes.add(CoursePoint.GENERIC)

            // Any point with a GENERIC type, including a middle one, falls back to the blue pin
            // icon; other types fall back to linePointUtils.defaultIcon.
            val symbolCodes = lineEditPoints.mapIndexed { index, p ->
                when (coursePointTypes[index]) {
                    CoursePoint.GENERIC -> p.symbol?.run { symbolCode(this) }
                        ?: symbolCode(
                            Symbol.BLUE_PIN
                        )
                    else -> p.symbol?.run { symbolCode(this) }
                        ?: linePointUtils.defaultIcon
                }
            }

            val genericPointLists = courseSegments.map { it.genericPoints }
            // Joins all segments into one path. A segment without generic points stands in as just
            // its start and end point. Every segment except the first drops its first point, so
            // segments of 3 and 4 points give 6 positions, matching the highest index 5 from
            // computeSegmentIndices.
            val allGenericPoints = genericPointLists.mapIndexed { index, points ->
               val convertedPoints = points?.map { point -> GeoPointConverter.toGeoPoint2d(point) }
                   ?: listOf(GeoPointConverter.toGeoPoint2d(courseSegments[index].startPoint),
                       GeoPointConverter.toGeoPoint2d(courseSegments[index].endPoint))

                if (index != 0) {
                   convertedPoints.drop(1)
               } else {
                  convertedPoints
               }
            }
                .flatten()

            // These per-segment values feed the altitude list, the ascent and descent totals and
            // the min and max elevation.
            val allSegmentDistances = courseSegments.map { it.computeSegmentDistances() }
            // Drops the first value of every segment after the first, the same pattern as
            // allGenericPoints. When a segment's values match its point count, each altitude then
            // lines up with one joined position.
            val allSegmentDistancesTrimmed = allSegmentDistances.mapIndexed { index, distances ->
                if (index != 0) {
                    distances.drop(1)
                } else {
                    distances
                }
            }.flatten()

            // The whole line takes the first named point's coordinate system, which exists because
            // the size check guarantees at least two points.
            val pointsPart = LibraryLineDataProto.LineData.PointsPart.newBuilder()
                .setCoordinateSystem(lineEditPoints.first().point.coordinateSystem.toProtoCoordinateSystem())
                .addAllPositions(
                    allGenericPoints.map {
                        GeoPacking.pack(LongUnboxer.instance, it.latDegrees, it.lngDegrees)
                    }
                )
                .addAllNamedPointPositions(
                    lineEditPoints.map {
                        // Named points are written as parallel lists (position, icon, fit type,
                        // label, altitude), all in lineEditPoints order. A label falls back from
                        // name to autoName to getPointLabel with the 1-based position, so an
                        // unnamed first point gets label 1.
                        GeoPacking.pack(LongUnboxer.instance, it.point.latitude, it.point.longitude)
                    }
                )
                .addAllNamedPointIcons(symbolCodes)
                .addAllNamedPointFitTypes(coursePointTypes.map { it.value.toInt() })
                .addAllNamedPointStrings(
                    lineEditPoints.mapIndexed { index, p ->
                        p.name ?: p.autoName ?: linePointUtils.getPointLabel(index + 1)
                    }
                )
                .addAllNamedPointAltitudes(
                    lineEditPoints.map {
                        // A point without elevation still gets an entry, which keeps this list
                        // index-aligned with the named positions.
                        it.elevation?.let { length ->
                            ParcelableQuantityConverter.toQuantity(length).meters.toFloat()
                        } ?: 1E25f
                    }
                )
                .addAllAltitudes(allSegmentDistancesTrimmed)
                .addAllRoutingMode(
                    courseSegments.map { it.routingMode.toProtoRoutingMode()}
                )
                .addAllNamedPointIndices(
                    computeSegmentIndices(genericPointLists.mapIndexed { index, points ->
                        points?.map { point -> GeoPointConverter.toGeoPoint2d(point) }
                            ?: listOf(GeoPointConverter.toGeoPoint2d(courseSegments[index].startPoint),
                                GeoPointConverter.toGeoPoint2d(courseSegments[index].endPoint))
                    })
                )
                .addAllNamedPointDistances(
                    courseSegments.cumulativeDistancesOfSegments()
                )
                .addAllSegmentSports(
                    courseSegments.map { Activity.HIKING.sport }
                )
                .addAllSegmentSubSports(
                    courseSegments.map { Activity.HIKING.subSport }
                )


            // Ascent and descent are computed per segment and then summed, so no climb is counted
            // across a segment boundary.
            val segmentsAscentDescents = allSegmentDistances.map {
                it.ascentDescent()
            }

            // Distance uses only segments that have generic points. mapNotNull skips the others,
            // although positions substitute their start and end points, and shared boundary points
            // are not dropped here.
            val statsPart = LibraryLineDataProto.LineData.StatsPart.newBuilder()
                .setDistance(
                    (genericPointLists.mapNotNull { points ->
                        points?.map { point -> GeoPointConverter.toGeoPoint2d(point) }
                    }.flatten().pathLengthMeters() * 1.0).toFloat()
                )
                .setTotalAscent(segmentsAscentDescents.map { it.first.toFloat() }.sum())
                .setTotalDescent(segmentsAscentDescents.map { it.second.toFloat() }.sum())
                .setMinElevation(
                    allSegmentDistances.flatten().minValue()
                )
                .setMaxElevation(
                    allSegmentDistances.flatten().maxValue()
                )

            // The built LineData holds only the points and stats parts.
            val lineData = LibraryLineDataProto.LineData.newBuilder()
                .setPointsPart(pointsPart)
                .setStatsPart(statsPart)
                .build()

            // Row and blob are written in one dataset block, and the transaction time is read
            // inside it rather than before the background work.
            database.exportDataset {
                val timeStamp = transactionDao.getTransactionTime(TransactionKey.CURRENT)
                val date = Date()
                val partHistory = PartHistory(date, timeStamp.toInt(), false)

                val points = lineEditPoints.map{
                    GeoPointConverter.toGeoPoint2d(it.point)
                }

                // This is non-null here, because at least two points passed the size check.
                val firstPoint = points.firstOrNull()

                val coordinateSystem = firstPoint?.coordinateSystem?.toDbCoordinateSystem()
                    ?: DbCoordinateSystem.WGS84

                // A new line gets a COURSE row named with the current date and time, positioned at
                // its first point, with default display and asset-tracking histories. An existing
                // line keeps its row and has only the points and stats histories and the
                // coordinate system updated.
                val entity : LineEntity? = if (isNew) {
                    LineEntity(
                        uuid = lineUuid,
                        creationDate = date,
                        summaryPartHistory = partHistory,
                        displayPartHistory = PartHistory(),
                        pointsPartHistory = partHistory,
                        sportPartHistory = partHistory,
                        statsPartHistory = partHistory,
                        name = dateFormatter.formatDateTime(),
                        latitude = firstPoint?.latDegrees,
                        longitude = firstPoint?.lngDegrees,
                        coordinateSystem = coordinateSystem,
                        startDate = null,
                        sport = 0,
                        subSport = 0,
                        colorIndex = null,
                        unitId = UnitId(0u),
                        lineType = LineType.COURSE,
                        assetTrackingType = null,
                        assetType = null,
                        assetTrackingPartHistory = PartHistory()
                    )
                } else {
                    // If the existing row is missing, this is null and nothing is saved, neither
                    // the row nor the blob.
                    collectionDao.getLine(lineUuid)?.copy(
                        pointsPartHistory = partHistory,
                        coordinateSystem = coordinateSystem,
                        statsPartHistory = partHistory
                    )
                }

                // The blob and the row are written together only when there is an entity, so
                // neither is stored without the other.
                entity?.also { details ->
                    lineDataStore.putLineData(lineUuid, lineData)
                    collectionDao.insertLines(listOf(details), timeStamp)
                }
            }
        }
    }
}
