package com.garmin.mapengine

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread-safe bidirectional registry between [UUID]s and annotation IDs (Int).
 */
class AnnotationIdRegistry {
    private val uuidToId = ConcurrentHashMap<UUID, Int>()
    private val nextId = AtomicInteger(1)

    /**
     * Gets or assigns an ID to a [UUID] using thread-safe atomic operations.
     * Ensures the same UUID always returns the same ID.
     */
    fun getOrAssignId(uuid: UUID): Int {
        // Every call takes a new number, even for a UUID that is already mapped. IDs stay unique
        // but can have gaps. Racing callers all receive whichever ID putIfAbsent stored first.
        val proposedId = nextId.getAndIncrement()
        return uuidToId.putIfAbsent(uuid, proposedId) ?: proposedId
    }

    fun getId(uuid: UUID): Int? = uuidToId[uuid]

    /**
     * Finds all [UUID]s whose IDs are in [lineIds].
     */
    fun findUuids(lineIds: Collection<Int>): List<UUID> {
        // This scans all entries, and the result order follows map iteration.
        return uuidToId
            .filterValues { id -> lineIds.contains(id) }
            .keys
            .toList()
    }
}
