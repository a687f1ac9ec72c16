package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt
import java.util.Date

/**
 * The range of messages that a messaging sync asks for: the capabilities whose messages count, the
 * dates, a message limit and whether all messages or only read-status changes are wanted. Each
 * field is null when not given.
 */
data class MessageDateRangeQuery(
    val messagingCapabilities: Set<MessagingCapability>? = null,
    val dateBegin: Date? = null,
    val dateEnd: Date? = null,
    val mesgLimit: UnsignedInt? = null,
    val queryType: QueryType? = null,
) {
    enum class QueryType { ALL_MESSAGES, READ_STATUS_UPDATED }
}
