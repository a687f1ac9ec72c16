package com.garmin.explore.activeline.database

import io.reactivex.Observable
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Data access for active lines, mixing blocking lookups, Flow observers, Rx observers and suspend
 * methods. A Kotlin interface, since its implementation ActiveLineDaoImpl overrides suspend
 * functions.
 */
interface ActiveLineDao {
    fun getAllByUuids(uuids: List<UUID>): List<ActiveLine>

    fun getByUuid(lineUuid: UUID): ActiveLine?

    fun observeByUuid(lineUuid: UUID): Flow<Optional<ActiveLine>>

    fun observeAll(): Flow<List<ActiveLine>>

    fun observeLinesOfTypes(
        devices: List<ActiveLine.ActiveLineDevice>? = null,
        activeLineTypes: List<ActiveLine.Type> = ActiveLine.Type.values().toList(),
    ): Observable<List<ActiveLine>>

    fun findByOwnerAndType(device: ActiveLine.ActiveLineDevice, type: ActiveLine.Type): ActiveLine?

    fun getAll(): List<ActiveLine>

    /** Deletes the lines of [types] owned by [devices] (any device if empty); returns their uuids. */
    fun getByUuidsAndTypes(types: List<ActiveLine.Type>, devices: List<ActiveLine.ActiveLineDevice>): List<UUID>

    suspend fun updateAll(lines: List<ActiveLine>)

    fun observeAllWithTypes(): Observable<List<ActiveLine>>

    fun observeByLineUuid(lineUuid: UUID): Observable<Optional<ActiveLine>>

    fun observeByOwnerAndType(device: ActiveLine.ActiveLineDevice, type: ActiveLine.Type): Observable<Optional<ActiveLine>>

    suspend fun getPointCount(lineUuid: UUID): UInt?
}
