package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess
import java.util.UUID

/**
 * Metadata for a file that exists on the device.
 *
 * This refers specifically to the data, no transfer or credential information is included.
 *
 * @property id Unique file identifier
 * @property dataType the resolved data type of this file
 * @property size the total file size
 * @property flags the currently active flags for the file
 * @property creationId the transaction ID reported for the item, if provided
 * @property urgency the urgency reported for the item, if provided
 */
data class FileInfo(
    val id: UUID,
    val dataType: String,
    val size: Long,
    val flags: Set<UUID>,
    val creationId: Int?,
    val urgency: GDIFileAccess.ItemReference.Urgency?
)
