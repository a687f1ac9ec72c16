/*
 * Combines a thread with one message's id, content, status and dates, plus a nullable date of a
 * failed message, as a single row.
 */
package com.garmin.explore.database.inreach.messages.tables

import java.util.Date
import java.util.UUID

data class MessageThreadOverview(val thread: ThreadEntity,
                                 val messageUuid: UUID,
                                 val content: String?,
                                 val status: Int,
                                 val creationDate: Date,
                                 val receivedDate: Date?,
                                 val lastFailedMessageDate: Date?)
