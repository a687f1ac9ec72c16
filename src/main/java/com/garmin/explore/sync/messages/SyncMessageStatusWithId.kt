/*
 * Pairs a SyncMessageId with a set of MessageStatus values and compares by both fields.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.devicedefs.smart.MessageStatus

class SyncMessageStatusWithId(
    val id: SyncMessageId, val status: Set<MessageStatus>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncMessageStatusWithId) return false

        if (id != other.id) return false
        // Set equality ignores order and the concrete set class, so the same statuses in any order
        // compare equal.
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "SyncMessageStatusWithId(id=$id, status=$status)"
    }
}
