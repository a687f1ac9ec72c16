package com.garmin.device.filetransfer.firmware.legacymanager

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * [UuidIndexerImpl] stores a set of UUIDs. After it stores a set of UUIDs, it assigns them unique numbers,
 * 1, through n. These numbers are then used as file names.
 */
class UuidIndexerImpl : FirmwareNameResolver {
    private val uuidToIndex = ConcurrentHashMap<UUID, Int>()
    private val nextIndex = AtomicInteger()

    /**
     * A UUID always keeps its first name; new UUIDs get "1", "2" and so on in first-seen order,
     * for the life of the instance.
     */
    override fun toFileName(uuid: UUID): String {
        val index = uuidToIndex.getOrPut(uuid) {
            nextIndex.incrementAndGet()
        } ?: nextIndex.incrementAndGet()
        return index.toString()
    }
}
