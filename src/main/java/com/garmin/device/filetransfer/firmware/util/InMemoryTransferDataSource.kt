/*
 * Keeps transfer state for each unit in two concurrent maps, both keyed by unit id: a set of
 * recorded UUIDs and the last version seen. The state lasts only as long as the instance.
 */
package com.garmin.device.filetransfer.firmware.util

import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * An in-memory implementation of a [TransferStateStore]
 */
class InMemoryTransferDataSource : TransferStateStore {
    private val uuidsByUnit: MutableMap<Long, MutableSet<UUID>> = ConcurrentHashMap()
    private val versionsByUnit: MutableMap<Long, Int> = ConcurrentHashMap()

    /**
     * Empties the unit's set but keeps its entry. An unknown unit is a no-op.
     */
    override suspend fun fetchSession(unitId: Long) {
        uuidsByUnit[unitId]?.clear()
    }

    override suspend fun fetchPage(unitId: Long, uuid: UUID): Boolean {
        return uuidsByUnit[unitId]?.contains(uuid) ?: false
    }

    /**
     * Only reads the stored version, which is null for a unit never marked.
     */
    override suspend fun clearSession(unitId: Long): Int? {
        return versionsByUnit[unitId]
    }

    override suspend fun markPageDone(unitId: Long, version: Int) {
        versionsByUnit[unitId] = version
    }

    override suspend fun fetchPageByUuid(unitId: Long, uuid: UUID) {
        // computeIfAbsent creates one concurrent set per unit. A duplicate UUID is stored once.
        uuidsByUnit.computeIfAbsent(unitId) { Collections.newSetFromMap(ConcurrentHashMap<UUID, Boolean>()) }.add(uuid)
    }
}
