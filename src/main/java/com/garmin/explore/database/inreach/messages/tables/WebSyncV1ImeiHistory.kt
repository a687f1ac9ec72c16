package com.garmin.explore.database.inreach.messages.tables

/**
 * Table and column names of the web sync history of each IMEI and component.
 */
object WebSyncV1ImeiHistory {
    const val TableName = "web_sync_v1_imei_history"
    const val Imei = "imei"
    const val Component = "component"
    const val ModifiedTimeUtc = "modified_time"
    const val ReceivedTimeUtc = "received_time"
}
