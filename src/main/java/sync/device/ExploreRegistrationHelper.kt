package sync.device

import com.garmin.account.AccountManager
import com.garmin.account.DeviceAssetTrackingManager
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.HttpChainTransformers
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.network.httpclient.models.toUnitEntity
import com.garmin.account.toTrackedDevice
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.UserProfile
import com.garmin.explore.account.network.WebAssociateType
import com.garmin.explore.deviceinteraction.DeviceInteractionHelper
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.websync.WebSyncStep
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import app.devicehost.ServerDelegate
import logging.Logger2
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import pairing.ble.PairingTask
import pairing.ble.RegistrationResult
import app.tracking.TrackedDeviceDao

/**
 * Device registrator for Explore cloud.
 *
 * Takes the device unit ID and associates the device with the user's account on the server.
 * It then refreshes the user's registered device list.
 */
class ExploreRegistrationHelper(private val registrationJob: Job,
                                private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
                                private val httpChainTransformers: HttpChainTransformers,
                                private val registeredDeviceDao: RegisteredDeviceDao,
                                private val exploreRegionServiceFactory: ExploreRegionService.RegionServiceFactory,
                                private val exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
                                private val oAuthClientIdDataStore: OAuthClientIdDataStore,
                                private val exploreAccountHandler: WebSyncStep,
                                private val deviceInteractionHelper: DeviceInteractionHelper,
                                private val deviceAssetTrackingManager: DeviceAssetTrackingManager,
                                private val trackedDeviceDao: TrackedDeviceDao)
    : PairingTask, CoroutineScope {

    /**
     * Every coroutine launched here is a child of registrationJob, which is what lets cancel()
     * reach it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + registrationJob

    override fun cancel() {
        // Cancels only the registrations launched so far; registrationJob stays active, so this
        // helper can launch new ones afterwards.
        registrationJob.cancelChildren(CancellationException("Register device operation cancelled."))
    }

    private fun SyncResult.Failed.toPairingException(): PairingException {
        // Only an unknown host, 404 or 408 (client timeout) counts as no internet connection.
        // Every other failure, including code -1, is reported as a server error.
        val errorType = if (exception is UnknownHostException || errorCode in listOf(404, HttpURLConnection.HTTP_CLIENT_TIMEOUT)) {
            SetupFailureType.NO_INTERNET_CONNECTION
        } else {
            SetupFailureType.HTTP_INTERNAL_ERROR_500
        }
        return PairingException(errorType)
    }

    private suspend fun getRegisteredDevices(): List<UserProfile> =
        exploreAccessTokenRetriever.getAccessTokenUiModelSingle()
            .compose(httpChainTransformers.accessTokenToSyncInfoSingleTransformer)
            .compose(httpChainTransformers.useSyncUrlForCallSingleTransformer { service, _ ->
                service.getConnectDevices(oAuthClientIdDataStore.clientId, true).doOnError { Logger2.e(it, "Failed to get registered devices from API.") }
            }).map { response -> (response.response?.successBody as? List<*>)?.filterIsInstance<UserProfile>() ?: emptyList() }.await()

    /**
     * Checks if the [deviceUnitId] is in the user's local devices list.
     * @return true if the device is found in the local device list, false otherwise.
     */
    private fun hasRegisteredDevice(deviceUnitId: Long, userUuid: UUID): Boolean {
        // Stored devices hold a UnitId, so the raw long is converted before comparing.
        val unitId = UnitId.unitIdFromLong(deviceUnitId)
        val devices = registeredDeviceDao.getByCustomerId(userUuid)
        return devices.any { it.unitId == unitId }
    }

    /**
     * Refreshes local list of registered devices.
     *
     * The devices listed by the server are stored as tracked devices and replace the user's
     * local device list. Tracking assets of local devices that the server no longer lists are deleted.
     *
     * @param userId is the UUID of the user to whom the devices will be associated
     */
    private suspend fun refreshRegisteredDevicesList(userId: UUID): List<RegisteredDevice> {
        val activeDevices = getRegisteredDevices()
        // Server entries for which toUnitEntity returns null are dropped and never stored.
        val dbDeviceList = activeDevices.mapNotNull { it.toUnitEntity(userId) }
        trackedDeviceDao.upsertAll(dbDeviceList.map { it.toTrackedDevice() })

        @Suppress("BlockingMethodInNonBlockingContext")
        withContext(Dispatchers.IO) {
            // This must run before the replace below: once the local list is replaced, the devices
            // the server no longer lists can't be found.
            val inactiveDevices = registeredDeviceDao.getDevicesForCustomer(userId, dbDeviceList)
            deviceAssetTrackingManager.deleteTrackingAssetsForDevices(devices = inactiveDevices)
            // If the server returns no data, the list is empty and the user's local device list is
            // replaced with an empty one.
            registeredDeviceDao.replaceDevicesByCustomer(dbDeviceList, userId)
        }
        return dbDeviceList
    }

    /**
     * Associates [unitId] with the user's account and refreshes the local device list.
     * Returns [SyncResult.Idle] when no access token is available.
     */
    private suspend fun registerDevice(unitId: UnitId, userUUID: UUID): SyncResult {
        return try {
            // A null token means no signed-in session. The caller reports ABORTED instead of a
            // network failure.
            val accessToken = exploreAccessTokenRetriever.getFreshAccessTokenIfInvalidSuspending() ?: return SyncResult.Idle
            val syncInfo = exploreRegionServiceFactory.forAccountType(accessToken.exploreAccountType).getSyncInfo(accessToken.customerId).await()
            val response = exploreAccountServiceFactory.convert(syncInfo.syncUrl).associateDevice(oAuthClientIdDataStore.clientId, unitId, WebAssociateType.GUEST).await()
            // The list is refreshed even when association failed, so the local list follows the
            // server either way.
            val responseDevice = refreshRegisteredDevicesList(userUUID)
            // Success needs exactly 201 Created and the unit in the refreshed list. Any other 2xx
            // counts as a failure. Unit IDs are compared by unsigned value.
            if (response.isSuccessful && response.code() == HttpURLConnection.HTTP_CREATED && responseDevice.any { it.unitId.unitIdUnsignedValue() == unitId.unitIdUnsignedValue() }) {
                SyncResult.Done
            } else {
                SyncResult.Failed(response.code(), Throwable(response.message()))
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Any other throw, including one from the refresh, is reported as code -1, which
            // toPairingException maps to HTTP_INTERNAL_ERROR_500.
            SyncResult.Failed(-1, e)
        }
    }

    /*
    * Initiates device registration and returns [Job] to the caller.
    */
    fun registerExploreDevice(deviceData: ServerDelegate.ServerDeviceData, callback: ServerDelegate.ServerCallback<RegistrationResult>): Job {
        return launch(Dispatchers.IO) {
            try {
                val exploreDevice = deviceData.unitId
                val userUuid =
                    exploreAccessTokenRetriever.getAccessTokenUiModelSingle().await()?.orElse(null)?.customerId
                        ?: throw IllegalStateException("Can't get user UUID")
                val hasRegisteredDevice = hasRegisteredDevice(exploreDevice, userUuid)
                // A unit already in the local list skips both the server call and
                // registerDeviceToDi.
                if (hasRegisteredDevice) {
                    // Device is already registered. Skip registration logic but still report success.
                    callback.onSuccess(RegistrationResult())
                } else {
                    val syncResult = registerDevice(UnitId.unitIdFromLong(exploreDevice), userUuid)
                    when (syncResult) {
                        SyncResult.Done -> {
                            // The device is registered with device interaction only after the
                            // server has confirmed it.
                            deviceInteractionHelper.registerDeviceToDi(deviceData)
                            callback.onSuccess(RegistrationResult())
                        }
                        is SyncResult.Failed -> callback.onFailure(syncResult.toPairingException())
                        SyncResult.Idle -> {
                            val pairingException = PairingException(SetupFailureType.ABORTED)
                            callback.onFailure(pairingException)
                            // This runs after the failure callback, so the caller is notified
                            // before the account step starts.
                            exploreAccountHandler.runStep()
                        }
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is reported as aborted; any other throw here, including a missing
                // user UUID, is reported as a server error.
                callback.onFailure(PairingException(if (e is CancellationException) SetupFailureType.ABORTED else SetupFailureType.HTTP_INTERNAL_ERROR_500))
                Logger2.logException(e, "Failed to check for device registration.")
            }
        }
    }
}
