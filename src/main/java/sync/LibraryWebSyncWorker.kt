/*
 * Runs a web sync as a WorkManager coroutine job and turns its outcome into a work Result. Factory
 * builds each worker with values fetched from its Providers; Canceller marks the transfer finished
 * and cancels the unique work by name.
 */
package sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import cloudstorage.AccountDataCloudRepository
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.explore.sync.websync.WebSyncJob
import javax.inject.Provider
import ui.accountdetails.MapShareStore
import app.di3.ChildWorkerFactory

class LibraryWebSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val accountSettings: MapShareStore,
    private val webSyncService: WebSyncJob,
    private val cloudStorageRepository: AccountDataCloudRepository
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            val isWebSyncEnabled = accountSettings.getWebSyncEnabled()

            // If either setting is off, runJob is not called and the work fails outright instead
            // of retrying.
            when {
                !isWebSyncEnabled -> Result.failure()
                !cloudStorageRepository.isEnabled() -> Result.failure()
                else -> {
                    val result = webSyncService.runJob()
                    // An empty result from runJob becomes retry; a present true becomes success
                    // and false becomes failure.
                    result
                        .map { success -> if (success) Result.success() else Result.failure() }
                        .orElse(Result.retry())
                }
            }
        } catch (e: Throwable) {
            Result.failure()
        }
    }

    class Factory(
        private val accountSettingsProvider: Provider<MapShareStore>,
        private val webSyncServiceProvider: Provider<WebSyncJob>,
        private val cloudStorageRepositoryProvider: Provider<AccountDataCloudRepository>
    ) : ChildWorkerFactory {
        override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker {
            return LibraryWebSyncWorker(
                appContext,
                params,
                accountSettingsProvider.get(),
                webSyncServiceProvider.get(),
                cloudStorageRepositoryProvider.get()
            )
        }
    }

    class Canceller(
        private val workManager: WorkManager,
        private val syncStateStore: SyncStateStore
    ) {
        fun cancel() {
            // Sync state is set to Finished first; the name must match the one used when this work
            // was enqueued.
            syncStateStore.updateState(DeviceTransfer.Finished)
            workManager.cancelUniqueWork("LIBRARY_WEB_SYNC_WORK")
        }
    }
}
