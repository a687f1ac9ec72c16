/*
 * Records, for each IMEI and sync component, when the data was last modified and when it was
 * received. The pair is the composite primary key, so each combination has one row.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.sync.WebSyncV1ImeiComponent
import app.device.Imei
import java.util.Date

@Entity(
    tableName = WebSyncV1ImeiHistory.TableName,
    primaryKeys = [WebSyncV1ImeiHistory.Imei, WebSyncV1ImeiHistory.Component]
)
data class WebSyncV1ImeiHistoryEntity(
    @ColumnInfo(name = WebSyncV1ImeiHistory.Imei) val imei: Imei,
    @ColumnInfo(name = WebSyncV1ImeiHistory.Component) val component: WebSyncV1ImeiComponent,
    @ColumnInfo(name = WebSyncV1ImeiHistory.ModifiedTimeUtc) val modifiedTime: Date?,
    @ColumnInfo(name = WebSyncV1ImeiHistory.ReceivedTimeUtc) val receivedTime: Date
) {
    companion object
}
