/*
 * Loads an unresolved thread together with every MessageEntity whose provider unit id column
 * equals the thread's address source unit id.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.Embedded
import androidx.room.Relation

data class UnresolvedThreadWithMessages(
    @Embedded val unresolvedThread: UnresolvedThread,
    @Relation(
        parentColumn = UnResolvedThreads.AddressSourceUnitId,
        entityColumn = InReachMessages.MessageProviderUnitId
    )
    val messages: List<MessageEntity>
)
