/*
 * Passes one unit's messages and message metadata to a MessageSyncClassifier. syncMessages groups
 * the messages through the MessageMapper extension and pairs each metadata entry's status with an
 * id scoped to unitId. acknowledgeMessages sends the classifier a uuid-to-modified-time map and
 * turns its answer into two request lists.
 */
package com.garmin.explore.sync.messages

import app.device.UnitId
import app.model.Message
import app.model.MessageMetadata
import java.util.UUID

class IncomingInReachMessageDataSourceImpl(
    private val inReachMessageSyncDataSource: MessageSyncClassifier,
    private val dbAdapter: MessageMapper,
    private val unitId: UnitId
) : MessageSyncDataSource {

    override suspend fun syncMessages(messages: List<Message>, messageMetadata: List<MessageMetadata>) {
        inReachMessageSyncDataSource.classify(
            with(dbAdapter) { messages.groupMessages(unitId) },
            messageMetadata.mapNotNull {
                val uuid = it.uuid
                val status = it.status
                // Entries with no uuid or no status are dropped by mapNotNull and never reach the
                // classifier.
                if (uuid == null || status == null) null
                else SyncMessageStatusWithId(SyncMessageId(unitId, uuid), status)
            }
        )
    }

    override suspend fun acknowledgeMessages(messageMetadata: List<MessageMetadata>): MessageSyncDataSource.Requests {
        val messages = inReachMessageSyncDataSource.classifyDevice(
            unitId,
            messageMetadata
                .mapNotNull {
                    val uuid = it.uuid
                    val time = it.modifiedTime
                    // Entries with no uuid or no modified time are skipped; if a uuid repeats,
                    // toMap keeps the last time.
                    if (uuid == null || time == null) null
                    else uuid to time
                }
                .toMap()
        )
        // Each out-of-date entry is a pair whose first element is cast to UUID.
        val outOfDate = messages.outOfDateInDatabase.map { it.first as UUID }
        // Missing ids come first and out-of-date ids follow, so missing [a] and out-of-date [b]
        // give ([a, b], [b]).
        return MessageSyncDataSource.Requests(messages.missingFromDatabase.map { it as UUID } + outOfDate, outOfDate)
    }
}
