/*
 * Implements LineDao by forwarding each call to a RoomLineDao. The two list-based lookups split
 * their id lists into batches of at most CHUNK_SIZE and join the per-batch results in batch order.
 * Observation and type queries pass straight through, and range arguments are unpacked into their
 * start and end values.
 */
package com.garmin.explore.library.database.dao

import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import app.library.entity.LineDao
import app.library.entity.LineEntity
import app.library.entity.SportCount
import kotlinx.coroutines.flow.Flow
import java.util.UUID
import io.reactivex.Flowable
import io.reactivex.Single

class ChunkedLineDao(private val roomDao: RoomLineDao) : LineDao {
    override fun getLinesFlowable(vararg lineTypes: LineType) = roomDao.observeByTypes(lineTypes)

    override suspend fun getLines(lineType: Array<out LineType>) = roomDao.loadByTypes(lineType)

    /**
     * Lists under 50 ids go in one query. Longer ones are split: for example, 120 ids become
     * batches of 50, 50 and 20, giving three queries whose results are joined in that order.
     */
    override fun filterLines(uuids: List<UUID>, lineType: LineType): List<LineEntity> =
        if (uuids.size < CHUNK_SIZE)
            roomDao.findByUuids(uuids, lineType)
        else
            uuids.chunked(CHUNK_SIZE).map {
                roomDao.findByUuids(it, lineType)
            }.flatten()

    override fun deleteLines(uuids: List<UUID>, lineType: LineType): Single<List<LineEntity>> =
        Single.fromCallable { filterLines(uuids, lineType) }

    /**
     * Passes both range ends as given, so the inclusive last value reaches the query. An empty
     * range is not checked here.
     */
    override fun getLinesByBounds(transactionIdRange: LongRange, vararg lineTypes: LineType): List<LineEntity> =
        roomDao.findByRange(transactionIdRange.first, transactionIdRange.last, *lineTypes)

    /**
     * Queries lines in the given collections within the range. WGS84 is always allowed, and GCJ02
     * is added only when gcj is true. The same chunking as filterLines applies to the collections
     * list.
     */
    override fun insertLines(
        collections: List<UUID>,
        transactionIdRange: LongRange,
        gcj: Boolean
    ): List<LineEntity> =
        if (collections.size < CHUNK_SIZE)
            roomDao.findByCollectionsAndRange(
                collections,
                transactionIdRange.start,
                transactionIdRange.endInclusive,
                if (gcj) arrayOf(DbCoordinateSystem.WGS84, DbCoordinateSystem.GCJ02)
                else arrayOf(DbCoordinateSystem.WGS84)
            )
        else
            collections.chunked(CHUNK_SIZE).map {
                roomDao.findByCollectionsAndRange(
                    it,
                    transactionIdRange.start,
                    transactionIdRange.endInclusive,
                    if (gcj) arrayOf(DbCoordinateSystem.WGS84, DbCoordinateSystem.GCJ02)
                    else arrayOf(DbCoordinateSystem.WGS84)
                )
            }.flatten()

    override fun observeLines() = roomDao.observeAll()

    override fun observeLineCount(lineType: LineType, limit: Int): Flowable<List<LineEntity>> =
        roomDao.observeByTypeAndLimit(lineType, limit)

    /**
     * Underlying query interface this class delegates to. Each batch call receives at most
     * CHUNK_SIZE ids.
     */
    interface RoomLineDao {
        fun findByUuids(
            extUuids: List<UUID>,
            lineType: LineType
        ): List<LineEntity>

        fun findByCollectionsAndRange(
            collections: List<UUID>,
            rangeStart: Long,
            rangeEnd: Long,
            coordinateSystem: Array<DbCoordinateSystem>
        ): List<LineEntity>

        fun observeByTypes(lineType: Array<out LineType>): Flowable<List<LineEntity>>

        fun observeByTypeAndLimit(lineType: LineType, limit: Int): Flowable<List<LineEntity>>
        fun findByRange(boundsStart: Long, boundsEnd: Long, vararg lineType: LineType): List<LineEntity>
        fun observeAll(): Flow<List<SportCount>>

        suspend fun loadByTypes(lineType: Array<out LineType>): List<LineEntity>
    }

    companion object {
        private const val CHUNK_SIZE = 50
    }
}
