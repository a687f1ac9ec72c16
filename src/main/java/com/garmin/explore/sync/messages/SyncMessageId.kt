/*
 * Identifies a synced message by its unit id and message UUID, with value equality, hashing and a
 * readable toString over both fields.
 */
package com.garmin.explore.sync.messages

import app.device.UnitId
import java.util.UUID

class SyncMessageId(
    val unitId: UnitId, val uuid: UUID
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncMessageId) return false

        if (unitId != other.unitId) return false
        if (uuid != other.uuid) return false

        return true
    }

    /**
     * Hashes the same two fields equals checks, so instances work as map or set keys.
     */
    override fun hashCode(): Int {
        var result = unitId.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "SyncMessageId(unitId=$unitId, uuid=$uuid)"
    }
}
