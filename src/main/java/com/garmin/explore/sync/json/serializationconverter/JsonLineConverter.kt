/*
 * Converts activity records to and from their web JSON form in both directions. On the way in,
 * createPolyline flattens JSON points into parallel per-field lists, using sentinel values for
 * missing fields. On the way out, toGenericPoints and toNamedPoints read those lists back index by
 * index and turn sentinels into nulls. Every other record kind is matched by the integer partType.
 * toWebLinesModel and toSyncLinesModel apply that per-part conversion to each change, and the two
 * enum adapters turn coordinate systems and routing modes into integer codes and back.
 */
package com.garmin.explore.sync.json.serializationconverter

import app.activity.model.ActivityRecord
import app.sync.mapping.toCode
import app.device.UnitId
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.explore.sync.json.WebLinePartJson
import com.garmin.explore.sync.json.WebLinesModelImpl
import com.garmin.network.WebEnumAdapterInt
import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem
import java.util.Date
import java.util.UUID

// Missing point values are stored as 1E25F (floats) or -1 (integers and bytes)
internal class JsonLineConverter( val defaultPointName:String)
{
    /**
     * Turns a coordinate system into its toCode integer and back. On read, the fromInt result is
     * cast to a nullable type, and fromWebLinePart falls back to WGS84 when it is null.
     */
    val coordinateSystemAdapter = WebEnumAdapterInt({ (it as SyncCoordinateSystem).toCode() }, SyncCoordinateSystem.values())
    /**
     * Used both ways for routing modes. On read, codes whose fromInt result is null are dropped by
     * mapNotNull, so the list can come back shorter than the JSON list.
     */
    val routingModeAdapter = WebEnumAdapterInt({ (it as RoutingMode).toCode() }, RoutingMode.values())

    /**
     * Builds a PointsRecord in which each generic-field list has exactly one entry per generic
     * point, and each sentinel-filled named list has one entry per named point. For example, two
     * generic points where only the first has a heart rate give heartRatesBpm = [hr0, -1].
     */
    fun createPolyline(isNewLine: Boolean,
                       timeStamp:Date,
                       namedPoints: List<WebLinePartJson.NamedPoint>,
                       genericPoints: List<WebLinePartJson.GenericPoint>,
                       coordinateType: SyncCoordinateSystem,
                       segmentSports: List<Int>,
                       segmentSubSports:List<Int>,
                       routingModes:List<RoutingMode> ) : ActivityRecord.PointsRecord
    {

        // Keeps only latitude and longitude; every other point field goes into its own parallel
        // list below.
        val namedCoordinates = namedPoints.map { toNamedCoordinate(it) }
        val namedAltitudes = namedPoints.map { it.altitude ?: 1E25F }
        // A missing name becomes defaultPointName, not a sentinel, so after a round trip such a
        // point carries that default name instead of null.
        val namedNames = namedPoints.map { it.name ?: defaultPointName }
        val namedDistances = namedPoints.map { it.distance ?: 1E25F }
        // Unlike the sentinel-filled lists above, each of these four is left empty when any point
        // lacks that field, so an entry's position always matches the point's position.
        val namedIcons = namedPoints.mapNotNull{it.icon}.takeIf{it.size == namedPoints.size}.orEmpty()
        // For example, with three named points of which one lacks fitType, mapNotNull yields two
        // entries, the size check fails, and all three points lose their fit type.
        val namedFitTypes = namedPoints.mapNotNull{it.fitType}.takeIf{it.size == namedPoints.size}.orEmpty()
        val namedFitMessageIndex = namedPoints.mapNotNull{it.messageIndex}.takeIf{it.size == namedPoints.size}.orEmpty()
        val namedSyncPointIndex = namedPoints.mapNotNull{it.genericSyncPointIndex}.takeIf{it.size == namedPoints.size}.orEmpty()

        val genericCoordinates = genericPoints.map { toGenericCoordinate(it) }
        val genericAltitudes = genericPoints.map { it.altitude ?: 1E25F }
        // The Long timestamp is narrowed to Int. toGenericPoints widens it back as unsigned, so
        // 3,000,000,000 is stored as -1,294,967,296 and restored to 3,000,000,000.
        val genericTimestamps = genericPoints.map { it.timestamp?.toInt() ?: -1 }
        // Heart rate and cadence are bytes, so -1 marks a missing value here, matching the checks
        // in toGenericPoints.
        val genericHr = genericPoints.map { it.heartRate ?: (-1).toByte() }
        val genericCadence = genericPoints.map { it.cadence ?: (-1).toByte() }
        val genericTemperatures = genericPoints.map { it.temperature ?: 1E25F }
        val genericSpeeds = genericPoints.map { it.speed ?: 1E25F }

        // Missing start flags default to false, so this list always has one entry per generic
        // point, unlike the asset states below.
        val newSegmentFlags = genericPoints.map { it.startFlag ?: false}
        // Left empty when any point lacks an asset state, as the named-point lists above, so an
        // entry's position always matches the point's position.
        val assetStateFlags = genericPoints.mapNotNull { it.assetState }.takeIf { it.size == genericPoints.size }.orEmpty()


        // isNewLine is stored as the record's derived flag, which toWebLinePart writes back out as
        // derived.
        val pointsRecord = ActivityRecord.PointsRecord(derived = isNewLine,
                                                       timeStamp = timeStamp,
                                                       positions = genericCoordinates,
                                                       coordinateSystem = coordinateType,
                                                       altitudesMeters = genericAltitudes,
                                                       timestamps = genericTimestamps,
                                                       heartRatesBpm = genericHr,
                                                       cadencesRpm = genericCadence,
                                                       temperaturesCelsius = genericTemperatures,
                                                       speeds = genericSpeeds,
                                                       namedPointPositions = namedCoordinates,
                                                       namedPointAltitudesMeters = namedAltitudes,
                                                       namedPointStrings = namedNames,
                                                       namedPointIndices = namedSyncPointIndex,
                                                       namedPointIcons = namedIcons,
                                                       namedPointFitTypes = namedFitTypes,
                                                       namedPointFitMessageIndexes = namedFitMessageIndex,
                                                       namedPointDistances = namedDistances,
                                                       startFlags = newSegmentFlags,
                                                       assetStates = assetStateFlags,
                                                       routingModes = routingModes,
                                                       segmentSports = segmentSports,
                                                       segmentSubSports = segmentSubSports)

        return pointsRecord
    }

