package com.garmin.explore.sync.messages

import app.model.Message
import app.model.MessageMetadata
import java.util.UUID

interface MessageSyncDataSource {
    /**
     * The uuids to request from the device: whole messages, and metadata only.
     */
    data class Requests(
        val messages: List<UUID>,
        val metadata: List<UUID>
    )

    suspend fun syncMessages(messages: List<Message>, metadata: List<MessageMetadata>)

    suspend fun acknowledgeMessages(messageIds: List<MessageMetadata>): Requests
}
