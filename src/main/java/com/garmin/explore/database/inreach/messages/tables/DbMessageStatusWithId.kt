/*
 * Query result that pairs a message's embedded id columns with its stored Int status.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.Embedded

data class DbMessageStatusWithId(
    @Embedded
    val id: DbMessageId,
    val status: Int) {
    companion object
}
