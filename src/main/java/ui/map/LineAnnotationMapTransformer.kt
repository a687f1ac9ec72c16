/*
 * Converts active-line records and stored line protobuf data into map-engine line objects, each
 * keyed by a numeric annotation id that the shared registry holds for the line's UUID. Both
 * methods resolve the id the same way, so a UUID seen by either method goes through one registry.
 */
package ui.map

import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.web.fromPackedLatLon
import com.garmin.explore.sync.library.web.toGeoCoordinateSystem
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.IndexedSegmentedLine
import com.garmin.mapengine.MapLineInfo

import geomath.SegmentedLine

import java.util.UUID

/**
 * Transformer that extracts and prepares line data for rendering
 */
class LineAnnotationMapTransformer(
    private val lineIdGenerator: AnnotationIdRegistry,
    private val mapLineStyleManager: MapLineStyleProvider
) {

    public fun toActiveLineAnnotation(item: ActiveLine): MapLineInfo {
        // Reuses an id already registered for this UUID and only falls back to getOrAssignId when
        // the lookup returns null; the style comes from the line type alone.
        val id = lineIdGenerator.getId(item.lineUuid) ?: lineIdGenerator.getOrAssignId(item.lineUuid)
        return MapLineInfo(lineId = id, style = mapLineStyleManager.styleForType(item.type))
    }

    public fun toLineSegmentAnnotation(lineData: LibraryLineDataProto.LineData, lineUUID: UUID): IndexedSegmentedLine {
        // Plain positions take priority; named point positions are used only when the positions
        // list is empty, and if both are empty the line gets no points.
        val packedPositions = when {
            lineData.pointsPart.positionsList.isNotEmpty() -> lineData.pointsPart.positionsList
            else -> lineData.pointsPart.namedPointPositionsList
        }

        // Every packed value is decoded with the single coordinate system declared on the points
        // part, so all points of one line share that system.
        val providedPoints = packedPositions.map {
            fromPackedLatLon(
                it,
                lineData.pointsPart.coordinateSystem.toGeoCoordinateSystem()
            )
        }

        val ids = lineData.pointsPart.startFlagsList
        // Timestamps are converted with toUInt, which reinterprets negative values rather than
        // rejecting them.
        val timestamps = lineData.pointsPart.timestampsList.map {
            it.toUInt()
        }

        // Points, start flags and timestamps are passed as separate lists; nothing here checks
        // that their lengths agree.
        val line = SegmentedLine.create(
            providedPoints,
            ids,
            timestamps
        )
        val id = lineIdGenerator.getId(lineUUID) ?: lineIdGenerator.getOrAssignId(lineUUID)
        return IndexedSegmentedLine(line, id)
    }

}
