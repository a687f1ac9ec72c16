/*
 * The adapter keeps no state: each call reads its input and builds a new model or message from it.
 * Writing a model and reading it back returns its lists unchanged, except that heart rates and
 * cadences pass through one byte each and the coordinate system survives only when it is set.
 */
package librarydata

import com.garmin.explore.library.datastore.LineFileModel
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.google.protobuf.ByteString

/**
 * Converts a line file (LibraryLineDataProto.LineData) to the LineFileModel that the line updaters
 * edit, and back. The summary part is the file's points part, list for list in the order both
 * declare them; the file has no display part, so a model read from it has none. A file without a
 * points part gives a model without a summary, and a null model an empty file.
 */
internal class LineFileModelAdapter {

    fun toLineFileModel(lineData: LibraryLineDataProto.LineData): LineFileModel {
        // A file without a points part yields LineFileModel() with its defaults, so nothing else
        // of the file is read past this check.
        if (!lineData.hasPointsPart()) return LineFileModel()
        val part = lineData.pointsPart
        // Each model field takes the file list named beside it; the names differ, so toLineData
        // must pair every field with the same file list for a round trip to keep the data.
        return LineFileModel(
            summary = LineFileModel.SummaryPart(
                points = part.positionsList,
                system = if (part.hasCoordinateSystem()) part.coordinateSystem.toModel() else null,
                sportPoints = part.altitudesList,
                timestamps = part.timestampsList,
                asset_v3 = part.heartRates.toUnsignedList(),
                stats = part.cadences.toUnsignedList(),
                display = part.temperaturesList,
                sport = part.speedsList,
                offsets = part.namedPointPositionsList,
                summary = part.namedPointAltitudesList,
                names = part.namedPointStringsList,
                colors = part.namedPointIconsList,
                creation = part.namedPointFitTypesList,
                edits = part.namedPointFitMessageIndexesList,
                starts = part.startFlagsList,
                units = part.namedPointDistancesList,
                asset = part.assetStatesList,
                latitudes = part.namedPointIndicesList,
                routing_mode = part.routingModeList.map(RoutingModeMapper::routingModeFromProto),
                extra_a = part.segmentSportsList,
                extra_b = part.segmentSubSportsList,
            )
        )
    }

    fun toLineData(model: LineFileModel?): LibraryLineDataProto.LineData {
        // A null model and a model whose summary is null both give the shared empty line data, not
        // a file with an empty points part.
        val summary = model?.summary ?: return LineDataUtils.emptyLineData
        // Heart rates and cadences go through toByteString, one byte per value, while every other
        // list is added as it stands.
        val part = LibraryLineDataProto.LineData.PointsPart.newBuilder()
            .addAllPositions(summary.points)
            .addAllAltitudes(summary.sportPoints)
            .addAllTimestamps(summary.timestamps)
            .setHeartRates(summary.asset_v3.toByteString())
            .setCadences(summary.stats.toByteString())
            .addAllTemperatures(summary.display)
            .addAllSpeeds(summary.sport)
            .addAllNamedPointPositions(summary.offsets)
            .addAllNamedPointAltitudes(summary.summary)
            .addAllNamedPointStrings(summary.names)
            .addAllNamedPointIcons(summary.colors)
            .addAllNamedPointFitTypes(summary.creation)
            .addAllNamedPointFitMessageIndexes(summary.edits)
            .addAllStartFlags(summary.starts)
            .addAllNamedPointDistances(summary.units)
            .addAllAssetStates(summary.asset)
            .addAllNamedPointIndices(summary.latitudes)
            .addAllRoutingMode(summary.routing_mode.map(RoutingModeMapper::routingModeToProto))
            .addAllSegmentSports(summary.extra_a)
            .addAllSegmentSubSports(summary.extra_b)
        // The system is set only when the model has one, so such a file reports
        // hasCoordinateSystem false and reads back with a null system.
        summary.system?.let { part.setCoordinateSystem(it.toProto()) }
        return LibraryLineDataProto.LineData.newBuilder().setPointsPart(part).build()
    }

    private fun LibraryLineDataProto.CoordinateSystem.toModel() = when (this) {
        // Every file value other than GCJ02 maps to WGS84, including any value this enum does not
        // recognise.
        LibraryLineDataProto.CoordinateSystem.GCJ02 -> LineFileModel.CoordinateSystem.GCJ02
        else -> LineFileModel.CoordinateSystem.WGS84
    }

    private fun LineFileModel.CoordinateSystem.toProto() = when (this) {
        // Both model values are listed, so adding a model value makes this expression fail to
        // compile until that value is mapped.
        LineFileModel.CoordinateSystem.WGS84 -> LibraryLineDataProto.CoordinateSystem.WGS84
        LineFileModel.CoordinateSystem.GCJ02 -> LibraryLineDataProto.CoordinateSystem.GCJ02
    }

    /** One value a byte, 0 to 255, as the file keeps heart rates and cadences. */
    private fun ByteString.toUnsignedList(): List<Int> = toByteArray().map { it.toInt() and 0xFF }

    /**
     * toByte keeps only the low 8 bits: 255 is stored as byte -1 and read back as 255, while 256
     * is stored as 0 and 300 as 44.
     */
    private fun List<Int>.toByteString(): ByteString = ByteString.copyFrom(ByteArray(size) { this[it].toByte() })
}
