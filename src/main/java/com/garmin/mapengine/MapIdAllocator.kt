package com.garmin.mapengine

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class MapIdAllocator {
    private val idsByKey = ConcurrentHashMap<Pair<UUID, Int?>, Long>()
    private val nextId = AtomicLong(1)

    /**
     * Get or create an id for the given key.
     */
    fun getOrCreateId(uuid: UUID, deviceId: Int? = null): Long {
        // The id is drawn before the lookup, so a key that already exists still consumes one: ids
        // stay unique but can skip numbers.
        val candidateId = nextId.getAndIncrement()
        return idsByKey.putIfAbsent(uuid to deviceId, candidateId) ?: candidateId
    }

    /**
     * Find an existing id for the given key.
     */
    fun findId(uuid: UUID, deviceId: Int? = null): Long? {
        return idsByKey[uuid to deviceId]
    }
}