    // Part types: 0 spatial, 1 name, 2 stats, 4 display, 8 sport, 16 asset tracking
    fun toWebLinePart(syncLinePart: ActivityRecord) =
        when (syncLinePart)
        {
            is ActivityRecord.PointsRecord ->
            {
                // An empty routing-mode list is written as null. When segmentSports is null or
                // empty, one 0 is written per routing mode, so three modes give [0, 0, 0]. Empty
                // sub-sports become null.
                WebLinePartJson(derived = syncLinePart.derived,
                                timeStamp = syncLinePart.timeStamp,
                                partType = 0,
                                namedPoints = toNamedPoints(syncLinePart),
                                genericPoints = toGenericPoints(syncLinePart),
                                coordinateSystem = coordinateSystemAdapter.toInt(syncLinePart.coordinateSystem),
                                routingModes = syncLinePart.routingModes.map { routingModeAdapter.toInt(it) }.takeIf { it.isNotEmpty() },
                                segmentSports = syncLinePart.segmentSports?.takeIf { it.isNotEmpty() } ?: syncLinePart.routingModes?.map { 0 },
                                segmentSubSport = syncLinePart.segmentSubSports?.takeIf { it.isNotEmpty() } ?: null )
            }
            is ActivityRecord.SummaryRecord ->
            {
                // Summary parts carry only a name and a creation time besides the common derived
                // and timeStamp fields.
                WebLinePartJson(derived = syncLinePart.derived,
                                timeStamp = syncLinePart.timeStamp,
                                partType = 1,
                                name = syncLinePart.name, creationTime = syncLinePart.creationTime)
            }
             is ActivityRecord.StatsRecord ->
            {
                // Every stats field is copied one to one; the partType 2 branch of fromWebLinePart
                // copies the same fields back.
                WebLinePartJson(derived = syncLinePart.derived,
                                timeStamp = syncLinePart.timeStamp,
                                partType = 2,
                                distance = syncLinePart.distance,
                                totalAscent = syncLinePart.totalAscent,
                                totalDescent = syncLinePart.totalDescent,
                                timerTime = syncLinePart.timerTime,
                                elapsedTime = syncLinePart.elapsedTime,
                                movingTime = syncLinePart.movingTime,
                                stoppedTime = syncLinePart.stoppedTime,
                                movingSpeed = syncLinePart.movingSpeed,
                                maxSpeed=syncLinePart.maxSpeed,
                                averageSpeed = syncLinePart.averageSpeed,
                                maxElevation = syncLinePart.maxElevation,
                                minElevation = syncLinePart.minElevation,
                                calories = syncLinePart.calories,
                                averageCadence = syncLinePart.averageCadence,
                                averageHeartRate = syncLinePart.averageHeartRate)
            }
            is ActivityRecord.DisplayRecord ->
            {
                // Display parts carry only a color.
                WebLinePartJson(derived = syncLinePart.derived,
                                timeStamp = syncLinePart.timeStamp,
                                partType = 4,
                                color = syncLinePart.color)
            }
            is ActivityRecord.SportRecord ->
            {
                // Sport parts carry a sport and a sub-sport, copied as they are.
                WebLinePartJson(derived = syncLinePart.derived,
                                timeStamp = syncLinePart.timeStamp,
                                partType = 8,
                                sport = syncLinePart.sport,
                                subSport = syncLinePart.subSport)
            }
            is ActivityRecord.AssetTrackingRecord -> WebLinePartJson(derived = syncLinePart.derived,
                                                                     timeStamp = syncLinePart.timeStamp,
                                                                     partType = 16,
                                                                     assetType = syncLinePart.assetType,
                                                                     trackingType = syncLinePart.trackingType)
        }


