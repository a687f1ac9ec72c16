package com.garmin.device.filetransfer.core.background

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.gfdi.DeviceInfo

import java.util.concurrent.TimeUnit

import org.slf4j.Logger
import org.slf4j.LoggerFactory

public class RetryTransferWorker(
    appContext: Context,
    workerParams: WorkerParameters
): BackgroundTransferWorker(appContext, workerParams) {

    /**
     * Null options make every manager go through its shouldAttemptSync check before a default
     * background sync is requested.
     */
    override fun createSyncOptions(device: DeviceInfo): SyncOptions? {
        return null
    }

    public companion object {

        private val logger: Logger = LoggerFactory.getLogger("CFT#RetryTransferWorker")

        /**
         * Method that enqueues a worker to sync the device after the initialDelay
         *
         * @param context app context
         * @param initialDelay how long to wait in millis before syncing the device
         * @param connectionId the connection Id of the device being synced
         * @param backgroundTransfer what type of device transfer to try after the delay. Default to null
         * @param requiredNetworkType network type required before the worker runs
         * @param existingWorkPolicy policy to apply to existing sync request
         */
        public fun enqueue(
            context: Context,
            initialDelay: Long,
            connectionId: String,
            backgroundTransfer: BackgroundTransfer? = null,
            requiredNetworkType: NetworkType = NetworkType.CONNECTED,
            existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE
        ) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(requiredNetworkType)
                .build()
            
            when (existingWorkPolicy) {
                // These only warn. The given policy is still applied unchanged.
                ExistingWorkPolicy.KEEP -> logger.warn("Using KEEP policy may delay transfers if existing worker already running")
                ExistingWorkPolicy.APPEND -> logger.warn("Using APPEND policy may delay transfers if existing worker encounters issue")
                else -> {}
            }

            val backgroundSyncWorkRequest = OneTimeWorkRequest.Builder(RetryTransferWorker::class.java)
                .setConstraints(constraints)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    initialDelay,
                    TimeUnit.MILLISECONDS
                )
                .setInputData(BackgroundTransferWorker.createInputData("RetryTransferWorker", backgroundTransfer, connectionId)
                    .build())
                .build()
            
            // The unique name is per connection ID, so retries for different devices never replace
            // each other.
            val opResult = WorkManager.getInstance(context).enqueueUniqueWork(
                "background_retry_transfer$connectionId",
                existingWorkPolicy,
                backgroundSyncWorkRequest
            )
            
            // Integer division, so 90000 ms logs as 1 min and anything under 60000 ms logs as 0.
            logger.info("Scheduled auto sync ${initialDelay / (60 * 1000)} min ${opResult.result}")
        }
    }
}
