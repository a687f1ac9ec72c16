/*
 * Persists web sync history per IMEI, storing each component's modified and received times as one
 * row and rebuilding the component-to-times map on read. The room DAO's read and insert are plain
 * blocking functions, so they run on the IO dispatcher. Its delete is suspending and is called
 * directly.
 */
package com.garmin.explore.database.inreach.messages.dao

import com.garmin.explore.database.inreach.messages.tables.WebSyncV1ImeiHistoryEntity
import com.garmin.sync.WebSyncV1ImeiComponent
import app.device.Imei
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebSyncHistoryDaoImpl(
    private val roomDao: WebSyncHistoryRoomDao
) : ImeiKeyedDao {
    override suspend fun deleteByImei(imei: Imei) {
        roomDao.deleteByImei(imei)
    }

    override suspend fun getByImei(imei: Imei): Map<WebSyncV1ImeiComponent, ImeiHistoryTime> =
        withContext(Dispatchers.IO) {
            // Only the query runs on IO; associate then builds the map on the caller's context,
            // and when two rows share a component the later one wins.
            roomDao.getAllByImei(imei)
        }.associate { historyTime ->
            historyTime.component to ImeiHistoryTime(historyTime.modifiedTime, historyTime.receivedTime)
        }

    override suspend fun updateByImei(imei: Imei, map: Map<WebSyncV1ImeiComponent, ImeiHistoryTime>) {

        val historyTimes = map.map { entry ->
            WebSyncV1ImeiHistoryEntity(
                imei,
                entry.key,
                entry.value.modifiedTime,
                entry.value.receivedTime
            )
        }

        // An empty map skips the database call, so it leaves stored history unchanged rather than
        // clearing it.
        if (historyTimes.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                roomDao.insertAll(historyTimes)
            }
        }
    }

    interface WebSyncHistoryRoomDao {
        suspend fun deleteByImei(imei: Imei)
        fun getAllByImei(imei: Imei): List<WebSyncV1ImeiHistoryEntity>
        fun insertAll(list: List<WebSyncV1ImeiHistoryEntity>)
    }
}
