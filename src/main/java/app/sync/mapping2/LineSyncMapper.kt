/*
 * Converts line data between SyncV2 protobuf bundles and lists of ActivityRecord, in both
 * directions. parseBundle walks each changed entry, reads its UUID and optional unit id, and takes
 * the first part base set among the four slots. It passes that base to parsePartBase, which turns
 * the one populated payload into a record subtype; points payloads go through buildLine, which
 * flattens each point's optional fields into index-aligned lists with sentinel values.
 * toBundleProto and toPartBaseModel reverse this, putting each payload into the slot chosen by
 * lineType and dropping sentinels so that absent values stay unset.
 */
package app.sync.mapping2

import app.activity.model.ActivityRecord
import app.device.UnitId
import app.device.parseUnitId
import com.garmin.explore.network.protobuf.ProtobufMissingRequiredOptional
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.explore.network.protobuf.SyncV2.GenericSyncPointModel
import com.garmin.explore.network.protobuf.SyncV2.NamedSyncPointModel
import com.garmin.explore.network.protobuf.addAllLinePointsModelExtras
import com.garmin.explore.network.protobuf.addAllLinePointsModelItems
import com.garmin.explore.network.protobuf.addAllLinePointsModelRanges
import com.garmin.explore.network.protobuf.addAllLinePointsModelSegments
import com.garmin.explore.network.protobuf.addAllLinePointsModelValues
import com.garmin.explore.network.protobuf.addAllV2SyncBaseModelLinePartBaseItems
import com.garmin.explore.network.protobuf.addAllV2SyncBundleLinePartBaseItems
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem
import com.garmin.sync.SyncLineType
import melvotix.toDate
import melvotix.toTimestamp
import melvotix.unitIdToString
import melvotix.uuidToString
import java.util.Date
import java.util.UUID

/**
 * lineType only affects writing, because reading accepts parts from any of the four part base
 * slots. defaultPointName fills in named points that arrive without a name. The instance holds no
 * other state.
 */
class LineSyncMapper(val lineType: SyncLineType, val defaultPointName: String) {

    /**
     * Throws ProtobufMissingRequiredOptional if a changed entry has no UUID, or if a part has no
     * timestamp or none of the four part bases; UUID.fromString also throws on malformed text, so
     * a single bad entry fails the whole bundle. Parts with no recognised payload are dropped, so
     * an entry can come back with fewer parts than it had on the wire, even none.
     */
    fun parseBundle(lineProto: SyncV2.V2SyncBundle_LinePartBase): IdPartsList<UUID, ActivityRecord> {
        val changed = mutableListOf<IdWithParts<UUID, ActivityRecord>>()
        lineProto.changedList.forEach { changedProto ->
            val uuid = changedProto.uuid.let { if (!changedProto.hasUUID()) throw ProtobufMissingRequiredOptional("UUID", changedProto) else UUID.fromString(it) }
            // Unit id is optional: parseUnitId runs only when the field is set, and otherwise the
            // entry carries null.
            val unitId = changedProto.unitId.let { if (changedProto.hasUnitId()) UnitId.parseUnitId(it) else null }
            val parts = mutableListOf<ActivityRecord>()
            changedProto.partsList.forEach { partProto ->
                val ts = partProto.timeStamp.let { if (!partProto.hasTimeStamp()) throw ProtobufMissingRequiredOptional("TimeStamp", partProto) else it.toDate() }
                // Slots are tested in this order, and the first one present is used.
                val baseRec = when {
                    partProto.hasRoutePartBase() -> partProto.routePartBase
                    partProto.hasTrackPartBase() -> partProto.trackPartBase
                    partProto.hasActivityPartBase() -> partProto.activityPartBase
                    partProto.hasCoursePartBase() -> partProto.coursePartBase
                    else -> throw ProtobufMissingRequiredOptional("Missing {Route,Track,Activity}PartBase", partProto)
                }
                // An unset derived flag reads as false.
                val derived = partProto.let { if (it.hasDerived()) it.derived else false }
                // A null from parsePartBase means the base held no known payload; the part is
                // skipped rather than treated as an error.
                parsePartBase(baseRec, derived, ts)?.let { parts.add(it) }
            }
            // Parts keep their wire order within each entry.
            changed.add(IdWithParts(uuid, unitId, parts))
        }
        return IdPartsList(changed)
    }

