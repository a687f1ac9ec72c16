/*
 * Reads and writes line_derived_data through a Room DAO, turning interface values into entities
 * before they are stored.
 */
package com.garmin.explore.cache.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.UUID

internal class LinePointDerivedDataRepositoryImpl(private val dao: LinePointDerivedDataDao) : LinePointDerivedDao {
    @Dao
    interface LinePointDerivedDataDao {
        @Query("SELECT * FROM line_derived_data WHERE uuid IN (:uuids)")
        fun findByUuids(uuids: List<UUID>): List<LinePointDerivedDataEntity>

        /**
         * REPLACE overwrites any existing row with the same uuid primary key instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun save(linePointDerivedData: List<LinePointDerivedDataEntity>)
    }

    /**
     * Lists under 50 take one query; 120 uuids become chunks of 50, 50 and 20, which makes three
     * queries whose results are concatenated in chunk order. Uuids with no row are absent, so the
     * result can be shorter than the input.
     */
    override fun insertAndReturnIds(uuids: List<UUID>): List<LinePointDerivedDataEntity> {
        // Large UUID lists are queried in chunks of 50 and the results joined.
        return if (uuids.size < 50) {
            dao.findByUuids(uuids)
        } else {
            uuids
                .chunked(
                    size = 50,
                ).map { dao.findByUuids(it) }
                .flatten()
        }
    }

    override fun delete(linePointDerivedData: List<LinePointDerived>) {
        // An empty list returns without touching the database.
        if (linePointDerivedData.isNotEmpty()) {
            val linePointDerivedDataDbo =
                linePointDerivedData.map { linePointDerived ->
                    linePointDerived.toEntity()
                }
            dao.save(linePointDerivedDataDbo)
        }
    }

    /**
     * Entities pass through unchanged; any other implementation is copied, with boundingRect read
     * once into a local before its five values are taken.
     */
    private fun LinePointDerived.toEntity(): LinePointDerivedDataEntity {
        if (this is LinePointDerivedDataEntity) {
            return this
        }
        val boundingRect = boundingRect
        return LinePointDerivedDataEntity(
            uuid = uuid,
            editDate = editDate,
            pointCount = pointCount,
            boundingRect =
                LinePointDerivedDataEntity.BoundingRect(
                    nwLat = boundingRect.nwLatitude,
                    nwLon = boundingRect.nwLongitude,
                    seLat = boundingRect.seLatitude,
                    seLon = boundingRect.seLongitude,
                    coordinateSystem = boundingRect.coordinateSystem,
                ),
        )
    }
}
