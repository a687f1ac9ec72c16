/*
 * Records a deleted object by uuid, together with its transaction id and object type.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.Entity
import java.util.UUID

@Entity
data class DeleteEntity(
    val uuid: UUID,
    val transactionId: Int,
    val objectType: InReachDeleteObjectType,
) {
    companion object
}