    /**
     * Dispatches on the first payload present, in this order: points, display, sport, statistics,
     * summary, asset tracking, and returns null if none is present. Each optional scalar is read
     * through its has-check, so an unset field becomes null instead of the protobuf default such
     * as 0.
     */
    private fun parsePartBase(lineProto: SyncV2.LinePartBase, derived: Boolean, timeStamp: Date): ActivityRecord? =
        when {
            lineProto.hasLinePoints() -> lineProto.linePoints.let { lineProto ->
                val namedPoints = lineProto.namedPointsList
                val genericPoints = lineProto.genericPointsList
                // Wire enums are converted here, so PointsRecord holds only domain enum types.
                val coordinateSystem = SyncEnumConverters.toCoordinateSystem(lineProto.spatialRefSystem)
                val segmentSports = lineProto.segmentSportList
                val segmentSubSports = lineProto.segmentSubSportList
                val routingMode = lineProto.routingModesList
                buildLine(derived, timeStamp, namedPoints, genericPoints, coordinateSystem, segmentSports, segmentSubSports, routingMode)
            }
            // An unset color becomes null, and toPartBaseModel then leaves it unset again.
            lineProto.hasLineDisplay() -> lineProto.lineDisplay.let { lineProto -> ActivityRecord.DisplayRecord(derived, timeStamp, lineProto.takeIf { it.hasColor() }?.color) }
            lineProto.hasSport() -> lineProto.sport.let { lineProto -> ActivityRecord.SportRecord(derived, timeStamp, lineProto.takeIf { it.hasSport() }?.sport, lineProto.takeIf { it.hasSubSport() }?.subSport) }
            // Distances, speeds and elevations are narrowed with toFloat and durations with toInt;
            // calories, heart rate and cadence pass through unchanged.
            lineProto.hasStatistics() -> lineProto.statistics.let { lineProto ->
                ActivityRecord.StatsRecord(
                    derived, timeStamp,
                    lineProto.takeIf { it.hasDistance() }?.distance?.toFloat(),
                    lineProto.takeIf { it.hasTotalAscent() }?.totalAscent?.toFloat(),
                    lineProto.takeIf { it.hasTotalDescent() }?.totalDescent?.toFloat(),
                    lineProto.takeIf { it.hasTimerTime() }?.timerTime?.toInt(),
                    lineProto.takeIf { it.hasElapsedTime() }?.elapsedTime?.toInt(),
                    lineProto.takeIf { it.hasMovingTime() }?.movingTime?.toInt(),
                    lineProto.takeIf { it.hasStoppedTime() }?.stoppedTime?.toInt(),
                    lineProto.takeIf { it.hasMovingSpeed() }?.movingSpeed?.toFloat(),
                    lineProto.takeIf { it.hasMaxSpeed() }?.maxSpeed?.toFloat(),
                    lineProto.takeIf { it.hasAverageSpeed() }?.averageSpeed?.toFloat(),
                    lineProto.takeIf { it.hasMaxElevation() }?.maxElevation?.toFloat(),
                    lineProto.takeIf { it.hasMinElevation() }?.minElevation?.toFloat(),
                    lineProto.takeIf { it.hasCalories() }?.calories,
                    lineProto.takeIf { it.hasAvgHeartRate() }?.avgHeartRate,
                    lineProto.takeIf { it.hasAvgCadence() }?.avgCadence
                )
            }
            // A missing creation time falls back to Date(), the moment of parsing. Because
            // toPartBaseModel always writes creationTime, a round trip turns an absent creation
            // time into an explicit one.
            lineProto.hasSummary() -> lineProto.summary.let { lineProto -> ActivityRecord.SummaryRecord(derived, timeStamp, lineProto.takeIf { it.hasName() }?.name, lineProto.takeIf { it.hasCreationTime() }?.creationTime?.toDate() ?: Date()) }
            lineProto.hasAssetTracking() -> lineProto.assetTracking.let { lineProto ->
                ActivityRecord.AssetTrackingRecord(
                    derived, timeStamp,
                    lineProto.takeIf { it.hasAssetType() }?.assetType,
                    lineProto.takeIf { it.hasTrackingType() }?.trackingType
                )
            }
            else -> null
        }