    /**
     * Parts are converted in list order, and each part is cast to ActivityRecord before
     * toWebLinePart chooses its partType.
     */
    fun toWebLinesModel(model: IdPartsList<*, *>): WebLinesModelImpl {
        // The casts throw ClassCastException if an id is not a UUID or an id type is neither a
        // UnitId nor null.
        val changes = model.changed.map { idWithPart ->
                                            WebLinesModelImpl.Change( id = idWithPart.idValue as UUID,
                                                                      unitId = idWithPart.idType as UnitId?,
                                                                      parts = idWithPart.partList.map { toWebLinePart(it as ActivityRecord) })
                                      }
        // Only the changed list is filled in; nothing else from the model is carried over.
        return WebLinesModelImpl(changed = changes)

    }

    /**
     * A change whose parts all have unknown part types is still kept, with an empty part list,
     * because mapNotNull filters parts and not changes.
     */
    fun toSyncLinesModel( json: WebLinesModelImpl ): IdPartsList<UUID, ActivityRecord>
    {
        // Each JSON change keeps its id and unit id unchanged and becomes one IdWithParts.
        val changed = json.changed.map{

            IdWithParts(
                idValue = (it.id),
                idType = it.unitId,
                partList = it.parts.mapNotNull{fromWebLinePart(it)}
            )

        }

        return IdPartsList(changed)
    }


    /**
     * Dispatches on the same codes that toWebLinePart writes; any other partType gives null, which
     * toSyncLinesModel then drops.
     */
    fun fromWebLinePart(json:WebLinePartJson) : ActivityRecord? = when(json.partType)
        {
            // Missing point and segment lists become empty lists, so createPolyline always
            // receives non-null lists. A coordinate system with no matching code falls back to
            // WGS84.
            0 -> createPolyline(isNewLine = json.derived,
                                timeStamp = json.timeStamp,
                                namedPoints = json.namedPoints ?: listOf(),
                                genericPoints = json.genericPoints ?: listOf(),
                                coordinateType = coordinateSystemAdapter.fromInt(json.coordinateSystem)
                                                                     as SyncCoordinateSystem? ?: SyncCoordinateSystem.WGS84,
                                segmentSports = json.segmentSports ?: listOf(),
                                segmentSubSports = json.segmentSubSport ?: listOf(),
                                routingModes = json.routingModes?.mapNotNull { routingModeAdapter.fromInt(it) as RoutingMode?} ?: listOf())
            // Display parts are rebuilt from the color field alone.
            4
                ->  ActivityRecord.DisplayRecord( derived = json.derived,
                                                  timeStamp = json.timeStamp,
                                                  color = json.color )
            // Stats fields are passed through without defaults, so absent JSON values stay absent
            // in the record.
            2
                ->  ActivityRecord.StatsRecord(derived=json.derived,
                                               timeStamp = json.timeStamp,
                                               distance = json.distance,
                                               totalAscent = json.totalAscent,
                                               totalDescent = json.totalDescent,
                                               timerTime = json.timerTime,
                                               elapsedTime = json.elapsedTime,
                                               movingTime = json.movingTime,
                                               stoppedTime = json.stoppedTime,
                                               movingSpeed = json.movingSpeed,
                                               maxSpeed = json.maxSpeed,
                                               averageSpeed = json.averageSpeed,
                                               maxElevation = json.maxElevation,
                                               minElevation = json.minElevation,
                                               calories = json.calories,
                                               averageHeartRate = json.averageHeartRate,
                                               averageCadence = json.averageCadence)
            // A missing creation time is replaced by the current time, so converting the same JSON
            // twice can give two different creation times.
            1
                ->  ActivityRecord.SummaryRecord( derived = json.derived,
                                                  timeStamp = json.timeStamp,
                                                  name = json.name,
                                                  creationTime = json.creationTime ?: Date())

            // Sport and sub-sport are copied without defaults.
            8
                ->  ActivityRecord.SportRecord  ( derived = json.derived,
                                                  timeStamp = json.timeStamp,
                                                  sport = json.sport,
                                                  subSport = json.subSport )

            // Asset type and tracking type are copied without defaults.
            16
                ->  ActivityRecord.AssetTrackingRecord( derived = json.derived,
                                                        timeStamp = json.timeStamp,
                                                        assetType = json.assetType,
                                                        trackingType = json.trackingType
                                                      )
            else -> null

        }


