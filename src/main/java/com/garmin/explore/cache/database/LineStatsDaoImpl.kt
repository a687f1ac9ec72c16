/*
 * Puts a line-statistics DAO behind LineStatsDao, converting records to LineStatsEntity on insert
 * and keying observed rows by uuid. findByUuidsSuspend applies name updates, and deleteByUuids
 * returns the rows that roomDao.get yields.
 */
package com.garmin.explore.cache.database

import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LineStatsDaoImpl(private val roomDao: RoomDao) : LineStatsDao {

    interface RoomDao {
        suspend fun insert(list: List<LineStatsEntity>)

        /**
         * Calls updateLineName once per pair in list order, each suspending before the next, and
         * passes null uuids and names through unchanged.
         */
        suspend fun updateLineNames(entityList: List<Pair<UUID?, String?>>) {
            entityList.forEach { (first, second) ->
                updateLineName(first, second)
            }
        }

        fun getLinesStats(uuids: Set<UUID>): Flow<List<LineStatsEntity>>

        suspend fun get(uuids: List<UUID>): List<LineStatsEntity>

        fun deleteAll()

        suspend fun updateLineName(uuid: UUID?, name: String?)
    }

    override suspend fun insertSuspend(list: List<LinePointDerivedRecord>) {
        roomDao.insert(list.map { toLineStatsEntity(it) })
    }

    override suspend fun findByUuidsSuspend(list: List<Pair<UUID?, String?>>) {
        roomDao.updateLineNames(list)
    }

    override fun observeByUuids(uuid: Set<UUID>): Flow<Map<UUID, LineStatsEntity>> {
        // associateBy keeps the last entity for a repeated uuid, so duplicates collapse into one
        // map entry.
        return roomDao.getLinesStats(uuid)
            .map { entityList -> entityList.associateBy { it.getUuid() } }
    }

    // Lists of 50 or more uuids are queried in chunks of 50.
    override suspend fun deleteByUuids(uuids: List<UUID>): List<LineStatsEntity> {
        // For example, 120 uuids become chunks of 50, 50 and 20, so three get calls run and their
        // results are concatenated in order.
        return if (uuids.size < 50) roomDao.get(uuids) else

            uuids.chunked(50)
                .map { roomDao.get(it) }
                .flatten()
    }

    override fun deleteAll() {
        roomDao.deleteAll()
    }

    fun toLineStatsEntity(record: LinePointDerivedRecord): LineStatsEntity {
        // A record that already is a LineStatsEntity is reused as it is. Any other record is
        // copied field by field in positional order, which must match the LineStatsEntity
        // constructor.
        return record as? LineStatsEntity ?: LineStatsEntity(
            record.uuid,
            record.editDate,
            record.distance,
            record.pointCount,
            record.averageSpeed,
            record.startDate,
            record.isComplete,
            record.description,
            record.boundingRectSeLat,
            record.minSpeed,
            record.maxSpeed,
            record.minAltitude,
            record.latitude,
            record.altitude,
            record.maxAltitude,
            record.longitude,
            record.elevationGain,
            record.boundingRectNwLat,
            record.boundingRectNwLon,
            record.coordinateSystem,
            record.name,
            record.distanceValue,
            record.boundingRectSeLon,
        )
    }
}
