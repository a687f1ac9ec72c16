/*
 * A coroutine worker that runs on the IO dispatcher and finds the IMEI of a registered device that
 * the device manager currently lists. It asks the web sync service which components to sync, then
 * passes them to the sync handler as InReachSyncComponent values. HTTP errors, JSON parsing
 * errors, error results and anything thrown end as failure, while other service exceptions ask
 * WorkManager to retry. The nested factory builds the worker from providers, and WorkScheduler
 * enqueues it as unique work that needs a connected network.
 */
package ui.messages

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.sync.inreach.InReachSyncComponent
import com.garmin.explore.sync.inreach.InReachSyncHandler
import com.garmin.explore.sync.messages.WebV1SyncService
import com.garmin.sync.WebSyncV1ImeiComponent
import com.squareup.moshi.JsonDataException
import app.device.Imei
import app.di3.ChildWorkerFactory
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Worker for syncing presets, Quick Texts and Social Networking from the web
 */
class WebV1SyncServiceWorker private constructor(
    context: Context,
    params: WorkerParameters,
    private val syncV1SyncService: WebV1SyncService,
    private val inReachDeviceSync: InReachSyncHandler,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val exploreDeviceManager: ExploreDeviceManager,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // With no matching device there is nothing to sync, so the work ends as success rather
            // than failure.
            val inReachImei = getPairedInReachActivatedOwnedDeviceImei() ?: return@withContext Result.success()
            when (val result = syncV1SyncService.webUpdateSyncV1(inReachImei)) {
                is WebV1SyncService.SyncResult.Success -> {
                    // runCatching swallows any failure in the cast or in syncSteps, so the work
                    // still reports success. toSet collapses duplicate components.
                    kotlin.runCatching {
                        inReachDeviceSync.syncSteps(inReachImei, (result.value as Set<*>).map { (it as WebSyncV1ImeiComponent).toInReachSyncComponent() }.toSet())
                    }
                    Result.success()
                }
                is WebV1SyncService.SyncResult.HttpError -> {
                    Timber.e("Http code:%d, error %s", result.code, result.error)
                    //Should we retry?
                    Result.failure()
                }
                is WebV1SyncService.SyncResult.Exception -> {
                    // Parsing failures end the work as failure, and every other exception type the
                    // service reports is retried under WorkManager's backoff.
                    if (result.e is JsonDataException) {
                        Timber.e(result.e)
                        Result.failure()
                    } else {
                        Result.retry()
                    }
                }
                is WebV1SyncService.SyncResult.Error -> {
                    Timber.e(result.message)
                    //Should we retry?
                    Result.failure()
                }
            }
        } catch (e: Throwable) {
            // Anything thrown here, including by the device lookup, ends the work as failure
            // without logging.
            return@withContext Result.failure()
        }
    }

    /**
     * Keeps the DAO's order and returns the first non-null inReachImei among devices whose unitId
     * is currently listed, or null when none match.
     */
    private suspend fun getPairedInReachActivatedOwnedDeviceImei(): Imei? {
        val registeredDevices = registeredDeviceDao.getAllRegisteredDevicesSingle().await()
        val connectedDeviceUnitIds = exploreDeviceManager.getAllDevices().map { it.unitId }
        return registeredDevices
            .filter { it.unitId in connectedDeviceUnitIds }
            .mapNotNull { it.inReachImei }
            .firstOrNull()
    }

    private fun WebSyncV1ImeiComponent.toInReachSyncComponent(): InReachSyncComponent {
        return when (this) {
            WebSyncV1ImeiComponent.PRESET -> InReachSyncComponent.PRESET
            WebSyncV1ImeiComponent.QUICK_TEXT -> InReachSyncComponent.QUICK_TEXT
            WebSyncV1ImeiComponent.SOCIAL -> InReachSyncComponent.SOCIAL
        }
    }

    class WebV1SyncServiceWorkerFactory(
        private val syncV1SyncService: Provider<WebV1SyncService>,
        private val inReachDeviceSync: Provider<InReachSyncHandler>,
        private val registeredDeviceDao: Provider<RegisteredDeviceDao>,
        private val exploreDeviceManager: Provider<ExploreDeviceManager>,
    ) : ChildWorkerFactory {
        /**
         * Dependencies are taken from the providers only when a worker is created, not when the
         * factory is built.
         */
        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker {
            return WebV1SyncServiceWorker(
                context,
                params,
                syncV1SyncService.get(),
                inReachDeviceSync.get(),
                registeredDeviceDao.get(),
                exploreDeviceManager.get()
            )
        }
    }

    class WorkScheduler(private val workManager: WorkManager) {

        /**
         * The tag lets callers query or cancel this work by tag, and the CONNECTED constraint
         * holds the run until a network is available.
         */
        fun buildWorkRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<WebV1SyncServiceWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag("DEVICE_PRESET_MESSAGES_WORK_TAG")
                .build()
        }

        fun enqueueUnique() {
            val request = buildWorkRequest()
            // KEEP leaves unfinished work already under this unique name in place and ignores the
            // new request, so repeated calls do not stack syncs.
            workManager.beginUniqueWork(
                "DEVICE_PRESET_MESSAGES_WORK",
                ExistingWorkPolicy.KEEP,
                request
            )
                .enqueue()
        }
    }

}
