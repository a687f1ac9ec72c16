/*
 * Pairs one message's id, content and category with its whole ThreadEntity, so one object carries
 * both message and thread data.
 */
package com.garmin.explore.database.inreach.messages.tables

import java.util.UUID

data class MessageContentWithThread(val messageUuid: UUID,
                                    val messageContent: String?,
                                    val messageCategory: Int,
                                    val thread: ThreadEntity) {

    companion object
}
