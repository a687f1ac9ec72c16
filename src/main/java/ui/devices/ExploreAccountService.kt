/*
 * Acts for the signed-in account: it reads the account's registered, supported and guest devices,
 * a unit's active collection and the MapShare settings, and it signs the account out. Signing out
 * runs deleteAll first. That step holds the sync service's logout lock, stops running syncs, and
 * then empties device records, databases, caches and preferences one after another. Only after
 * that does logout clear the cached access token. Server reads pass through httpChainTransformers,
 * which turn the access token into the account's sync server and customer id before each call is
 * made.
 */
package ui.devices

import android.content.Context
import com.garmin.account.AccountManager
import com.garmin.account.getExploreRegisteredDevicesAsync
import com.garmin.account.DeviceAssetTrackingManager
import com.garmin.account.database.CustomerDatabaseDaos
import com.garmin.account.database.ExploreDeviceEntity
import com.garmin.account.database.PairingOwner
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.HttpChainTransformers
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.device.pairing.database.OrphanDeviceDao
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao
import com.garmin.explore.cache.database.LineStatsDao
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.deviceinteraction.ExploreActionListener
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.library.database.CollectionDatabase
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import cloudstorage.AccountDataCloudRepository
import app.library.entity.CollectionDao
import app.library.entity.SyncSession
import app.messages.database.MessagesDatabaseAccessor
import app.settings.AppSettings
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceDao
import devices.messages.MessengerIntegrationService
import geolocation.GeolocationPreferences
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import java.util.UUID
import app.device.UnitId
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import librarydata.LineDataStore
import location.WebDeviceLocationService
import map.preloadedmaps.ImportMapsWorker
import sync.InreachWebSyncWorker
import sync.LibraryWebSyncWorker
import ui.accountdetails.MapShareInfoModel
import ui.accountdetails.MapShareStore
import ui.devices.pairing.DeviceFamily
import ui.devices.pairing.PairingStrategyResolver
import ui.devices.pairing.SupportedDevice
import ui.feedback.FeedbackTriggersRepository
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository
import ui.messages.MessageLocationSettings
import ui.messages.SharedPrefsCleaner
import ui.util.SearchSettingsSharedPreferencesRepository
import util.AddToCollectionPrompt
import util.DataConsentRepository
import util.DevicePairingCache
import util.ExploreWeatherHelperImpl
import util.LegacyAuthRepository
import util.MapFeatureSettings
import util.MultiDevicePrefs
import util.OnboardingPrefs
import util.SeenHandheldPairingRepository
import util.SeenNewFeaturesRepository
import util.SimultaneousTrackingPrefs
import weather.WeatherDatabaseWrapper

/**
 * The signed-in account as the screens see it: its registered and supported devices, its MapShare
 * settings, and signing out, which stops every running sync and deletes what the account left on
 * the phone (databases, caches and preferences). ExploreAccountServiceFactory hands in the stores,
 * in the order of its constructor.
 */
