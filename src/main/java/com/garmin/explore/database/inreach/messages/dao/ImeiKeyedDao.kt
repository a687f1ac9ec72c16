/*
 * Suspending storage of one map per IMEI, from web sync component to history time, that can be
 * written, read back or deleted.
 */
package com.garmin.explore.database.inreach.messages.dao

import app.device.Imei
import com.garmin.sync.WebSyncV1ImeiComponent

interface ImeiKeyedDao {
    suspend fun updateByImei(imei: Imei, map: Map<WebSyncV1ImeiComponent, ImeiHistoryTime>)

    suspend fun deleteByImei(imei: Imei)

    suspend fun getByImei(imei: Imei): Map<WebSyncV1ImeiComponent, ImeiHistoryTime>
}
