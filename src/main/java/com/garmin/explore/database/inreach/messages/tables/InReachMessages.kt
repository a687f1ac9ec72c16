package com.garmin.explore.database.inreach.messages.tables

/**
 * Message columns that other tables relate to.
 */
object InReachMessages {
    const val TableName = "message"
    const val MessageProviderUnitId = "deviceUnitId"
}