    /**
     * Both helpers build the same Position from latitude and longitude; only the JSON point type
     * they accept differs.
     */
    fun toGenericCoordinate(p: WebLinePartJson.GenericPoint ) = ActivityRecord.Position(p.latitude,p.longitude)
    fun toNamedCoordinate(p: WebLinePartJson.NamedPoint) = ActivityRecord.Position(p.latitude,p.longitude)





    /**
     * Walks positions by index and reads the same index from each parallel list with getOrNull, so
     * a list shorter than positions just leaves that field null. Sentinel values become null as
     * well. Null positions are skipped, so the output can be shorter than positions, and the later
     * points move to lower indices.
     */
    fun toGenericPoints(polyline: ActivityRecord.PointsRecord ) : List<WebLinePartJson.GenericPoint>
    {

        val list = mutableListOf<WebLinePartJson.GenericPoint>()


        polyline.positions.forEachIndexed { index, point ->

            // positions without a coordinate are skipped
            if (point == null) return@forEachIndexed

            val globalIndex = index
            val altitude = polyline.altitudesMeters.getOrNull(index)?.takeIf { it != 1E25F }
            // Reads the stored Int as unsigned, undoing the narrowing in createPolyline. The -1
            // sentinel is filtered first, so a missing timestamp stays null.
            val timestamp = polyline.timestamps.getOrNull(index)?.takeIf { it != -1 }
                                                               ?.let{ it.toUInt().toLong() }
            val hr = polyline.heartRatesBpm.getOrNull(index)?.takeIf { it != (-1).toByte() }
            val cadence = polyline.cadencesRpm.getOrNull(index)?.takeIf { it != (-1).toByte() }
            val temperature = polyline.temperaturesCelsius.getOrNull(index)?.takeIf { it != 1E25F }
            val speed = polyline.speeds.getOrNull(index)?.takeIf { it != 1E25F }
            // Start flags have no sentinel. A point only gets null here when startFlags is shorter
            // than positions.
            val startFlag = polyline.startFlags.getOrNull(globalIndex)
            // When createPolyline left assetStates empty because some point lacked one, every
            // point gets a null asset state here.
            val assetState = polyline.assetStates.getOrNull(index)

            val rawPoint = WebLinePartJson.GenericPoint( latitude = point.latitude, longitude = point.longitude,
                                                         altitude = altitude,
                                                         timestamp = timestamp,
                                                         heartRate = hr,
                                                         cadence = cadence,
                                                         startFlag = startFlag,
                                                         assetState = assetState,
                                                         temperature = temperature, speed = speed)
            list.add(rawPoint)
        }

        return list
    }

    /**
     * Mirrors toGenericPoints for named points, reading each parallel list at the same index and
     * skipping null positions.
     */
    fun toNamedPoints(polyline: ActivityRecord.PointsRecord) : List<WebLinePartJson.NamedPoint>
    {

        val list = mutableListOf<WebLinePartJson.NamedPoint>()

        polyline.namedPointPositions.forEachIndexed{ index, point  ->

            // positions without a coordinate are skipped
            if (point == null) return@forEachIndexed

            // After a round trip, names that were missing come back as defaultPointName, because
            // createPolyline stored that instead of null.
            val name = polyline.namedPointStrings.getOrNull(index)
            val altitude = polyline.namedPointAltitudesMeters.getOrNull(index)?.takeIf{ it != 1E25F }
            // Icons, fit types, message indexes and sync point indices are empty lists when any
            // point lacked one at creation, so every point then gets null for that field.
            val icon = polyline.namedPointIcons.getOrNull(index)
            val fitType = polyline.namedPointFitTypes.getOrNull(index)
            val fitMsgIndex = polyline.namedPointFitMessageIndexes.getOrNull(index)
            // Only altitude and distance use the 1E25F sentinel among the named-point fields, so
            // only they are compared against it.
            val distance = polyline.namedPointDistances.getOrNull(index)?.takeIf{it != 1E25F}
            val syncPointIndex = polyline.namedPointIndices.getOrNull(index)

            list.add(WebLinePartJson.NamedPoint( latitude = point.latitude,
                                                 longitude = point.longitude,
                                                 name = name,
                                                 altitude = altitude,
                                                 fitType = fitType,
                                                 icon = icon,
                                                 messageIndex = fitMsgIndex,
                                                 distance = distance,
                                                 genericSyncPointIndex = syncPointIndex))

        }

        return list
    }


}
