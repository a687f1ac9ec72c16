package com.garmin.explore.sync.messages

interface MessageSyncDataSource {
    /**
     * Bundles the same two lists that syncMessages takes as separate arguments.
     */
    data class Requests(
        val messages: MutableList<toFreespaceMessage>,
        val metadata: MutableList<toFreespaceDeleteMessage>
    )

    suspend fun syncMessages(messages: MutableList<toFreespaceMessage>, metadata: MutableList<toFreespaceDeleteMessage>): Boolean

    suspend fun acknowledgeMessages(messageIds: List<String>): Boolean
}
