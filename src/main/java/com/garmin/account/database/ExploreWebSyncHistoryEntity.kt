/*
 * Room entity storing, per customer UUID, the time of the last successful sync.
 */
package com.garmin.account.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import java.util.UUID

@Entity
data class ExploreWebSyncHistoryEntity(
    @PrimaryKey val customerId: UUID,
    val lastSuccessfulSyncTime: Date
)
