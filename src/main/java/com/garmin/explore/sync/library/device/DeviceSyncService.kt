/*
 * DeviceSyncService runs collection sync sessions with connected devices. It finds a device by
 * address or unit ID, takes a per-device lock, creates a session through the hub, and starts that
 * session either from the app or from a device request. It keeps a single session reference. The
 * listener callbacks clear that reference, release the lock and publish Finished to the state
 * store. When a start is not historical, it may also launch an inReach sync job in its own scope,
 * which runs on the Rx IO scheduler under a supervisor job. The entry points that find a running
 * historical session stop it first, start a new session, then hand the device to the scheduler.
 */
package com.garmin.explore.sync.library.device

import analytics.EventTrackingDeviceNameHelper
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.supportsInReach
import com.garmin.explore.deviceinteraction.library.SyncRequestHandler
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.analytics.SyncAnalytics.Event
import com.garmin.explore.sync.inreach.InReachSyncHandler
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.logging.SyncLogger
import app.library.entity.ExploreSyncDao
import app.device.UnitId
import io.reactivex.schedulers.Schedulers
import scheduling.DeviceSyncScheduler
import featureflags.LibraryEventSink
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Acts both as the listener each session reports progress and results to and as the coroutine
 * scope for the launched sync work.
 */
class DeviceSyncService(
    private val syncLockService: SyncLockService,
    private val syncStatusRelay: SyncStateStore,
    private val syncLogger: SyncLogger,
    private val deviceSyncSessionFactory: CollectionSyncHub,
    private val iExploreDeviceManager: ExploreDeviceManager,
    private val deviceSyncFeedback: DeviceSyncListener,
    private val exploreSyncManager: SyncRequestHandler,
    private val eventAnalytics: AnalyticsEventTracker,
    private val syncAnalyticsDeviceNameProvider: EventTrackingDeviceNameHelper,
    private val mbTesterData: LibraryEventSink,
    private val inReachDeviceSync: InReachSyncHandler,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val collectionDao: CollectionLineStore,
    private val deviceDao: ExploreSyncDao,
    private val messengerIntegrationInfoProvider: MessageEligibilityChecker,
    private val exploreDeviceSyncScheduler: DeviceSyncScheduler
) : SyncStatusListener, CoroutineScope {

    /**
     * The current session, or null when none is running. It is set only after the device lock is
     * taken, and cleared on start failure or in endSyncSession.
     */
    private var session: DeviceSyncSession? = null
    /**
     * The most recently launched inReach job. cancelInReachSync cancels it and sets it back to
     * null.
     */
    var inReachSyncJob: Job? = null

    /**
     * A supervisor job, so a failing child such as an inReach job does not cancel the scope or the
     * other coroutines launched from it.
     */
    private val serviceJob = SupervisorJob()

    init {
        syncLogger.warn("Initialize sync service")
    }

    /**
     * Starts a collection sync session with the specified device. If a session is already in
     * progress then nothing will happen.
     */
    suspend fun startSyncSession(
        deviceAddress: String,
        startSyncRequest: ExploreLibrarySyncService.StartSyncRequest? = null,
        isNewSession: Boolean,
        collectionSyncNavigationData: CollectionSyncSessionNavigationData? = null,
        isHistoricalSync: Boolean = false
    ): ExploreLibrarySyncService.StartSyncResponse? {
        // Find our device by address.
        val device = iExploreDeviceManager.loadDeviceByAddress(deviceAddress)
        syncLogger.warn("Device: {}", device)
        // A missing or disconnected device ends the call with an analytics event and a null
        // response, without touching the lock or the session.
        if (device == null || device.connectionStatus == ConnectionStatus.DISCONNECTED) {
            syncLogger.debug(
                "Failed to start sync because device {} is disconnected.",
                deviceAddress
            )
            eventAnalytics.track(Event.DeviceSyncCancelledDeviceDisconnect)
            return null
        }
        val unitId = device.unitId
        // The inReach sync starts before the lock attempt, so it still runs when the lock is
        // already held and no new session is created.
        if (!isHistoricalSync) {
            startInReachDeviceSync(unitId)
        }
        var startSyncResponse: ExploreLibrarySyncService.StartSyncResponse? = null
        // A false result means the unit is already locked. No session is created and the response
        // stays null; a request for the device of the current session is only logged.
        val success = syncLockService.lockForDevice(unitId)
        if (!success) {
            if (startSyncRequest != null) {
                val currentSession = session
                if (currentSession != null && currentSession.device.address == deviceAddress) {
                    syncLogger.debug(
                        "Received a start sync request for {} when a sync session for that device was already in progress.",
                        deviceAddress
                    )
                }
            }
        } else {
            try {
                // The session is stored before it starts, so callbacks fired during the start
                // already see it.
                val currentSession = deviceSyncSessionFactory.newDeviceSyncSession(
                    this,
                    device,
                    mbTesterData.isBetaTester,
                    exploreSyncManager,
                    syncAnalyticsDeviceNameProvider,
                    isNewSession,
                    collectionSyncNavigationData,
                    isHistoricalSync
                ).also { session = it }
                if (startSyncRequest != null) {
                    val sessionStartSuccess =
                        currentSession.startSyncFromDevice(startSyncRequest, unitId)
                    // If the session's result is not a StartSyncResponse, the safe cast leaves the
                    // response null.
                    startSyncResponse =
                        sessionStartSuccess as? ExploreLibrarySyncService.StartSyncResponse
                } else {
                    currentSession.startSyncFromApp()
                }
            } catch (e: Throwable) {
                // On any error the session is dropped and the lock released, so a later start can
                // take the lock again.
                syncLogger.exception(e, "startSyncSession")
                session = null
                syncLockService.releaseDeviceLock(unitId)
            }
        }
        return startSyncResponse
    }

    /**
     * Stops the current sync session and cancels any inReach sync for the session's device.
     */
    suspend fun stopSessionForCurrentDevice() {
        // Returns early when no session exists. The unit ID is read before cancelling, so the
        // inReach cancel uses that unit even if the field changes meanwhile.
        val currentDeviceUnitId = session?.device?.unitId ?: return
        session?.cancelCurrentSync()
        cancelInReachSync(currentDeviceUnitId)
    }

    suspend fun cancelInReachSync(unitId: UnitId) {
        // The old job is cancelled and cleared before the handler is called for the unit.
        inReachSyncJob?.cancel()
        inReachSyncJob = null
        inReachDeviceSync.handleSyncRequest(unitId)
    }

    /**
     * Forwards sync progress to the status relay. With reduced sync chatter only items of an
     * active request are reported, without name and count.
     */
    override fun onSyncStatusChanged(
        direction: DeviceTransfer,
        category: SyncCategory,
        lineId: UUID?,
        itemType: SyncItemType?,
        itemName: String?,
        itemsCompleted: Int?,
        hasActiveRequest: Boolean,
        waypointsUUID: List<UUID>,
        syncReadStatus: SyncReadStatus,
    ) {
        // With reduced sync chatter only items of an active request, other than the active line,
        // are reported. Name and count are dropped.
        if (!mbTesterData.isReduceSyncChatter) {
            // Full report: name, count and the pending-collections flag, which is false when no
            // session exists.
            syncStatusRelay.updateState(
                direction,
                category,
                lineId,
                itemType,
                itemName,
                itemsCompleted,
                session?.hasPendingCollections() ?: false,
                waypointsUUID = waypointsUUID,
                syncReadStatus = syncReadStatus
            )
        } else if (hasActiveRequest && itemType != SyncItemType.ActiveLine) {
            // Example: with reduced chatter, an active request and a Waypoint item, the state is
            // sent with null name and count. An ActiveLine item, or no active request, sends
            // nothing.
            syncStatusRelay.updateState(
                direction,
                category,
                lineId,
                itemType,
                null,
                null,
                session?.hasPendingCollections() ?: false,
                waypointsUUID = waypointsUUID,
                syncReadStatus = syncReadStatus
            )
        }
    }

    /*
    * Called when the sync session fails; cleans up the session.
    */
    override fun onSyncFailed(deviceUnitId: UnitId) {
        endSyncSession(deviceUnitId, historicalSyncFinished = false)
        // Finished is published even when endSyncSession found no session and only logged.
        syncStatusRelay.updateState(DeviceTransfer.Finished)
    }

    override fun onSyncSucceeded(deviceUnitId: UnitId) {
        // Feedback is notified before the session is dropped.
        deviceSyncFeedback.onSyncRequested()
        // Like onSyncFailed, this drops the session, releases the lock and reports Finished.
        endSyncSession(deviceUnitId, historicalSyncFinished = true)
        syncStatusRelay.updateState(DeviceTransfer.Finished)
    }

    /**
     * Each read builds a dispatcher from the Rx IO scheduler and adds the shared serviceJob.
     * Cancelling that job would cancel every coroutine launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = Schedulers.io().asCoroutineDispatcher() + serviceJob

    /**
     * True only when no historical sync has succeeded, more than two days have passed, and the
     * device lacks the tracking capability. Example: no success, last sync five days ago, no
     * TRACKING_EVENT gives true; an earlier success gives false whatever the days.
     */
    private suspend fun areHistoricalSyncConditionsMet(unitId: UnitId): Boolean =
        !(
            wasHistoricalSyncSuccessfulForDevice(unitId) ||
                !didTheRequiredNumberOfDaysPassedSinceTheLastHistoricalSync(unitId)
            ) &&
            !isDogTrackingDevice(unitId)

    /**
     * A unit with no stored record counts as never successful.
     */
    private suspend fun wasHistoricalSyncSuccessfulForDevice(unitId: UnitId) =
        deviceDao.fetchItem(unitId)?.historicalSyncSuccessful ?: false

    private suspend fun didTheRequiredNumberOfDaysPassedSinceTheLastHistoricalSync(unitId: UnitId): Boolean {
        val daysSinceLastHistoricalSync = getNumberOfDaysSinceLastHistoricalSync(unitId)
        // toDays truncates, so 2 days 23 hours gives 2, and the check fails until at least three
        // whole days have passed.
        return daysSinceLastHistoricalSync > 2
    }

    private suspend fun getNumberOfDaysSinceLastHistoricalSync(unitId: UnitId): Long {
        val lastSuccessfulSyncTimestamp: Date =
            deviceDao.fetchItem(unitId)?.lastHistoricalSyncTimestamp
                ?: Date(0) // we will now assume epoch time if user did not sync before
        // With the epoch fallback, a unit never synced yields a very large day count and always
        // passes the day check.
        return TimeUnit.MILLISECONDS.toDays(Date().time - lastSuccessfulSyncTimestamp.time)
    }

    /**
     * True only for a running historical session; a regular session counts as not active.
     */
    private fun hasActiveSession(): Boolean = session?.isHistoricalSync() ?: false

    /**
     * Reads the capability list returned by deviceDao.unregister for the unit and looks for
     * TRACKING_EVENT.
     */
    private suspend fun isDogTrackingDevice(unitId: UnitId) =
        deviceDao.unregister(unitId)
            .contains(ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT)

    /**
     * Resets state variables after a sync session ends.
     */
    private fun endSyncSession(unitId: UnitId, historicalSyncFinished: Boolean) {
        // A repeated end call only logs here, so the lock is released once per session.
        if (session == null) {
            syncLogger.debug("onSyncEnd called while no device sync session in progress")
            return
        }
        session = null
        syncLockService.releaseDeviceLock(unitId)
    }

    suspend fun stopSyncSessionForUnit(
        unitId: UnitId,
        isCancelCurrentRequest: Boolean = false
    ) {
        // The session is cancelled only when its unit matches. The inReach cancel runs for the
        // session's unit either way, and nothing happens when no session exists.
        session?.device?.unitId?.let { sessionUnitId ->
            if (sessionUnitId == unitId) {
                session?.cancelCurrentSync(isCancelCurrentRequest)
            }
            cancelInReachSync(sessionUnitId)
        }
    }

    fun startInReachDeviceSync(unitId: UnitId) {
        // The inReach job is launched only when isEligible returns false. supportsInReach is
        // compared with true, so a null answer counts as unsupported.
        if (!messengerIntegrationInfoProvider.isEligible(unitId)) {
            // This replaces the stored job reference without cancelling the earlier job.
            inReachSyncJob = launch {
                if (gfdiSupportedCapabilityManager.supportsInReach(unitId) == true) {
                    inReachDeviceSync.handleDeviceSync(unitId)
                }
            }
        }
    }

    fun startSync(
        unitId: UnitId,
        collectionSyncSessionNavigationData: CollectionSyncSessionNavigationData?
    ): Job = launch {
        val deviceList = iExploreDeviceManager.getAllDevices()
        // An unknown unit ID ends the coroutine with no effect.
        val device = deviceList.find { it.unitId == unitId } ?: return@launch
        val isSessionActive = hasActiveSession()
        if (isSessionActive) {
            stopSyncSessionForUnit(unitId, true)
        }
        val address = device.address
        // After a historical session is stopped, the restart is always a regular sync.
        val isHistoricalSync =
            areHistoricalSyncConditionsMet(unitId) && !isSessionActive
        startSyncSession(
            deviceAddress = address,
            isNewSession = false,
            collectionSyncNavigationData = collectionSyncSessionNavigationData,
            isHistoricalSync = isHistoricalSync
        )
        // The stopped session is retried through the scheduler.
        if (isSessionActive) {
            // The scheduling happens whether or not the new session actually started, since the
            // start result is ignored.
            exploreDeviceSyncScheduler.scheduleDeviceSync(unitId = unitId, deviceAddress = device.address)
        }
    }

    fun startSync(
        address: String,
        shouldRetrySyncOnFail: Boolean
    ): Job = launch {
        val device = iExploreDeviceManager.loadDeviceByAddress(address)
        // A device that is not found yields false. startSyncSession then records the disconnect
        // event and returns null.
        val isHistoricalSync =
            device?.let { areHistoricalSyncConditionsMet(device.unitId) } ?: false
        startSyncSession(
            deviceAddress = address,
            isNewSession = shouldRetrySyncOnFail,
            isHistoricalSync = isHistoricalSync
        )
    }

    /**
     * Runs in the service's scope and returns the session's answer to the device, or null when no
     * session started.
     */
    suspend fun startSyncFromDevice(
        deviceAddress: String,
        request: ExploreLibrarySyncService.StartSyncRequest,
        shouldRetrySyncOnFail: Boolean
    ): ExploreLibrarySyncService.StartSyncResponse? = withContext(this.coroutineContext) {
        val isSessionActive = hasActiveSession()
        val device = iExploreDeviceManager.loadDeviceByAddress(deviceAddress)
        // The stop only happens when the device could be loaded; a missing device skips it.
        if (isSessionActive && device != null) {
            stopSyncSessionForUnit(device.unitId, true)
        }
        // Device-initiated starts are never historical, so startSyncSession always tries the
        // inReach sync for them.
        val isHistoricalSync = false
        val response = startSyncSession(
            deviceAddress = deviceAddress,
            startSyncRequest = request,
            isNewSession = shouldRetrySyncOnFail,
            isHistoricalSync = isHistoricalSync
        )
        if (isSessionActive && device != null) {
            exploreDeviceSyncScheduler.scheduleDeviceSync(
                unitId = device.unitId,
                deviceAddress = device.address
            )
        }
        // The session's answer, or null when the device is disconnected, the lock is held or the
        // start failed.
        response
    }

    companion object
}
