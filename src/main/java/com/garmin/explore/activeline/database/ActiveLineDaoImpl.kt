/*
 * Stores and reads active lines through Room, turning domain ActiveLine values into
 * ActiveLineDbImpl rows and back. The outer class wraps the nested Room DAO. It maps devices to
 * unit ids and types to integers with converters before querying, reduces single-line results to a
 * nullable value or an Optional, and exposes live results as Kotlin Flow or RxJava Observable.
 * Writes go through insertSuspend, which first removes a clashing user-owned line and then
 * upserts, all in one transaction. Deletion by type runs its lookup and delete together inside
 * roomDb.runInTransaction.
 */
package com.garmin.explore.activeline.database

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Room-backed implementation of [ActiveLineDao] for [ActiveLine]s.
 *
 * @param roomDao Room DAO for the active line tables
 * @param roomDb Active line database, used to run transactions
 * */
class ActiveLineDaoImpl(
    private val roomDao: ActiveLineRoomDao,
    private val roomDb: RoomActiveLineDatabase,
) : ActiveLineDao {
    private val typeConverter =  ActiveLineDbImpl.TypeTypeConverter()

    override fun getAllByUuids(uuids: List<UUID>): List<ActiveLine> {
        return roomDao.selectByUuids(uuids)
    }

    override fun getByUuid(lineUuid: UUID): ActiveLine? {
        // selectByUuid inner-joins the points table, so a line with no point rows yields an empty
        // list and null here, even if the line row exists.
        return roomDao.selectByUuid(lineUuid).firstOrNull()
    }

    override fun observeByUuid(lineUuid: UUID): Flow<Optional<ActiveLine>> {
        val flow = roomDao.flowByUuid(lineUuid)
        // emits the first line of each result, or an empty Optional
        return object : Flow<Optional<ActiveLine>> {
            override suspend fun collect(collector: FlowCollector<Optional<ActiveLine>>) {
                // Room re-runs the query whenever the table changes, so each new result list
                // becomes one Optional downstream.
                flow.collect(object : FlowCollector<List<ActiveLine>> {
                    override suspend fun emit(value: List<ActiveLine>) {
                        collector.emit(Optional.ofNullable(value.firstOrNull()))
                    }

                })

            }

        }
    }

    override fun observeAll(): Flow<List<ActiveLine>> {
        return roomDao.flowAll()
    }

    override fun getAll(): List<ActiveLine> {
        return roomDao.getAll()
    }

    /**
     * Deletes all lines of the given [types] (limited to [devices] unless it is empty)
     * in one transaction and returns the UUIDs of the deleted lines.
     */
    override fun getByUuidsAndTypes(
        types: List<ActiveLine.Type>,
        devices: List<ActiveLine.ActiveLineDevice>
    ): List<UUID> {
        // The Runnable assigns this captured var, and it is read after runInTransaction returns;
        // if the transaction throws, nothing is returned.
        var deletedUuids: List<UUID>
        deletedUuids = emptyList<UUID>()
        // The lookup and the delete share one transaction, so the rows deleted are exactly the
        // rows found.
        roomDb.runInTransaction(object : Runnable {
            override fun run() {
                var list: List<ActiveLineDbImpl>
                // An empty device list widens the match to every device. For example, types [A]
                // with devices [] deletes all A lines, while devices [D] deletes only D's A lines.
                if (devices.isEmpty()) {
                    list = roomDao.findByTypes(types.map(typeConverter::toDbValue))
                } else {
                    list = roomDao.findByDevicesAndTypes(
                        devices.map(ActiveLineDbImpl.DeviceUnitIdConverter::toUnitId),
                        types.map (typeConverter::toDbValue))
                }
                roomDao.deleteLines(list)
                deletedUuids = list.map { it.lineUuid }
            }

        })


        return deletedUuids
    }

    override suspend fun updateAll(lines: List<ActiveLine>) {
        // Lines that are not yet ActiveLineDbImpl are copied first; insertSuspend then handles
        // both the clash removal and the upsert.
        roomDao.insertSuspend(lines.map(::toDbImpl))
    }

    override fun observeAllWithTypes(): io.reactivex.Observable<List<ActiveLine>> {
        // The identity map lets the element type be inferred as List<ActiveLine>, because
        // Observable's type parameter is invariant.
        return roomDao.observeAll().toObservable().map { it }
    }

    override fun observeByLineUuid(lineUuid: UUID): io.reactivex.Observable<Optional<ActiveLine>> {
        // One row is emitted per point, in ordinal order, so the first row stands for the line; a
        // line without points gives an empty Optional.
        return roomDao.observeByUuid(lineUuid).toObservable().map{ Optional.ofNullable(it.firstOrNull()) }

    }

    override fun observeByOwnerAndType(
        device: ActiveLine.ActiveLineDevice,
        type: ActiveLine.Type
    ): io.reactivex.Observable<Optional<ActiveLine>> {
        // The result is ordered by smallest point ordinal, so if several lines match, the first in
        // that order wins.
        return observeLinesOfTypes(listOf(device), listOf(type)).map{ Optional.ofNullable(it.firstOrNull()) }
    }

    /**
     * Returns the point count for the given [lineUuid], if there is one
     */
    override suspend fun getPointCount(lineUuid: UUID): UInt? {
        // COUNT(*) counts point rows with this UUID, so a line with no points gives 0u.
        val pointCount = roomDao.getPointCount(lineUuid)?.toUInt()

        return pointCount
    }

    /**
     * Returns all lines in the db that match the provided parameters.
     *
     * Pass `null` for [devices] to match lines of any device.
     */
    @AnyThread
    fun findByDevicesAndTypes(
        devices: List<ActiveLine.ActiveLineDevice>?,
        types: List<ActiveLine.Type>
    ): List<ActiveLineDbImpl> {
        // Here only null widens the search to all devices; getByUuidsAndTypes instead treats an
        // empty list that way.
        return if (devices == null) {
            roomDao.findByTypes(types.map(typeConverter::toDbValue))
        } else {
            roomDao.findByDevicesAndTypes(
                devices.map(ActiveLineDbImpl.DeviceUnitIdConverter::toUnitId),
                types.map(typeConverter::toDbValue))
        }
    }

    /**
     * Returns a best effort single line that matches the provided parameters.
     *
     * Assumes zero or 1 matches.
     */
    @AnyThread
    override fun findByOwnerAndType(device: ActiveLine.ActiveLineDevice, type: ActiveLine.Type): ActiveLine? {
        // Results are sorted by editDate ascending, so if several lines match, the one with the
        // oldest edit date is returned.
        return findByDevicesAndTypes(listOf(device), listOf(type)).firstOrNull()
    }

    /**
     * Returns [line] itself if it already is an [ActiveLineDbImpl], otherwise a copy of it as one.
     */
    fun toDbImpl(line: ActiveLine): ActiveLineDbImpl {
        // A database row is handed back as the same object, so no copy is made for it.
        return when (line) {
            is ActiveLineDbImpl -> {
                line
            }

            else -> {
                // The copy takes the seven listed properties one by one.
                ActiveLineDbImpl(
                    lineUuid = line.lineUuid,
                    pointCount =  line.pointCount,
                    type =  line.type,
                    sport =  line.sport,
                    subSport = line.subSport,
                    editDate = line.editDate,
                    device =  line.device)
            }
        }
    }

    /**
     * Returns an [io.reactivex.Observable] with the requested parameters.
     *
     * Pass `null` for [devices] to match lines of any device.
     */
    override fun observeLinesOfTypes(
        devices: List<ActiveLine.ActiveLineDevice>?,
        activeLineTypes: List<ActiveLine.Type>
    ): io.reactivex.Observable<List<ActiveLine>> {
        val types = activeLineTypes
        return if (devices == null) {
            roomDao.observeByTypes(types.map(typeConverter::toDbValue)).toObservable().map { it }
        } else {
            roomDao.observeByDevicesAndTypes(
                devices.map(ActiveLineDbImpl.DeviceUnitIdConverter::toUnitId),
                types.map(typeConverter::toDbValue))
                .toObservable().map { it }
        }
    }

    @Dao
    interface ActiveLineRoomDao {
        /**
         * The inner join gives one row per point, ordered by pointIndex, and drops lines that have
         * no points.
         */
        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE} 
            INNER JOIN ${ActiveLineDbImpl.POINTS_TABLE} ON ${ActiveLineDbImpl.LINES_TABLE}.lineUuid = ${ActiveLineDbImpl.POINTS_TABLE}.lineUuid
            WHERE ${ActiveLineDbImpl.LINES_TABLE}.lineUuid = :lineUuid
            ORDER BY pointIndex ASC
        """)
        fun selectByUuid(lineUuid: UUID): List<ActiveLineDbImpl>

        /**
         * UUIDs with no stored line are skipped, so the result can be shorter than the input.
         */
        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE} WHERE ${ActiveLineDbImpl.LINES_TABLE}.lineUuid IN (:lineUuids)
            ORDER BY editDate ASC
        """)
        fun selectByUuids(lineUuids: List<UUID>): List<ActiveLineDbImpl>
        /**
         * There is no join here, so a line emits even if it has no points.
         */
        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE} WHERE ${ActiveLineDbImpl.LINES_TABLE}.lineUuid = :lineUuid
        """)
        fun flowByUuid(lineUuid: UUID): Flow<List<ActiveLineDbImpl>>

        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE} ORDER BY _id
        """)
        fun flowAll(): Flow<List<ActiveLineDbImpl>>

        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE} ORDER BY _id
        """)
        @Transaction
        fun observeAll(): io.reactivex.Flowable<List<ActiveLineDbImpl>>

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun upsertLines(lines: List<ActiveLineDbImpl>)

        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE} ORDER BY _id
        """)
        @Transaction
        fun getAll(): List<ActiveLineDbImpl>

        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE} ORDER BY _id
        """)
        suspend fun loadAll(): List<ActiveLineDbImpl>

        /**
         * The left join keeps lines without points. GROUP BY folds the rows to one per line,
         * ordered by its smallest ordinal; in SQLite, lines with no points get a NULL minimum and
         * sort first.
         */
        @Query("""
            SELECT ${ActiveLineDbImpl.LINES_TABLE}.* FROM ${ActiveLineDbImpl.LINES_TABLE}
            LEFT JOIN ${ActiveLineDbImpl.POINTS_TABLE} ON ${ActiveLineDbImpl.LINES_TABLE}.lineUuid = ${ActiveLineDbImpl.POINTS_TABLE}.lineUuid
            WHERE type IN (:types)
            GROUP BY ${ActiveLineDbImpl.LINES_TABLE}.lineUuid
            ORDER BY MIN(ordinal) ASC
        """)
        fun observeByTypes(types: List<Int>): io.reactivex.Flowable<List<ActiveLineDbImpl>>

        @Query("""
            SELECT COUNT(*) FROM ${ActiveLineDbImpl.POINTS_TABLE} WHERE lineUuid = :lineUuid
        """)
        suspend fun getPointCount(lineUuid: UUID): Int?

        @Delete
        fun deleteLines(lines: List<ActiveLineDbImpl>)
        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE}
            INNER JOIN ${ActiveLineDbImpl.POINTS_TABLE} ON ${ActiveLineDbImpl.LINES_TABLE}.lineUuid = ${ActiveLineDbImpl.POINTS_TABLE}.lineUuid
            WHERE ${ActiveLineDbImpl.LINES_TABLE}.lineUuid = :lineUuid
            ORDER BY ordinal ASC
        """)
        fun observeByUuid(lineUuid: UUID): io.reactivex.Flowable<List<ActiveLineDbImpl>>

        /**
         * Removes stored user-owned lines of the same device and ownership as one of [lines]
         * but with another UUID, then inserts [lines].
         */
        @Transaction
        suspend fun insertSuspend(lines: List<ActiveLineDbImpl>) {
            // Every row is loaded and the user-owned filter is applied in memory.
            val ownedTypes = loadAll().filter { it.type.isUserOwned }

            // Since ownedTypes holds only user-owned rows, only a user-owned incoming line can
            // match. For example, stored user-owned A on device D and incoming user-owned B on D
            // means A is deleted and B is inserted. find takes the first match, so each incoming
            // line removes at most one stored line.
            val toDelete = lines.mapNotNull {
                ownedTypes.find { line ->
                    line.device == it.device
                            && line.type.isUserOwned == it.type.isUserOwned
                            && line.lineUuid != it.lineUuid
                }
            }

            // The insert uses REPLACE: a row whose key already exists is replaced by the
            // incoming line.
            deleteLines(toDelete)
            // This runs after the deletion and inside the same transaction, so observers never see
            // both the old and new lines for a device.
            upsertLines(lines)
        }

        @WorkerThread
        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE}
            WHERE device IN (:devices)
            AND type IN (:types)
            ORDER BY editDate ASC
        """)
        /**
         * devices are unit ids from DeviceUnitIdConverter, and types are integers from
         * TypeTypeConverter.
         */
        fun findByDevicesAndTypes(devices: List<Long>, types: List<Int>): List<ActiveLineDbImpl>

        @Query("""
            SELECT * FROM ${ActiveLineDbImpl.LINES_TABLE}
            WHERE type IN (:types)
            ORDER BY editDate ASC
        """)
        fun findByTypes(types: List<Int>): List<ActiveLineDbImpl>
        /**
         * This matches observeByTypes with an extra device filter, and uses the same
         * one-row-per-line grouping and ordinal ordering.
         */
        @Query("""
            SELECT ${ActiveLineDbImpl.LINES_TABLE}.* FROM ${ActiveLineDbImpl.LINES_TABLE}
            LEFT JOIN ${ActiveLineDbImpl.POINTS_TABLE} ON ${ActiveLineDbImpl.LINES_TABLE}.lineUuid = ${ActiveLineDbImpl.POINTS_TABLE}.lineUuid
            WHERE device IN (:devices)
            AND type IN (:types)
            GROUP BY ${ActiveLineDbImpl.LINES_TABLE}.lineUuid
            ORDER BY MIN(ordinal) ASC
        """)
        fun observeByDevicesAndTypes(devices: List<Long>, types: List<Int>): io.reactivex.Flowable<List<ActiveLineDbImpl>>
    }
}