    /**
     * Builds a LinePartBase holding the one payload that matches the record subtype. It then wraps
     * it in a PartBaseModel with derived, timestamp and a content flag, placing it in the slot
     * given by lineType.
     */
    fun toPartBaseModel(line: ActivityRecord): SyncV2.PartBaseModel =
        SyncV2.LinePartBase.newBuilder().apply {
            // Each record type fills its own builder, and only non-null fields are set, so nulls
            // produced by parsePartBase stay absent on the wire.
            if (line is ActivityRecord.PointsRecord) {
                setLinePoints(
                    SyncV2.LinePointsModel.newBuilder().apply {
                        // Point lists are built by the extension helpers at the end of the class,
                        // which skip null positions and sentinel values.
                        addAllLinePointsModelItems(line.toGenericPointModels())
                        addAllLinePointsModelValues(line.toNamedPointModels())
                        setSpatialRefSystem(SyncEnumConverters.toProtoSpatialReferenceSystem(line.coordinateSystem))
                        // Routing modes are converted back to wire enums, the reverse of the
                        // mapping in buildLine.
                        addAllLinePointsModelExtras(line.routingModes.map(SyncEnumConverters::toProtoRoutingMode))
                        addAllLinePointsModelRanges(line.segmentSports)
                        addAllLinePointsModelSegments(line.segmentSubSports)
                    }.build()
                )
            } else if (line is ActivityRecord.SummaryRecord) {
                setSummary(
                    SyncV2.LineSummaryModel.newBuilder().apply {
                        // Name is optional, but a creation time is always written.
                        line.name?.let(::setName)
                        setCreationTime(toTimestamp(line.creationTime))
                    }.build()
                )
            } else if (line is ActivityRecord.StatsRecord) {
                setStatistics(
                    SyncV2.LineStatisticsModel.newBuilder().apply {
                        // Each statistic is written only when non-null, so an absent value
                        // round-trips as unset rather than as 0.
                        line.distance?.also(::setDistance)
                        line.totalAscent?.also(::setTotalAscent)
                        line.totalDescent?.also(::setTotalDescent)
                        line.timerTime?.also(::setTimerTime)
                        line.elapsedTime?.also(::setElapsedTime)
                        line.movingTime?.also(::setMovingTime)
                        line.stoppedTime?.also(::setStoppedTime)
                        line.movingSpeed?.also(::setMovingSpeed)
                        line.maxSpeed?.also(::setMaxSpeed)
                        line.averageSpeed?.also(::setAverageSpeed)
                        line.maxElevation?.also(::setMaxElevation)
                        line.minElevation?.also(::setMinElevation)
                        line.calories?.also(::setCalories)
                        line.averageHeartRate?.also(::setAvgHeartRate)
                        line.averageCadence?.also(::setAvgCadence)
                    }.build()
                )
            } else if (line is ActivityRecord.DisplayRecord) {
                setLineDisplay(
                    SyncV2.LineDisplayModel.newBuilder().apply {
                        // A null color leaves the display model empty, and the LineDisplayModel is
                        // still set, so on read hasLineDisplay still selects a DisplayRecord.
                        line.color?.also(::setColor)
                    }.build()
                )
            } else if (line is ActivityRecord.SportRecord) {
                setSport(
                    SyncV2.LineSportModel.newBuilder().apply {
                        // Sport and sub-sport are set independently, so either can be absent.
                        line.sport?.also(::setSport)
                        line.subSport?.also(::setSubSport)
                    }.build()
                )
            } else if (line is ActivityRecord.AssetTrackingRecord) {
                setAssetTracking(
                    SyncV2.LineAssetTrackingModel.newBuilder().apply {
                        // Both asset fields are optional and are written only when present.
                        line.assetType?.also(::setAssetType)
                        line.trackingType?.also(::setTrackingType)
                    }.build()
                )
            }
        }.build().let { linePartBase ->
            SyncV2.PartBaseModel.newBuilder().apply {
                // derived and timeStamp sit on the wrapper rather than the payload; parseBundle
                // reads them back from the same wrapper.
                derived = line.derived
                timeStamp = toTimestamp(line.timeStamp)
                // One value per subtype: 0 for points, then 1, 2, 4, 8 and 16; for example, a
                // StatsRecord is written with 2. Because this when is an expression with no else
                // branch, it compiles only if these six cases cover every ActivityRecord subtype.
                setContentFlags(
                    when (line) {
                        is ActivityRecord.PointsRecord -> 0
                        is ActivityRecord.SummaryRecord -> 1
                        is ActivityRecord.StatsRecord -> 2
                        is ActivityRecord.DisplayRecord -> 4
                        is ActivityRecord.SportRecord -> 8
                        is ActivityRecord.AssetTrackingRecord -> 16
                    }
                )
                // For any other SyncLineType no part base is set, and parseBundle throws on such a
                // part when it reads it back.
                when (lineType) {
                    SyncLineType.ROUTE -> setRoutePartBase(linePartBase)
                    SyncLineType.TRACK -> setTrackPartBase(linePartBase)
                    SyncLineType.ACTIVITY -> setActivityPartBase(linePartBase)
                    SyncLineType.COURSE -> setCoursePartBase(linePartBase)
                    else -> {}
                }
            }.build()
        }

