/*
 * Pairs a required received time with a modified time that may be absent.
 */
package com.garmin.explore.database.inreach.messages.dao

import java.util.Date

data class ImeiHistoryTime(
    val modifiedTime: Date?,
    val receivedTime: Date
)
