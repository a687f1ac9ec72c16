package com.garmin.explore.cache.database

import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LineStatsDaoImpl(private val roomDao: RoomDao) : LineStatsDao {

    interface RoomDao {
        suspend fun insert(list: List<LineStatsEntity>)

        suspend fun updateLineNames(entityList: List<Pair<UUID?, String?>>) {
            // Each pair gets its own update call, in list order. An empty list updates nothing.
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

    override suspend fun updateLineNames(list: List<Pair<UUID?, String?>>) {
        roomDao.updateLineNames(list)
    }

    override fun getLinesStats(uuid: Set<UUID>): Flow<Map<UUID, LineStatsEntity>> {
        // associateBy keeps the last entity for a repeated uuid, so duplicates collapse into one
        // map entry.
        return roomDao.getLinesStats(uuid)
            .map { entityList -> entityList.associateBy { it.uuid } }
    }

    // Lists of 50 or more uuids are queried in chunks of 50.
    override suspend fun get(uuids: List<UUID>): List<LineStatsEntity> {
        // Lists under 50 use a single query. For example, 120 uuids make three queries of 50, 50
        // and 20, and their results are concatenated in chunk order.
        return if (uuids.size < 50) roomDao.get(uuids) else

            uuids.chunked(50)
                .map { roomDao.get(it) }
                .flatten()
    }

    override fun deleteAll() {
        roomDao.deleteAll()
    }

    fun toLineStatsEntity(record: LinePointDerivedRecord): LineStatsEntity {
        // A record that is already a LineStatsEntity is returned as it is. Any other record is
        // copied field by field into a new entity.
        return record as? LineStatsEntity ?: LineStatsEntity(
            uuid = record.uuid,
            editDate = record.editDate,
            distance = record.distance,
            pointCount = record.pointCount,
            averageSpeed = record.averageSpeed,
            startDate = record.startDate,
            isComplete = record.isComplete,
            description = record.description,
            boundingRectSeLat = record.boundingRectSeLat,
            minSpeed = record.minSpeed,
            maxSpeed = record.maxSpeed,
            minAltitude = record.minAltitude,
            latitude = record.latitude,
            altitude = record.altitude,
            maxAltitude = record.maxAltitude,
            longitude = record.longitude,
            elevationGain = record.elevationGain,
            boundingRectNwLat = record.boundingRectNwLat,
            boundingRectNwLon = record.boundingRectNwLon,
            coordinateSystem = record.coordinateSystem,
            name = record.name,
            distanceValue = record.distanceValue,
            boundingRectSeLon = record.boundingRectSeLon,
        )
    }
}
