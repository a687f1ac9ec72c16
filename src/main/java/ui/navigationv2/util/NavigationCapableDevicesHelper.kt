/*
 * Groups navigation, inReach tracking, messaging, device sync and device listing behind one helper
 * for the navigation screens. The main path is syncNavigationItemWithRetry. It stops running
 * syncs, adds the library item to the primary collection and starts a device sync. It then waits
 * for both the item's sync result and the release of the device sync lock, stops the session and
 * asks the device to start navigation, trying again only while the device answers NeedItem. Other
 * members turn manager flows and Rx streams into sets of unit ids or device lists, such as the
 * compatible devices, which are filtered on navigation sync support and joined with connection and
 * registration data. The waiting helpers skip the sync store's initial emission, so only states
 * that arrive later decide the result.
 */
package ui.navigationv2.util

import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus
import com.garmin.explore.deviceinteraction.supportsWelnoNix
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockState
import com.garmin.explore.sync.library.SyncLockType
import com.garmin.explore.sync.library.device.CollectionSyncSessionNavigationData
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.garmin.explore.sync.library.device.SyncStateStore
import app.device.UnitId
import app.navigation.NavigationDevice
import devices.isActive
import geomath.GeoPointConverter
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.model.LatLng
import app.model.ValueWrapper
import ui.devices.ExploreAccountService
import ui.navigationv2.model.NavigationItem
import util.pairWithPrevious
import util.skipInitial
import java.util.Optional
import java.util.UUID

