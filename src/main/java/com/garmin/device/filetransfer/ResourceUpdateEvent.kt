package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess

/**
 * Device initiated event when resources become available or unavailable in the store.
 *
 * This will report the current active priority that is being processed by the device.
 * If the value is null, then no other transfers are currently occurring.
 */
class ResourceUpdateEvent(val status: GDIFileAccess.ResourceUpdateNotification.Status, val activePriority: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceUpdateEvent) return false

        if (status != other.status) return false
        if (activePriority != other.activePriority) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (activePriority?.hashCode() ?: 0)
        return result
    }

    /**
     * A null activePriority means no transfer is running, so it prints as NO_TRANSFER_ACTIVE.
     */
    override fun toString(): String = when (status) {
        GDIFileAccess.ResourceUpdateNotification.Status.CURRENT_PRIORITY_LOWERED -> {
            if (activePriority == null) {
                "ResourceUpdateEvent(NO_TRANSFER_ACTIVE)"
            } else {
                "ResourceUpdateEvent($status, activePriority=$activePriority)"
            }
        }
        // The text leaves out activePriority, but equals and hashCode still compare it.
        GDIFileAccess.ResourceUpdateNotification.Status.FILE_SPACE_FREED -> "ResourceUpdateEvent(SPACE_FREED)"
        else -> "ResourceUpdateEvent($status, activePriority=$activePriority)"
    }
}
