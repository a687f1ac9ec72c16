/*
 * Describes one deleted object by type, transaction id and UUID; the timestamp defaults to
 * construction time.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DeleteObjectType
import java.util.Date
import java.util.UUID

data class DeleteEntity(
    val objectType: DeleteObjectType,
    val transactionId: Int,
    val uuid: UUID,
    val timestamp: Date = Date()
)
