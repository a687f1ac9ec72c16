package com.garmin.explore.cache.database

import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * The suspend members are called from Kotlin coroutines. deleteAll is not one of them and blocks.
 */
interface LineStatsDao {

    suspend fun insertSuspend(list: List<LinePointDerivedRecord>)

    /**
     * Sets the line name of each line given by its UUID.
     */
    suspend fun findByUuidsSuspend(list: List<Pair<UUID?, String?>>)

    fun observeByUuids(uuid: Set<UUID>): Flow<Map<UUID, LinePointDerivedRecord>>

    /**
     * The stored stats of the lines with these UUIDs.
     */
    suspend fun deleteByUuids(uuids: List<UUID>): List<LinePointDerivedRecord>

    fun deleteAll()
}
