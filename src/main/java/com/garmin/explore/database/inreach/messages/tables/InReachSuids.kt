package com.garmin.explore.database.inreach.messages.tables

/**
 * Table and column names of the message ids known for each unit.
 */
object InReachSuids {
    const val TableName = "inreach_suids"
    const val Uuid = "uuid"
    const val MessageProviderUnitId = "deviceUnitId"
}
