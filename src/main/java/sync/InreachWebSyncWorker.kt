/*
 * Syncs InReach-capable devices as a WorkManager job and maps the sync outcome to a work Result.
 * WorkManager gets the worker through Factory, which pulls the settings store, device records
 * manager and sync job from providers. Scheduler builds a one-time request that needs a network
 * connection and carries TAG. It enqueues that request under a unique name, so a new enqueue
 * replaces earlier work and cancelWork can remove it by the same name. doWork checks the web sync
 * setting first, then whether such a device exists, and runs the sync job only when both hold.
 */
package sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.di3.ChildWorkerFactory
import com.garmin.explore.sync.websync.WebSyncJob
import javax.inject.Provider
import logging.Logger2
import kotlinx.coroutines.rx2.await
import java.util.Optional
import ui.accountdetails.MapShareStore
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager

/** Worker to perform a sync operation of any known InReach devices. */
class InreachWebSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val accountSettingsRepository: MapShareStore,
    private val combinedExploreDeviceDatabaseRecordsManager:
    CombinedExploreDeviceDatabaseRecordsManager,
    private val inreachWebSyncService: WebSyncJob
) : CoroutineWorker(context, params) {

    /**
     * Returns failure when web sync is off or anything throws, and success when no InReach-capable
     * device is found. Otherwise the result follows the sync job's outcome.
     */
    override suspend fun doWork(): Result {
        return try {
            if (accountSettingsRepository.getWebSyncEnabled()) {
                var containsInReachDevice = false
                try {
                    // The flag stays false if the presence stream errors or completes empty.
                    // firstOrError turns an empty stream into an error, and the catch below
                    // absorbs it.
                    containsInReachDevice = combinedExploreDeviceDatabaseRecordsManager
                        .inReachCapableDevicePresentRx.firstOrError().await()
                } catch (e: Throwable) {
                    Logger2.e(e, "Error fetching device records")
                }

                // Both branches yield an Optional of a Boolean: true maps to success, false to
                // failure and an empty Optional to retry. The no-device branch supplies true, so
                // it succeeds.
                if (containsInReachDevice) {
                    inreachWebSyncService.runJob()
                } else {
                    Optional.of(true)
                }.map {
                    if (it) {
                        Result.success()
                    } else {
                        Result.failure()
                    }
                }.orElse(Result.retry())
            } else {
                Result.failure()
            }
        } catch (e: Throwable) {
            Result.failure()
        }
    }

    class Factory(
        private val accountSettingsRepository: Provider<MapShareStore>,
        private val combinedExploreDeviceDatabaseRecordsManager:
        Provider<CombinedExploreDeviceDatabaseRecordsManager>,
        private val inreachWebSyncService: Provider<WebSyncJob>
    ) : ChildWorkerFactory {
        override fun createWorker(
            context: Context,
            params: WorkerParameters
        ): ListenableWorker {
            // Dependencies are fetched from the providers each time a worker is created, not when
            // the factory is built.
            return InreachWebSyncWorker(
                context,
                params,
                accountSettingsRepository.get(),
                combinedExploreDeviceDatabaseRecordsManager.get(),
                inreachWebSyncService.get()
            )
        }
    }

    class Scheduler(private val workManager: WorkManager) {
        fun buildRequest(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return OneTimeWorkRequest.Builder(
                InreachWebSyncWorker::class.java
            ).setConstraints(constraints).addTag(TAG).build()
        }

        fun cancelWork() {
            workManager.cancelUniqueWork(WORK_NAME)
        }

        fun enqueueWork() {
            // REPLACE cancels any pending or running work under WORK_NAME before enqueuing the new
            // request, so only one such sync chain exists.
            workManager.beginUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                buildRequest()
            ).enqueue()
        }
    }

    companion object {
        const val TAG = "INREACH_WEB_SYNC_WORKER_TAG"
        /**
         * Names the unique work that enqueueWork and cancelWork share. TAG is only attached to the
         * request.
         */
        private const val WORK_NAME = "INREACH_WEB_SYNC_WORK"
    }
}
