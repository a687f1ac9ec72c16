/*
 * Query result that pairs a message's embedded uuid and device unit id columns with a date.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.Embedded
import java.util.Date

data class DbMessageDeviceModificationDateWithId(
    @Embedded
    val id: DbMessageId,
    val date: Date) {
    companion object
}