    /**
     * Each IdWithParts becomes one base model carrying the UUID as a string, the unit id only when
     * non-null, and its parts in list order, each converted by toPartBaseModel.
     */
    fun toBundleProto(model: IdPartsList<UUID, ActivityRecord>): SyncV2.V2SyncBundle_LinePartBase =
        SyncV2.V2SyncBundle_LinePartBase.newBuilder().apply {
            addAllV2SyncBundleLinePartBaseItems(
                model.changed.mapNotNull { (id, unitId, parts) ->
                    SyncV2.V2SyncBaseModel_LinePartBase.newBuilder().apply {
                        uuid = uuidToString(id)
                        // A null unit id is omitted, so parseBundle reads it back as null.
                        unitId?.let { setUnitId(unitIdToString(it as UnitId)) }
                        addAllV2SyncBaseModelLinePartBaseItems(parts.map(::toPartBaseModel))
                    }.build()
                }
            )
        }.build()

    // 1e25f and -1 stand for missing values; the optional-only lists are left empty if any point is missing
    private fun buildLine(
        derived: Boolean,
        timeStamp: Date,
        namedPoints: List<NamedSyncPointModel>,
        genericPoints: List<GenericSyncPointModel>,
        coordinateSystem: SyncCoordinateSystem,
        segmentSports: List<Int>,
        segmentSubSports: List<Int>,
        routingModes: List<SyncV2.RoutingMode>
    ) = ActivityRecord.PointsRecord(
        derived = derived,
        timeStamp = timeStamp,
        coordinateSystem = coordinateSystem,
        segmentSports = segmentSports,
        segmentSubSports = segmentSubSports,
        routingModes = routingModes.map(SyncEnumConverters::toRoutingMode),
        namedPointPositions = namedPoints.map { it.toNamedPoint() },
        namedPointAltitudesMeters = namedPoints.map { it.takeIf { it.hasAltitude() }?.altitude?.toFloat() ?: 1e25f },
        namedPointStrings = namedPoints.map { it.takeIf { it.hasName() }?.name ?: defaultPointName },
        namedPointIndices = if (namedPoints.any { it == null }) emptyList() else namedPoints.map { it.index },
        namedPointIcons = if (namedPoints.any { !it.hasIcon() }) emptyList() else namedPoints.mapNotNull { it.takeIf { it.hasIcon() }?.icon },
        namedPointFitTypes = if (namedPoints.any { !it.hasFitType() }) emptyList() else namedPoints.mapNotNull { it.takeIf { it.hasFitType() }?.fitType },
        namedPointFitMessageIndexes = if (namedPoints.any { !it.hasFitMessageIndex() }) emptyList() else namedPoints.mapNotNull { it.takeIf { it.hasFitMessageIndex() }?.fitMessageIndex },
        namedPointDistances = namedPoints.map { it.takeIf { it.hasDistance() }?.distance?.toFloat() ?: 1e25f },
        positions = genericPoints.map { it.toGenericPoint() },
        altitudesMeters = genericPoints.map { it.takeIf { it.hasAltitude() }?.altitude?.toFloat() ?: 1e25f },
        timestamps = genericPoints.map { it.takeIf { it.hasTimestamp() }?.timestamp?.toInt() ?: 0xFFFFFFFF.toInt() },
        heartRatesBpm = genericPoints.map { it.takeIf { it.hasHeartRate() }?.heartRate?.toByte() ?: 0xFF.toByte() },
        cadencesRpm = genericPoints.map { it.takeIf { it.hasCadence() }?.cadence?.toByte() ?: 0xFF.toByte() },
        temperaturesCelsius = genericPoints.map { it.takeIf { it.hasTemperature() }?.temperature?.toFloat() ?: 1e25f },
        speeds = genericPoints.map { it.takeIf { it.hasSpeed() }?.speed?.toFloat() ?: 1e25f },
        startFlags = genericPoints.map { it.takeIf { it.hasStartFlag() }?.startFlag ?: false },
        assetStates = if (genericPoints.any { !it.hasAssetState() }) emptyList() else genericPoints.mapNotNull { it.takeIf { it.hasAssetState() }?.assetState }
    )

