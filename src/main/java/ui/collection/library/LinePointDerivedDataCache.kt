/*
 * Supplies derived point data (point count and bounding rectangle) for line UUIDs, each paired
 * with the edit date of its points. Records the DAO returns are reused when their edit date
 * matches. Any other line is rebuilt from the points part of its LineData in LineDataStore.
 */
package ui.collection.library

import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedDao
import com.garmin.explore.cache.database.LinePointDerivedDataFactory
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import geomath.boundingRectOf
import java.util.Date
import java.util.UUID
import librarydata.LineDataStore

class LinePointDerivedDataCache(
    private val lineDataStore: LineDataStore,
    private val linePointDerivedDataDao: LinePointDerivedDao
) {
    data class UuidEditDate(val uuid: UUID, val pointsEditDate: Date)

    fun getDerivedData(lineUuid: UUID, editDate: Date): LinePointDerived? {
        /**
         * Yields null when the DAO returns no record for the line and none can be built.
         */
        return loadOrBuildDerivedData(listOf(UuidEditDate(lineUuid, editDate)))[lineUuid]
    }

    fun loadOrBuildDerivedData(items: List<UuidEditDate>): Map<UUID, LinePointDerived> {
        // Get derived data currently present in DB
        val dbExistingRecords = linePointDerivedDataDao.insertAndReturnIds(items.map { it.uuid })
        val dbExistingRecordsMap = dbExistingRecords.associateBy({ it.uuid }, { it })

        val recordsToInsert = items.mapNotNull {
            val uuid = it.uuid
            val editDate = it.pointsEditDate
            // Take elements that are either missing from the DB or stored with a different edit date
            return@mapNotNull if (dbExistingRecordsMap[uuid]?.editDate != editDate) {
                // Build it from the line data in the data store
                buildDerivedDataForLine(uuid, editDate)
            } else {
                null
            }
        }

        linePointDerivedDataDao.delete(recordsToInsert)
        // When a UUID appears in both maps the rebuilt record wins, because the right-hand map of
        // plus overrides the left.
        return dbExistingRecordsMap + recordsToInsert.associateBy({ it.uuid }, { it })
    }

    private fun buildDerivedDataForLine(uuid: UUID, date: Date): LinePointDerived? {
        // A line without a points part yields null and so gets no record.
        return buildDerivedData(lineDataStore.getLineData(uuid).takeIf { it.hasPointsPart() }?.pointsPart, uuid, date)
    }

    private fun buildDerivedData(part: PointsPart?, uuid: UUID, date: Date): LinePointDerived? {
        // An empty position list also yields null, so a record with zero points is never built.
        return part?.toPositions()?.takeUnless { it.isEmpty() }
            ?.let { positions ->
                LinePointDerivedDataFactory.create(
                    uuid,
                    date,
                    positions.size,
                    positions.boundingRectOf().toDatabaseBounds()
                )
            }
    }
}
