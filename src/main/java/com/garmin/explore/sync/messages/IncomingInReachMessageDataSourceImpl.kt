package com.garmin.explore.sync.messages

import app.device.UnitId
import app.model.MessageMetadata

class IncomingInReachMessageDataSourceImpl(
    private val inReachMessageSyncDataSource: MessageSyncClassifier,
    private val dbAdapter: MessageMapper,
    private val unitId: UnitId
) : MessageSyncDataSource {

    override suspend fun syncMessages(messages: List<Any>, messageMetadata: List<MessageMetadata>) {
        inReachMessageSyncDataSource.classify(
            dbAdapter.groupMessages(messages, unitId),
            messageMetadata.mapNotNull {
                val uuid = it.uuid
                val status = it.status
                if (uuid == null || status == null) null
                else SyncMessageStatusWithId(SyncMessageId(unitId, uuid), status)
            }
        )
    }

    override suspend fun filterMetadataForRequests(messageMetadata: List<MessageMetadata>): MessageSyncDataSource.MessageRequests {
        val messages = inReachMessageSyncDataSource.classifyDevice(
            unitId,
            messageMetadata
                .mapNotNull {
                    val uuid = it.uuid
                    val time = it.modifiedTime
                    if (uuid == null || time == null) null
                    else uuid to time
                }
                .toMap()
        )
        // The first list holds missing plus out-of-date messages; out-of-date ones are also passed
        // alone, so they appear in both.
        return MessageSyncDataSource.MessageRequests(messages.missingFromDatabase + messages.outOfDateInDatabase, messages.outOfDateInDatabase)
    }
}