    /**
     * Only latitude and longitude go into Position; every other per-point field is carried in
     * buildLine's parallel lists.
     */
    private fun NamedSyncPointModel.toNamedPoint() = ActivityRecord.Position(latitude, longitude)

    private fun GenericSyncPointModel.toGenericPoint() = ActivityRecord.Position(latitude, longitude)

    /**
     * mapIndexedNotNull skips null positions, but the index still counts them, so the side lists
     * are read at the original position. With 3 positions where the second is null, two models are
     * built from indexes 0 and 2. getOrNull covers side lists that are shorter or were left empty.
     */
    private fun ActivityRecord.PointsRecord.toNamedPointModels() =
        namedPointPositions.mapIndexedNotNull { index, point ->
            point?.let {
                NamedSyncPointModel.newBuilder().apply {
                    latitude = point.latitude
                    longitude = point.longitude
                    // namedPointIndices is empty unless every point carried an index, in which
                    // case no point gets one.
                    namedPointIndices.getOrNull(index)?.let(::setIndex)
                    // After parsing, every point has a name because buildLine substitutes
                    // defaultPointName. Written points therefore always carry a name, even when
                    // the default was used.
                    namedPointStrings.getOrNull(index)?.let(::setName)
                    // The 1e25f sentinel is filtered out, so a missing altitude stays unset rather
                    // than being written as a huge number.
                    namedPointAltitudesMeters.getOrNull(index)?.takeIf { it != 1e25f }?.let(::setAltitude)
                    // Icons, fit types and message indexes are all-or-nothing lists; if any point
                    // lacked the field the list is empty and no point gets it.
                    namedPointIcons.getOrNull(index)?.let(::setIcon)
                    namedPointFitTypes.getOrNull(index)?.let(::setFitType)
                    namedPointFitMessageIndexes.getOrNull(index)?.let(::setFitMessageIndex)
                    namedPointDistances.getOrNull(index)?.takeIf { it != 1e25f }?.let(::setDistance)
                }.build()
            }
        }

    /**
     * Uses the same index rules as toNamedPointModels: null positions are skipped, side lists are
     * read at the original index, and sentinels are dropped.
     */
    private fun ActivityRecord.PointsRecord.toGenericPointModels() =
        positions.mapIndexedNotNull { index, point ->
            point?.let {
                GenericSyncPointModel.newBuilder().apply {
                    latitude = point.latitude
                    longitude = point.longitude
                    altitudesMeters.getOrNull(index)?.takeIf { it != 1e25f }?.let(::setAltitude)
                    // Int -1 is the missing-value marker. Other values are widened as unsigned, so
                    // Int -2 becomes 4294967294L, and wire values above Int.MAX_VALUE survive the
                    // toInt done in buildLine.
                    timestamps.getOrNull(index)?.takeIf { it != 0xFFFFFFFF.toInt() }?.also { setTimestamp(it.toUInt().toLong()) }
                    // Read as a Byte, a heart rate of 200 is stored as -56, and toUByte().toInt()
                    // restores it to 200. A real value of 255 equals the 0xFF marker and is
                    // treated as missing.
                    heartRatesBpm.getOrNull(index)?.takeIf { it != 0xFF.toByte() }?.also { setHeartRate(it.toUByte().toInt()) }
                    // Cadence uses the same unsigned byte handling and 0xFF marker as heart rate.
                    cadencesRpm.getOrNull(index)?.takeIf { it != 0xFF.toByte() }?.also { setCadence(it.toUByte().toInt()) }
                    temperaturesCelsius.getOrNull(index)?.takeIf { it != 1e25f }?.also(::setTemperature)
                    speeds.getOrNull(index)?.takeIf { it != 1e25f }?.also(::setSpeed)
                    // buildLine turns an unset start flag into false, so every point within the
                    // list gets an explicit flag when written.
                    startFlags.getOrNull(index)?.also(::setStartFlag)
                    // assetStates is empty unless every point carried one, so either all points
                    // get a state or none do.
                    assetStates.getOrNull(index)?.also(::setAssetState)
                }.build()
            }
        }
}
