package com.garmin.device.filetransfer

import java.util.UUID

/**
 * Device initiated event that a file had its flag state change.
 *
 * @property fileId the unique file identifier
 * @property updatedFlags the added flags
 * @property removedFlags the removed flags
 */
data class FlagsUpdateEvent(
    val fileId: UUID,
    val updatedFlags: Set<UUID>,
    val removedFlags: Set<UUID>
)
