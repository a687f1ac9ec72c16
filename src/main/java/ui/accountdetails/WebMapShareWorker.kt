/*
 * Background job that fetches the user's map share info from the account service and saves it in
 * the map share store. It runs only on a connected network. The nested scheduler enqueues it as
 * unique work under one name with REPLACE, so a new request cancels any pending one. The nested
 * factory builds each worker from providers. doWork skips the fetch when web sync is disabled.
 */
package ui.accountdetails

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
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.rx2.awaitFirst
import ui.devices.ExploreAccountService

class WebMapShareWorker (
    context: Context,
    params: WorkerParameters,
    private val exploreAccountService: ExploreAccountService,
    private val accountSettingsRepository: MapShareStore
) : CoroutineWorker (context, params) {

    class WebMapShareScheduler constructor(
        private val workManager: WorkManager
    ) {
        fun enqueueWork() {
            workManager.beginUniqueWork(
                WEB_MAPSHARE_WORK,
                ExistingWorkPolicy.REPLACE,
                createWorkRequest()
            ).enqueue()
        }

        private fun createWorkRequest(): OneTimeWorkRequest {
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return OneTimeWorkRequest.Builder(WebMapShareWorker::class.java)
                .setConstraints(constraints)
                .addTag(WEB_MAPSHARE_WORK_TAG)
                .build()
        }
    }

    /**
     * Providers are resolved only when a worker is created, not when the factory is built.
     */
    class WebMapShareWorkerFactory @Inject constructor(
        private val exploreAccountService: Provider<ExploreAccountService>,
        private val accountSettingsRepository: Provider<MapShareStore>,
    ) : ChildWorkerFactory {
        override fun createWorker(
            context: Context,
            params: WorkerParameters
        ): ListenableWorker? {
            return WebMapShareWorker(
                context = context,
                params = params,
                exploreAccountService = exploreAccountService.get(),
                accountSettingsRepository = accountSettingsRepository.get()
            )
        }
    }

    /**
     * Disabled sync returns success, so WorkManager does not retry. An IOException returns retry
     * and the request is rescheduled. Any other throwable ends the work as failed. An empty stream
     * makes awaitFirst throw NoSuchElementException, which ends in the failure branch.
     */
    override suspend fun doWork(): Result {
        val isEnabled = accountSettingsRepository.getWebSyncEnabled()

        if (!isEnabled) {
            return Result.success()
        }

        return try {
            val mapShareInfoModel = exploreAccountService.getMapShareInfo().awaitFirst()
            accountSettingsRepository.saveMapShareInfo(mapShareInfoModel)
            Result.success()
        } catch (ioException: IOException) {
            Result.retry()
        } catch (otherException: Throwable) {
            Result.failure()
        }
    }

    companion object {
        /**
         * The tag labels the request for lookup, and the second constant is the unique work name
         * that REPLACE keys on.
         */
        private const val WEB_MAPSHARE_WORK_TAG = "WEB_MAPSHARE_WORK_TAG"
        private const val WEB_MAPSHARE_WORK = "WEB_MAPSHARE_WORK"
    }
}
