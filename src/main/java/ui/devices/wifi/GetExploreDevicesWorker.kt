/*
 * Fetches the signed-in account's registered devices from a region-specific account service and
 * stores them locally, as a background job that needs a network connection. doWork gets the
 * customer's access token model, looks up the sync URL for their account type, builds an account
 * service for that URL and turns each returned user's devices into pairing entities.
 * ExploreWorkerFactory builds the worker, pulling each dependency from its Provider when the
 * worker is created. Requester enqueues the job under one unique name and lets callers suspend
 * until that unique work reaches a finished state.
 */
package ui.devices.wifi

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.di3.ChildWorkerFactory
import com.garmin.account.AccountManager
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.network.httpclient.models.toPairingEntity
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.region.network.ExploreRegionService
import javax.inject.Provider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import util.MapFeatureSettings

class GetExploreDevicesWorker private constructor(
    context: Context,
    params: WorkerParameters,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val regionServiceFactory: ExploreRegionService.RegionServiceFactory,
    private val exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val devicesDao: RegisteredDeviceDao,
    private val mbTesterStatusRepository: MapFeatureSettings,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        try {
            // With no token model there is nothing to query, so the job fails before any network
            // call.
            val customer = exploreAccessTokenRetriever.getAccessTokenUiModelSuspending()
                ?: return Result.Failure()
            // await suspends on the Rx result, so an error from the sync lookup is thrown here and
            // handled by the generic catch below.
            val region = regionServiceFactory.forAccountType(customer.exploreAccountType).getSyncInfo(customer.customerId).await()
            val exploreAccountService = exploreAccountServiceFactory.convert(region.syncUrl)
            val isMbTester = mbTesterStatusRepository.isBetaTester
            val response = exploreAccountService.fetchConnectDevices(oAuthClientIdDataStore.clientId, isMbTester)
            // A null successBody yields an empty list, so an error response still ends in Success.
            // Example: two users with 2 and 1 devices give 3 entities, each tagged with its own
            // userId and the customer's id.
            val registeredDevices = response.successBody?.map {
                it.devices.map { device -> device.toPairingEntity(it.userId, customer.customerId) }
            }?.flatten() ?: emptyList()

            // The stored catalogue is replaced by these devices; when none are returned it stays.
            if (registeredDevices.isNotEmpty()) {
                devicesDao.replaceDevices(registeredDevices)
            }
        } catch (e: CancellationException) {
            // Rethrown so that stopping the coroutine is not turned into a Failure result by the
            // generic catch.
            throw e
        } catch (e: Exception) {
            // Every other exception is logged here, and the worker reports failure when the
            // lookup or the store fails.
            Timber.e(e)
            return Result.Failure()
        }
        return Result.Success()
    }

    class ExploreWorkerFactory(
        private val exploreAccessTokenRetriever: Provider<AccountManager.ExploreAccessTokenRetriever>,
        private val oAuthClientIdDataStore: Provider<OAuthClientIdDataStore>,
        private val regionServiceFactory: Provider<ExploreRegionService.RegionServiceFactory>,
        private val exploreAccountServiceFactory: Provider<ExploreAccountService.ExploreAccountServiceFactory>,
        private val devicesDao: Provider<RegisteredDeviceDao>,
        private val mbTesterStatusRepository: Provider<MapFeatureSettings>,
    ) : ChildWorkerFactory {
        /**
         * Each Provider is asked for its instance on every call, so every new worker gets whatever
         * the providers hand out at that moment.
         */
        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker {
            return GetExploreDevicesWorker(
                context,
                params,
                exploreAccessTokenRetriever.get(),
                regionServiceFactory.get(),
                exploreAccountServiceFactory.get(),
                oAuthClientIdDataStore.get(),
                devicesDao.get(),
                mbTesterStatusRepository.get(),
            )
        }
    }

    class Requester(private val workManager: WorkManager) {
        private fun createWorkRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<GetExploreDevicesWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .addTag(WORK_TAG)
                .build()
        }

        /**
         * KEEP means a new request is dropped while work under this name is still pending or
         * running, so repeated calls start at most one job at a time.
         */
        fun enqueueWork() {
            workManager.beginUniqueWork(
                GET_EXPLORE_DEVICES_WORK_NAME,
                ExistingWorkPolicy.KEEP,
                createWorkRequest(),
            )
                .enqueue()
        }

        companion object {
            private const val GET_EXPLORE_DEVICES_WORK_NAME = "GET_EXPLORE_DEVICES_WORK"
            private const val WORK_TAG = "GET_EXPLORE_DEVICES_WORK_TAG"
        }

        /**
         * Suspends until some WorkInfo for the unique name is CANCELLED, FAILED or SUCCEEDED, then
         * checks the first WorkInfo in that list. The result is Unit when that entry did not fail
         * or get cancelled.
         */
        suspend fun waitForWorkToFinish(): Unit? {
            val completedWork: WorkInfo? = workManager.getWorkInfosForUniqueWorkLiveData(GET_EXPLORE_DEVICES_WORK_NAME)
                .asFlow()
                .first { workStatuses ->
                    workStatuses.any { status ->
                        status.state in listOf(
                            WorkInfo.State.CANCELLED,
                            WorkInfo.State.FAILED,
                            WorkInfo.State.SUCCEEDED,
                        )
                    }
                }
                ?.firstOrNull()
            // If there was an error, throw an exception
            return completedWork?.let {
                // Failure and cancellation both surface to the caller as a plain Exception with no
                // message, so callers must catch it to tell them apart from success.
                if (it.state in listOf(WorkInfo.State.CANCELLED, WorkInfo.State.FAILED)) {
                    throw Exception()
                }
            }
        }
    }
}
