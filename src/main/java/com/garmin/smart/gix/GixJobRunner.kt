package com.garmin.smart.gix

import app.device.UnitId
import kotlinx.coroutines.Job

/**
 * Runs one incoming sync of [ItemSyncChannel]'s items as [job] until the device ends it.
 */
interface GixJobRunner {

    suspend fun requestSyncAndContinueUntilComplete(
            session: ItemSyncChannel,
            job: Job,
            unitId: UnitId): StartSyncResult
}
