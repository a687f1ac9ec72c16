/*
 * Mutable holder for an optional thread and its messages, both empty by default.
 */
package com.garmin.explore.database.inreach.messages.tables

class ThreadHolder {
    var thread: ThreadEntity? = null

    var messages: List<MessageEntity> = emptyList()
}
