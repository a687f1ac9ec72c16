/*
 * Schedules and runs a periodic background auto-sync through WorkManager. scheduleAutoSync
 * enqueues one unique periodic request named "background_auto_sync", replacing any earlier one. It
 * sets a network constraint, and the initial delay and linear backoff both use the transfer
 * policy's failure delay. cancelAutoSync removes work under that same name. Each run asks for a
 * retry instead of syncing near local midnight; otherwise it defers to the base worker, with sync
 * options that allow no cached sources.
 */
package com.garmin.device.filetransfer.core.background

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.gfdi.DeviceInfo
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

class AutoSyncWorker(
    context: Context,
    params: WorkerParameters,
) : BackgroundTransferWorker(context, params) {
    companion object {
        private val logger = LoggerFactory.getLogger("CFT#AutoSyncTransferWorker")

        fun scheduleAutoSync(
            context: Context,
            intervalMs: Long,
            backgroundTransfer: BackgroundTransfer? = null,
            requiredNetworkType: NetworkType = NetworkType.CONNECTED,
        ) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(requiredNetworkType)
                .build()
            // Any Throwable from the TransferHelper lookup falls back to 5 minutes, which is
            // 300000 ms.
            val defaultBackOffMillis = try {
                TransferHelper.getInstance().configuration.getTransferPolicy().failureDelayMillis
            } catch (e: Throwable) {
                TimeUnit.MINUTES.toMillis(5)
            }
            val workRequest = PeriodicWorkRequest.Builder(AutoSyncWorker::class.java, intervalMs, TimeUnit.MILLISECONDS)
                .setConstraints(
                    constraints,
                ).setInitialDelay(defaultBackOffMillis, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, defaultBackOffMillis, TimeUnit.MILLISECONDS)
                .setInputData(
                    BackgroundTransferWorker.createInputData(
                        "AutoSyncTransferWorker",
                        backgroundTransfer,
                    ).build(),
                ).build()

            // REPLACE drops an existing schedule with this name, so calling again with a new
            // interval restarts the periodic work.
            val scheduled = WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "background_auto_sync",
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest,
            )
            // Integer division logs whole minutes; 5400000 ms logs 90, and anything under 60000 ms
            // logs 0.
            logger.info("Scheduled auto sync ${intervalMs / 1000 / 60} min ${scheduled.result}")
        }

        fun cancelAutoSync(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork("background_auto_sync")
        }
    }

    override suspend fun startSyncSuspend(): Result? {
        // Despite the name, this value is in milliseconds, which is what isNearMidnight expects:
        // it adds a millisecond zone offset and then divides by 1000.
        val currentTimeSec = System.currentTimeMillis()
        return if (BackgroundTransferScheduler.isNearMidnight(currentTimeSec)) {
            logger.warn("Skip automatic try around midnight")
            // A retry lets WorkManager run the worker again after the linear backoff set at
            // scheduling.
            Result.retry()
        } else {
            super.startSyncSuspend()
        }
    }

    override fun createSyncOptions(device: DeviceInfo): SyncOptions {
        return SyncOptions(
            SyncOptions.Builder(preferCachedSources = SyncOptions.CacheBehavior.NO_CACHE_ALLOWED),
        )
    }
}
