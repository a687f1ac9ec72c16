package ui.devices

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.di3.ChildWorkerFactory
import javax.inject.Provider
import logging.Logger2

/**
 * Refreshes the account's registered devices from the web (ExploreAccountService), at start and
 * after a device was renamed or removed.
 */
class GetRegisteredDevicesWorker private constructor(
    context: Context,
    params: WorkerParameters,
    private val exploreAccountService: ExploreAccountService,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        exploreAccountService.checkRegisteredDevices(inputData.getBoolean(KEY_REFRESH_REQUIRED, false))
        Result.success()
    } catch (e: Exception) {
        Logger2.d(e)
        Result.failure()
    }

    /** Creates the worker for InjectingWorkerFactory. */
    class Worker(private val exploreAccountService: Provider<ExploreAccountService>) : ChildWorkerFactory {
        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker =
            GetRegisteredDevicesWorker(context, params, exploreAccountService.get())
    }

    /**
     * Enqueues the refresh. A change that the cached list doesn't know yet (a renamed or removed
     * device) sets refreshRequired, so that the next run asks the web again instead of the cache.
     */
    class Factory(private val workManager: WorkManager) {
        @Volatile
        private var refreshRequired = false

        fun setRefreshRequired(required: Boolean) {
            refreshRequired = required
        }

        fun enqueue() {
            val required = refreshRequired
            val request = OneTimeWorkRequestBuilder<GetRegisteredDevicesWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(workDataOf(KEY_REFRESH_REQUIRED to required))
                .build()
            refreshRequired = false
            val policy = if (required) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP
            workManager.beginUniqueWork(WORK_NAME, policy, request).enqueue()
        }
    }

    companion object {
        private const val WORK_NAME = "GET_REGISTERED_DEVICES_WORK"
        private const val KEY_REFRESH_REQUIRED = "refreshRequired"
    }
}