class ExploreAccountService(
    private val deviceInteractionAdapter: ExploreDeviceManager,
    private val syncLockService: SyncLockService,
    private val accountSession: CollectionDao,
    private val collectionDatabase: CollectionDatabase,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val accessToken: AccountManager.ExploreAccessTokenRetriever,
    private val httpChainTransformers: HttpChainTransformers,
    private val accountNetworkClient: OAuthClientIdDataStore,
    private val libraryDatabase: LineDataStore,
    geolocationPreferences: GeolocationPreferences,
    private val libraryFiltersSettings: CollectionFilterRepository,
    private val accountDetailsPresenter: MapShareStore,
    accountDataCloudRepository: AccountDataCloudRepository,
    appSettings: AppSettings,
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val userDataPreferences: MapFeatureSettings,
    private val deviceCapabilitiesSource: OnboardingPrefs,
    private val messageRepository: SharedPrefsCleaner,
    private val accountDatabase: CustomerDatabaseDaos,
    private val libraryWebSyncWorkerScheduler: LibraryWebSyncWorker.Canceller,
    private val inreachWebSyncWorkerScheduler: InreachWebSyncWorker.Scheduler,
    activeLineDataSource: ActiveLineDataSource,
    private val cacheDetails: LineStatsDao,
    private val messagesDao: MessagesDatabaseAccessor,
    private val weatherDao: WeatherDatabaseWrapper,
    private val messageActivation: MessageLocationSettings,
    private val deviceSyncService: DeviceSyncService,
    private val xmlHistory: DeviceXmlHistoryDao,
    private val softwareUpdateNotes: SoftwareUpdateNotesDao,
    private val registeredNotSyncedDevicesDao: OrphanDeviceDao,
    private val devicePairingMetaDataDao: ConnectCapabilitiesDao,
    private val multiDevicePrefs: MultiDevicePrefs,
    private val simultaneousTrackingPrefs: SimultaneousTrackingPrefs,
    private val mapDataSource: MapDirectorySettings,
    private val importMapsWorkerScheduler: ImportMapsWorker.CopyWorkScheduler,
    private val pairingSource: DevicePairingCache,
    private val optionalSyncSession: SyncSession,
    private val dataConsentRepository: DataConsentRepository,
    private val searchDataSharedPreferencesRepository: SearchSettingsSharedPreferencesRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    legacyAuthRepository: LegacyAuthRepository,
    private val seenNewFeaturesRepository: SeenNewFeaturesRepository,
    handheldPairingSeenRepository: SeenHandheldPairingRepository,
    private val addToCollectionPrompt: AddToCollectionPrompt,
    context: Context,
    exploreActionListener: ExploreActionListener,
    private val mapSnapshotCollectionDataSource: MapSnapshotCollectionDao,
    weatherHelper: ExploreWeatherHelperImpl,
    private val messengerIntegrationService: MessengerIntegrationService,
    private val webDeviceLocationService: WebDeviceLocationService,
    private val trackedDeviceRepository: DeviceAssetTrackingManager,
    private val trackedDeviceDao: TrackedDeviceDao,
) {

    /** Stops the device sync session and cancels the library and inReach web syncs. */
    fun getStopRunningSyncsCompletable(): Completable = rxCompletable {
        // Each step runs in order inside the coroutine; if one throws, the steps after it are
        // skipped and the Completable fails.
        deviceSyncService.stopSessionForCurrentDevice()
        optionalSyncSession.cancel()
        libraryWebSyncWorkerScheduler.cancel()
        inreachWebSyncWorkerScheduler.cancelWork()
    }

    /**
     * Deletes everything the account left on the phone. It holds the logout lock of the sync lock
     * service meanwhile, so no sync starts while the stores are emptied.
     */
    fun deleteAll(): Completable = rxCompletable {
        // Suspends until the logout lock is held; everything after it sits inside try, so the
        // finally block always gives the lock back.
        syncLockService.acquireLogoutLockSuspended()
        try {
            // Waits for the syncs to stop before anything is deleted.
            getStopRunningSyncsCompletable().await()
            webDeviceLocationService.stopPolling()
            deviceInteractionAdapter.reset()
            messengerIntegrationService.clearUnitIds()

            // Reads the registered devices before they are deleted below, because their tracking
            // assets are removed by that list; moving this after registeredDeviceDao.deleteAll
            // would hand it an empty list.
            trackedDeviceRepository.deleteTrackingAssetsForDevices(registeredDeviceDao.getAllRegisteredDevicesSingle().await())
            trackedDeviceDao.deleteAll()
            registeredDeviceDao.deleteAll()
            registeredNotSyncedDevicesDao.deleteAll()
            softwareUpdateNotes.deleteAll()
            xmlHistory.clear()
            devicePairingMetaDataDao.clearAll()

            // The stores are cleared one by one; a failure stops the sequence and leaves the later
            // stores as they were.
            collectionDatabase.clearAllTables()
            libraryDatabase.clearAll()
            cacheDetails.deleteAll()
            mapSnapshotCollectionDataSource.deleteAll()
            messagesDao.clearAllTables()
            weatherDao.clearAll()
            accountDatabase.clearAllTables()
            importMapsWorkerScheduler.enqueueDeleteAll(false)

            // The preference stores are cleared one at a time, and each is awaited before the next
            // one starts.
            libraryFiltersSettings.clearUnorganized().await()
            accountDetailsPresenter.clearAll().await()
            userDataPreferences.clearAllAsync().await()
            deviceCapabilitiesSource.clearAllCompletable().await()
            messageRepository.clear().await()
            messageActivation.clearAll().await()
            pairingSource.clearAllCompletable().await()
            dataConsentRepository.clearAllAsync().await()
            searchDataSharedPreferencesRepository.clearAll().await()
            seenNewFeaturesRepository.clearAsync().await()
            addToCollectionPrompt.clearPromptAsync().await()
            mapSettingsRepository.clearNavigationItemState()
            mapSettingsRepository.clearTimestampLastReceivedDeviceLocationCompletable().await()
            mapSettingsRepository.clearNavigationAttributesOrderedCompletable().await()
            mapDataSource.setOverrideDefaultMaps(false)
            multiDevicePrefs.setHasPairedMultipleDevices(false)
            simultaneousTrackingPrefs.setHasLoggedSimultaneousTracking(false)
            feedbackTriggersRepository.resetTriggers()
        } finally {
            // Runs on success, failure and cancellation alike, so a failed sign-out does not keep
            // holding the logout lock.
            syncLockService.releaseLogoutLock()
        }
    }

    /** Signs out: deletes the account's data, then forgets the cached access token. */
    fun logout(): Completable = deleteAll().andThen(accessToken.clearAccessTokenCache())

    /** The registered devices of the signed-in account; empty while nobody is signed in. */
    fun getStoredRegisteredDevices(): Observable<Optional<List<RegisteredDevice>>> =
        accessToken.getAccountUuid().switchMap { accountUuid ->
            if (accountUuid.isPresent) {
                // switchMap drops the previous account's device stream whenever the account UUID
                // changes, so after a change only the current account's list is emitted.
                registeredDeviceDao.getAllByCustomerIdMaybe(accountUuid.get()).map { Optional.of(it) }
            } else {
                // When nobody is signed in, this emits one empty Optional rather than an empty
                // list, so callers can tell a signed-out state from an account with no devices.
                Observable.just(Optional.empty())
            }
        }

    /** The collection active on the unit, empty while it has none; again on every change. */
    fun getActiveCollectionForDevice(unitId: UnitId): Observable<Optional<UUID>> =
        accountSession.activeCollectionForUnitIdFlowable(unitId)
            .map { active -> active.flatMap { Optional.ofNullable(it.collectionUuid) } }
            .toObservable()

    /** The guest devices: the tracked devices that the signed-in account has not registered (tracked, not owned). */
    val allGuestDevicesObservable: Observable<List<TrackedDevice>>
        get() = Observable.combineLatest(
            trackedDeviceDao.findAllFlow().asObservable(),
            getStoredRegisteredDevices(),
        ) { tracked: List<TrackedDevice>, registered: Optional<List<RegisteredDevice>> ->
            val owned = registered.orElse(emptyList()).map { it.unitId }.toSet()
            // For example, tracked A and B with registered B gives [A]; when signed out, the owned
            // set is empty and every tracked device counts as a guest. The stream emits again when
            // either source changes, once both have emitted.
            tracked.filter { it.unitId !in owned }
        }

    // Null when no account id is stored; otherwise it returns that customer's registered devices.
    suspend fun getStoredRegisteredDevicesSuspendable(): List<RegisteredDevice>? =
        accessToken.getAccountId()?.let { registeredDeviceDao.getByCustomerIdSuspend(it) }

    /**
     * Refreshes the stored account's registered devices from its sync server with the login's own
     * step: the listed devices are tracked and replace the stored ones, and the tracking of stored
     * devices the server no longer lists is removed. [refreshRequired] has the server refresh its
     * cached list first. Without a current account or its sync server, or when the request fails,
     * nothing changes and it throws.
     */
    suspend fun checkRegisteredDevices(refreshRequired: Boolean) {
        // The token is turned into sync info, and the call is then made against the sync URL with
        // the customer id that the transformer supplies.
        val result = accessToken.getAccessTokenUiModelSingle()
            .compose(httpChainTransformers.accessTokenToSyncInfoSingleTransformer)
            .compose(httpChainTransformers.useSyncUrlForCallSingleTransformer { service, customerId ->
                rxSingle {
                    // coroutineScope ties the async request to this rxSingle, so disposing the
                    // Single cancels the request, and a failure inside it reaches the await.
                    coroutineScope {
                        getExploreRegisteredDevicesAsync(
                            this, service, accountNetworkClient.clientId, refreshRequired, customerId,
                            registeredDeviceDao, trackedDeviceDao, trackedDeviceRepository,
                        ).await()
                    }
                }
            }).await()
        // The result is not used any further; a missing success body becomes an IOException, so
        // the caller sees the failure.
        result.response?.successBody ?: throw java.io.IOException("No registered devices in the response")
    }

    /** The supported device whose software part numbers share one with the given set. */
    suspend fun getSupportedDeviceBySoftwarePartNumbers(softwarePartNumbers: Set<String>): SupportedDevice? =
        registeredDeviceDao.deleteDeviceSuspend(softwarePartNumbers)?.toSupportedDevice()

    /** The devices the app supports, stored at sign-in, by device family in stored order. */
    suspend fun getExploreSupportedDevicesSuspendable(): List<DeviceFamily> =
        registeredDeviceDao.getAllExploreDevicesSuspend()
            .groupBy { it.deviceFamily }
            .map { (family, devices) -> DeviceFamily(family, devices.map { it.toSupportedDevice() }) }

    // rxSingle is cold, so every subscription runs the suspend query again.
    fun getExploreSupportedDevices(): io.reactivex.Single<List<DeviceFamily>> =
        kotlinx.coroutines.rx2.rxSingle { getExploreSupportedDevicesSuspendable() }

    /** The account's MapShare settings, read from the account's sync server. */
    fun getMapShareInfo(): Observable<MapShareInfoModel> =
        accessToken.getAccessTokenUiModel().take(1)
            .compose(httpChainTransformers.accessTokenToSyncInfo)
            .compose(httpChainTransformers.useSyncUrlForCall { service, _ ->
                rxObservable {
                    // Because take(1) is applied to the token, each subscription makes one call
                    // and sends its one response, after which the inner observable completes.
                    send(service.getMapShareInfo(accountNetworkClient.clientId).await())
                }
            })
            .map { response ->
                val body = response.response?.successBody as? com.garmin.explore.account.network.WebMapShareInfoImpl
                    ?: throw java.io.IOException("No MapShare info in the response")
                // Reached only with a WebMapShareInfoImpl body; a null body or any other body type
                // has already been turned into an IOException above, which ends the stream with an
                // error.
                MapShareInfoModel(body.isConsented, body.mapShareUrl)
            }

    // Maps a stored device row to SupportedDevice and splits each comma list exactly as stored,
    // without trimming spaces.
    private fun ExploreDeviceEntity.toSupportedDevice(): SupportedDevice {
        // Owner names that match no PairingOwner are dropped, so Connect followed by an unknown
        // name gives [Connect]. An empty string gives an empty list, because split yields one
        // blank entry. Only a null column falls back to [Connect].
        val owners = commaDelimitedPairingOwners?.split(",")
            ?.mapNotNull { name -> PairingOwner.values().firstOrNull { it.name == name } }
            ?: listOf(PairingOwner.Connect)
        // The pairing strategy is resolved from the parsed owner list, so dropped names have no
        // effect on it; null part number columns become empty lists.
        return SupportedDevice(
            productDisplayName = productDisplayName,
            imageUrl = imageUrl.orEmpty(),
            devicePartNumbers = commaDelimitedPartNumbers?.split(",").orEmpty(),
            deviceFamilyPartNumbers = commaDelimitedSoftwarePartNumbers?.split(",").orEmpty(),
            pairingOwner = owners,
            bluetoothLowEnergyDevice = bluetoothLowEnergyDevice,
            bluetoothClassicDevice = bluetoothClassicDevice,
            pairingStrategy = PairingStrategyResolver.resolve(pairingFlow, owners, bluetoothClassicDevice),
            pairingInstructions = PairingInstructions.fromId(pairingInstructions),
        )
    }
}