class NavigationCapableDevicesHelper(
    private val exploreDeviceManager: ExploreDeviceManager,
    private val capabilitiesManager: GfdiSupportedCapabilityManager,
    private val deviceDao: GcmCacheDevicesDao,
    private val registeredDevicesDao: RegisteredDeviceDao,
    private val accessTokenDao: AccessTokenDao,
    private val syncStatusRelay: SyncStateStore,
    internal val navigationManager: NavigationDelegate,
    private val exploreAccountService: ExploreAccountService,
    private val deviceSyncService: DeviceSyncService,
    private val inReachTrackingManager: InReachTrackingDelegate,
    private val messagingManager: EmergencyMessagingDelegate,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val deviceSyncStatusRelay: SyncStateStore,
    private val syncLockService: SyncLockService,
    private val collectionDao: CollectionLineStore,
) {

    fun getInReachTrackingFlow() = inReachTrackingManager.trackingStateFlow.asFlow()

    /**
     * Reads the moving interval from what startTracking returns for the unit; NoneValue means no
     * interval is set, which is reported as invalid.
     */
    suspend fun hasInvalidTrackingInterval(unitUUID: UnitId): Boolean =
        inReachTrackingManager.startTracking(unitUUID).movingInterval == ValueWrapper.NoneValue

    suspend fun sendStartInReachTracking(unitUUID: UnitId, changeToDefaultInterval: Boolean) {
        // The default moving interval (600 s, the view model's default interval text) is sent
        // before tracking is enabled.
        if (changeToDefaultInterval) {
            inReachTrackingManager.onTrackingUpdate(unitUUID, ValueWrapper.UIntValue(600u))
        }

        // Enabling always comes after the optional interval update in the same call.
        inReachTrackingManager.onTrackingEnabled(unitUUID)
    }

    suspend fun sendStartNavigationRequest(
        unitId: UnitId,
        itemToStart: NavigationItem,
        requireItemSynced: Boolean
    ): NavigationResponseStatus {
        // Only a NeedsItemStatus session counts; a unit with no navigation entry gives null, which
        // compares unequal, so the value is false.
        val isNeedsItemStatus = navigationManager.getUnitNavigation(unitId)?.sessionStatus == NavigationSessionStatus.NeedsItemStatus

        // When the caller requires the item already synced, a unit not waiting for an item fails
        // at once and no start request is sent; syncNavigationItemWithRetry always passes true
        // here.
        if (requireItemSynced) {
            if (!isNeedsItemStatus) {
                return NavigationResponseStatus.Failed
            }
        }

        val startNavResponse = when (itemToStart) {
            is NavigationItem.FixedPosition -> {
                // A fixed position is started as Position navigation with coordinates converted
                // from the parcelable position and no navigation uuid.
                navigationManager.start(
                    unitIds = listOf(unitId),
                    type = NavigationType.Position,
                    position = LatLng(
                        latitude = GeoPointConverter.convert(itemToStart.parcelablePosition).latitude,
                        longitude = GeoPointConverter.convert(itemToStart.parcelablePosition).longitude
                    )
                )
                // Suspends for the next responses emission, which is looked up by unit id below.
                navigationManager.responses.first()
            }

            is NavigationItem.LibraryItem -> {
                // A library item passes its own type and uuid and no position.
                navigationManager.start(
                    unitIds = listOf(unitId),
                    type = itemToStart.type,
                    navigationUuid = itemToStart.itemUuid,
                    position = null
                )
                navigationManager.responses.first()
            }

            else -> null
        }

        // Failed covers an unhandled item type and a response with no entry for this unit; the
        // manager's responses hold each unit's answer once start returns.
        return startNavResponse?.get(unitId) ?: NavigationResponseStatus.Failed
    }

    /**
     * A null activation status returns false before tracking is queried; a null capability answer
     * counts as unsupported, so all three conditions must hold.
     */
    suspend fun shouldShowInReachTrackingPageForDevice(unitUUID: UnitId): Boolean {
        val activationStatus =
            messagingManager.getSessionStatus(unitUUID).activationStatus
                ?: return false

        val isActivated = activationStatus.isActive()
        val isTrackingOff =
            inReachTrackingManager
                .startTracking(unitUUID)
                .trackingState == TrackingState.Off
        val supportsWelnoNix =
            gfdiSupportedCapabilityManager.supportsWelnoNix(unitUUID) ?: false

        return isActivated && isTrackingOff && supportsWelnoNix
    }

    /**
     * When requested, the unit's sync session is stopped first; supported units then refresh with
     * fetchItems, others go through syncItems.
     */
    suspend fun stopNavigation(unitId: UnitId, shouldSyncNavLine: Boolean) {
        when {
            shouldSyncNavLine -> deviceSyncService.stopSyncSessionForUnit(unitId)
        }

        when {
            navigationManager.isUnitSupported(unitId) ->
                navigationManager.fetchItems(units = listOf(unitId))

            else -> navigationManager.syncItems(units = listOf(unitId))
        }
    }

    /**
     * Attempts to sync uploading [navItem] to [deviceUnitId]
     * @return whether the sync has succeeded.
     */
    suspend fun syncNavigationItemWithRetry(deviceUnitId: UnitId, navItem: NavigationItem.LibraryItem): Boolean {
        // At most three passes, the first one included.
        val maxRetries = REQUEST_RETRIES
        var hasRetry = true

        var attempts = 0

        // Trace: pass 0 sync fails, so hasRetry stays true and attempts becomes 1; pass 1 syncs
        // but start answers NeedItem, so attempts becomes 2; pass 2 syncs and start answers
        // another status, so the loop ends and true is returned.
        while (hasRetry && attempts < maxRetries) {
            "New Navigation Flow: Try syncing item to $deviceUnitId. RetryCount: $attempts "

            // Waits for the completable that stops running syncs before the item is added and a
            // new session starts.
            exploreAccountService.getStopRunningSyncsCompletable().await()

            collectionDao.addItemToPrimaryCollection(navItem.itemUuid, deviceUnitId)

            deviceSyncService.startSync(
                deviceUnitId,
                CollectionSyncSessionNavigationData(
                    navigationItemUUID = navItem.itemUuid,
                    navigationDeviceUnitId = deviceUnitId
                )
            )

            // Suspends until the item's result has arrived and the device lock has been released.
            val successfullySyncedItem = awaitForSyncItemFinish(
                deviceUnitId = deviceUnitId,
                navItem = navItem
            )

            // The session is stopped whether or not the item synced, so each pass starts its own.
            deviceSyncService.stopSyncSessionForUnit(deviceUnitId)

            if (successfullySyncedItem) {
                val startNavigationStatus = sendStartNavigationRequest(
                    unitId = deviceUnitId,
                    itemToStart = navItem,
                    requireItemSynced = true
                )

                // Only NeedItem keeps the loop going; any other status ends it and the method
                // returns true.
                hasRetry = startNavigationStatus == NavigationResponseStatus.NeedItem
            } else {
                // A failed or false item result always asks for another pass while passes remain.
                hasRetry = true
            }

            attempts++
        }

        // False only when the last pass still wanted a retry, meaning all three passes were used
        // up.
        return !hasRetry
    }

    /**
     * Awaits to see that [navItem] has been synced to [deviceUnitId]
     * @return whether the upload has succeeded
     */
    internal suspend fun awaitForSyncItemFinish(deviceUnitId: UnitId, navItem: NavigationItem.LibraryItem): Boolean {
        // coroutineScope returns only after the async child completes, and a failure in either
        // wait cancels the other.
        return coroutineScope {
            // The result wait runs alongside the lock wait; Position items are checked against
            // waypoint results, every other type against line results.
            val itemSynced = async {
                if (navItem.type == NavigationType.Position) {
                    awaitForWaypointSyncResponse(deviceUnitId, navItem.itemUuid)
                } else {
                    awaitForLineSyncResponse(deviceUnitId, navItem.itemUuid)
                }
            }
            awaitForSyncDeviceToFinish(deviceUnitId)
            // The item's result is returned only after the lock wait has also finished.
            itemSynced.await()
        }
    }

    /**
     * Debounced by 500 ms; pairs without a current value are dropped, and distinctUntilChanged
     * runs before activeUnits is subtracted, so a change to activeUnits alone emits nothing.
     * Example: keys {A, B} with activeUnits {A} emit {B}.
     */
    fun additionalNavigationDevicesFlow() =
        navigationManager
            .navigationDevicesFlow()
            .debounce(500L)
            .pairWithPrevious()
            .mapNotNull { (_, current) -> current }
            .map { navigationDevices -> navigationDevices.keys }
            .distinctUntilChanged()
            .map { unitIds -> unitIds - navigationManager.activeUnits }

    /**
     * Waits for the first later state holding a result for this unit and line id; the method is
     * true only if that result is true.
     */
    internal suspend fun awaitForLineSyncResponse(deviceUnitId: UnitId, navigationLineId: UUID): Boolean {
        return deviceSyncStatusRelay
            .stateAsFlow()
            .skipInitial()
            .mapNotNull { state -> state.lineSyncResults[deviceUnitId]?.get(navigationLineId) }
            .first() == true
    }

    /**
     * Returns at the first lock state that is not a DEVICE lock for this unit, which is the first
     * emitted state if that one already differs.
     */
    internal suspend fun awaitForSyncDeviceToFinish(deviceUnitId: UnitId) {
        syncLockService
            .stateStream
            .asFlow()
            .first { lockState -> lockState != SyncLockState(SyncLockType.DEVICE, deviceUnitId) }
    }

    /**
     * Same wait as the line version, but it reads waypoint results keyed by the item uuid.
     */
    internal suspend fun awaitForWaypointSyncResponse(deviceUnitId: UnitId, navigationLineId: UUID): Boolean {
        return deviceSyncStatusRelay
            .stateAsFlow()
            .skipInitial()
            .mapNotNull { state -> state.waypointSyncResults[deviceUnitId]?.get(navigationLineId) }
            .first() == true
    }

    suspend fun clearNavigation(unitUUID: UnitId) {
        navigationManager.clearNavigation(unitUUID)
    }

    /**
     * A new Observable chain is built on every read of this property.
     */
    val compatibleDevicesListStream: Observable<List<NavigationDevice>> get() {
        // The first access token's customer id is wrapped in Optional because RxJava 2 streams
        // can't carry null; no token or no customer id yields an empty registered list, and
        // switchMap drops the old customer's query when the id changes.
        val exploreRegisteredDevicesObservable = accessTokenDao.getAccessTokenMaybe()
            .map { Optional.ofNullable(it.firstOrNull()?.customerId) }
            .distinctUntilChanged()
            .switchMap {
                it.orElse(null)?.let { customerId ->
                    registeredDevicesDao.getAllByCustomerIdMaybe(customerId)
                } ?: Observable.just(listOf())
            }

        // Emits only after all four sources have emitted once, then on any change: the registered
        // devices that support navigation sync, with their connection state.
        return Observable.combineLatest(
            capabilitiesManager.pairedDevicesCapabilitiesStream(),
            exploreDeviceManager.observeConnectedDevices(),
            deviceDao.getPairedDevicesStream(),
            exploreRegisteredDevicesObservable,
        ) { capabilities, connectedUnitIds, pairedDevices, registeredDevices ->
            CompatibleDevicesBuilder(capabilities, connectedUnitIds, pairedDevices.orEmpty(), registeredDevices)
        }
    }

    suspend fun getCompatibleDevicesList(): List<ConnectedDeviceInfo> {
        // Runs on the default dispatcher; a device is kept only when its unit id appears in a
        // capability record listing NAVIGATION_SYNC_SUPPORT.
        return withContext(Dispatchers.Default) {
            val compatibleUnitIds = capabilitiesManager
                .pairedDevicesCapabilitiesSuspendable()
                .filter { capability ->
                    capability.supportedCapabilities.contains(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)
                }
                .map { capability -> capability.unitId }

            // compatibleUnitIds is a List, so each membership check scans it.
            exploreDeviceManager.getAllDevices().filter {
                it.unitId in compatibleUnitIds
            }
        }
    }

    /**
     * Keeps only CONNECTED devices; any other status is filtered out.
     */
    suspend fun getConnectedCompatibleDevicesList(): List<ConnectedDeviceInfo> {
        return getCompatibleDevicesList()
            .filter {
                it.connectionStatus.let { connectionStatus ->
                    connectionStatus == ConnectionStatus.CONNECTED
                }
            }
    }


    /**
     * Null when the dao has no device for the unit.
     */
    suspend fun getInReachDeviceName(unitId: UnitId): String? = deviceDao.getDevicesForUnit(unitId)?.name


    fun getNavigatingDevices(): Set<UnitId> = navigationManager.activeUnits

    suspend fun makeLeadDevice(unitId: UnitId) = navigationManager.makeLeadDevice(unitId)

    fun observeConnectedDevices(): Observable<Set<UnitId>> = exploreDeviceManager.observeConnectedDevices()

    /** Tracking counts as active unless the unit's tracking is off. */
    suspend fun isInReachTrackingActive(unitId: UnitId): Boolean =
        inReachTrackingManager.startTracking(unitId).trackingState != TrackingState.Off


    /**
     * Emits the units that left the status map between two consecutive distinct key sets. Example:
     * {A, B} then {B} emits {A}, and a unit being added emits an empty set.
     */
    fun getStoppedNavigatingDevices() =
        navigationManager
            .observeStatus
            .map { statuses -> statuses.keys }
            .distinctUntilChanged()
            .pairWithPrevious()
            .map { (previous, current) -> previous - current }

    /**
     * The unit of each sync state that reads a navigation line from a device.
     */
    fun getSyncingNavigationLineFlow() =
        SyncingNavigationLineFlow(syncStatusRelay.stateAsFlow())
            .mapNotNull { (unitId, isNavigationLine) -> unitId.takeIf { isNavigationLine } }


    companion object {
        /**
         * Caps syncNavigationItemWithRetry at three passes.
         */
        private const val REQUEST_RETRIES = 3
    }
}
