/*
 * Describes one sync result with entity, action, success flag, entity count, client, server and
 * timestamp, bound to capitalized JSON keys, with all seven fields non-null and required.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SyncEvent(
        @Json(name = "SyncEntityName") val syncEntityName: String,
        @Json(name = "SyncAction") val syncAction: String,
        @Json(name = "SyncActionSucceeded") val syncActionSucceeded: Boolean,
        @Json(name = "CountOfEntitiesSynced") val countOfEntitiesSynced: Int,
        @Json(name = "SyncClient") val syncClient: String,
        @Json(name = "SyncServer") val syncServer: String,
        @Json(name = "TimeStamp") val timeStamp: Date,
)
