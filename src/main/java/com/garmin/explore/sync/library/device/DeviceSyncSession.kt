/*
 * Runs one library sync session with a connected device. Each device request is answered by a work
 * object that runs inside a cancellable sync job, and the session keeps a session timeout and a
 * historical-sync timeout. Every entry point catches cancellation of syncJob and turns it into
 * onSyncFinished with a FAILED status, which then calls finished or failed. failed either
 * relaunches startSyncFromDevice with the stored currentRequest, or resets state, closes the job
 * and records the failure on the device entry. currentRequest, currentUnitId, retryScheduled, the
 * timers and syncJob are shared across these paths, so the order in which they are reset matters.
 */
package com.garmin.explore.sync.library.device

import analytics.ProductName
import analytics.EventTrackingDeviceNameHelper
import android.content.Context
import android.os.BatteryManager
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.assettracking.sync.AssetTrackingSyncAdapter
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.ReadStatus
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncType
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.deviceinteraction.library.ExploreSyncCallbacks
import com.garmin.explore.deviceinteraction.library.SyncRequestHandler
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.deviceinteraction.sync.SyncStoppedReason
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.DeviceSyncResult
import com.garmin.explore.sync.analytics.SyncAnalytics
import com.garmin.explore.sync.library.web.isDefaultUuid
import com.garmin.explore.sync.logging.SyncLogger
import com.garmin.sync.TransactionKey
import app.device.UnitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.library.di.SyncLibraryMapper
import app.library.entity.CollectionDao
import app.library.entity.ExploreSyncDao
import app.library.entity.ImportExportRepository
import app.library.entity.DeviceEntity
import app.library.entity.SyncSession
import app.library.entity.TransactionDao
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Serves as both the device callback target and its own coroutine scope. Each work object receives
 * this session as this@DeviceSyncSession, so the public properties and internal helpers are what
 * those objects can reach.
 */
class DeviceSyncSession(
    val listener: SyncStatusListener,
    val device: ConnectedDeviceInfo,
    applicationDao: SyncSession,
    collectionDao: CollectionLineStore,
    val deviceDao: ExploreSyncDao,
    private val collectionDb: ImportExportRepository,
    private val collectionTransDao: TransactionDao,
    private val collectionListDao: CollectionDao,
    val syncLibraryMapper: SyncLibraryMapper,
    val syncLogger: SyncLogger,
    val deviceSyncSessionFactory: CollectionSyncHub,
    val lineDeviceSyncSessionFactory: LineDeviceSyncSession.Factory,
    val activeLineDataSource: ActiveLineDataSource,
    private val isNewSession: Boolean,
    private val retryEnabled: Boolean,
    private val assetTrackingSyncAdapter: AssetTrackingSyncAdapter,
    val exploreSyncManager: SyncRequestHandler,
    val messageScheduler: ExploreSyncMessageScheduler,
    private val eventAnalytics: AnalyticsEventTracker,
    val exploreCollectionDatabaseDelegate: CollectionDatabaseDelegate,
    val gfdiCapabilitiesManager: GfdiSupportedCapabilityManager,
    private val syncAnalyticsDeviceNameProvider: EventTrackingDeviceNameHelper,
    private val forceFullSync: Boolean,
    val navigationData: CollectionSyncSessionNavigationData?,
    private val historicalSync: Boolean,
    private val context: Context?,
) : ExploreSyncCallbacks, CoroutineScope {
    /**
     * Used as the first {} argument of every log line here; its toString puts the friendly name,
     * the address and the unit id each in brackets.
     */
    val deviceInfo = DeviceIdentity(device.displayName, device.address, device.unitId)
    /**
     * This writer belongs to this session only, because closeSyncSession closes it on both the
     * success path and the failure path.
     */
    val collectionDataWriter = CollectionDataDelayedWriter(device.unitId, collectionDao, collectionListDao)
    /**
     * Its capabilities are filled from an accepted StartSyncResponse, and hasPendingCollections
     * reads its hasMbTesterRole flag.
     */
    val collectionSyncState =
        DeviceSyncCapabilityManager(isNewSession)
    /**
     * The session UUID comes from applicationDao, and deviceIdBytes holds its byte form.
     */
    val sessionId = applicationDao.sessionUuid
    private val deviceIdBytes = sessionId.toBytes()
    /**
     * The two timers are restarted separately, with 60 s for the session and 3600 s for the
     * historical sync, but cancelTimers always stops both together.
     */
    private val sessionTimeoutTimer: TimeoutTimer = TimeoutTimer()
    private val historicalSyncTimeoutTimer: TimeoutTimer = TimeoutTimer()

    /**
     * job is the parent for plain launch calls, and syncJob is its child that holds the sync work.
     * Cancelling or completing syncJob therefore stops only the sync work. Analytics and writes
     * launched through the scope still run after the session closes, and because job is a
     * SupervisorJob, one failing child does not cancel its siblings.
     */
    private val job = SupervisorJob()
    private val syncJob = Job(job)

    /**
     * Reading any of these three before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var collectionSession: CollectionDeviceSyncSession
    lateinit var waypointSession: WaypointDeviceSyncSession
    lateinit var lineSession: LineDeviceSyncSession

    private var collectionRecord: DeviceEntity? = null
    /**
     * Holds the request that failed resends when a retry is allowed; resetSessionState clears it
     * to null.
     */
    var currentRequest: ExploreLibrarySyncService.StartSyncRequest? = null
    /**
     * A value of 0u means there is no unit to resend to, and canRetry refuses every retry while it
     * holds that value.
     */
    var currentUnitId = UnitId(0u)
    /**
     * This flag is passed to activeLineDataSource.setDeviceSyncState each time the sync finishes,
     * whether it succeeded or failed.
     */
    internal var skipCurrentSession = false
    /**
     * failed sets this flag when it relaunches the sync, and finished reads it to track
     * DeviceSyncRetrySuccess before clearing it.
     */
    var retryScheduled = false
    /**
     * Baseline for isBatteryDrained. While it stays at 0, 0 minus a non-negative capacity can
     * never exceed 20, so no drain is detected.
     */
    internal var startBatteryLevel: Int = 0

    /**
     * Plain launch calls run on the main dispatcher under the supervisor job rather than under
     * syncJob, so closing the session does not cancel them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun isHistoricalSync(): Boolean = historicalSync
    fun hasPendingCollections(): Boolean = collectionSyncState.hasMbTesterRole

    //region Session management code
    internal fun getBatteryLevel(): Int {
        // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent. Example: a start of 80 and
        // a current level of 59 differ by 21, which isBatteryDrained counts as drained; a current
        // level of 60 differs by 20, which it does not.
        val batteryManager = context?.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /**
     * Whether the battery level dropped by more than 20 since the sync started.
     */
    fun isBatteryDrained(): Boolean = (startBatteryLevel - getBatteryLevel()) > 20

    /**
     * forceFullSync overrides the requested type. When it is set, even an INCREMENTAL request is
     * refused.
     */
    fun isIncrementalAllowed(type: SyncType): Boolean {
        return !forceFullSync && type == SyncType.INCREMENTAL
    }

    /**
     * Return true if a failed sync with the given reason may be retried.
     */
    private fun canRetry(failureReason: SyncFailureReason): Boolean {
        // resetSessionState puts back a fresh UnitId(0u). While the current id's value is 0 there is
        // nothing to resend to, so no retry is allowed.
        if (currentUnitId.value == 0u) {
            return false
        }
        // These three reasons mean the device or the user stopped the sync, so they are never
        // retried, even when retries are enabled.
        val isDeviceDisconnected =
            failureReason == SyncFailureReason.Disconnected ||
                failureReason == SyncFailureReason.Skipped ||
                failureReason == SyncFailureReason.Rejected

        // A retry needs both conditions. Example: with retryEnabled true, TimedOut or DeviceError
        // is retried, while Rejected is not.
        return retryEnabled && !isDeviceDisconnected
    }

    /**
     * Cancels the current sync as skipped.
     */
    fun cancelCurrentSync(isRecovary: Boolean = false) {
        // The exception carries the Skipped reason and the recovery flag. The cancellation catch
        // blocks read both and pass them to onSyncFinished, which maps Skipped to
        // SyncFailureReason.Skipped. Once cancelled, syncJob stays cancelled, so any later
        // withContext that joins it throws CancellationException at once.
        syncJob.cancel(
            DeviceSyncCancellationException(
                syncStoppedReason = SyncStoppedReason.Skipped,
                isHistoricalSyncForceSkip = isRecovary,
            )
        )
    }

    fun getSyncType(unitId: UnitId): SyncType {
        // FULL is chosen when there is no record, when the record has no lastSuccessfulSync, or
        // when this is a historical sync. Example: a record with a success time during a
        // historical sync still gives FULL.
        val syncData = deviceDao.getItemCollection(unitId)
        return if (syncData?.lastSuccessfulSync == null || historicalSync) {
            SyncType.FULL
        } else {
            SyncType.INCREMENTAL
        }
    }
    //endregion

    internal fun toSyncReadStatus(readStatus: ReadStatus?): SyncReadStatus = when (readStatus) {
        // A null status, or any status other than SUCCESS and ERROR, falls through to NONE.
        ReadStatus.SUCCESS -> SyncReadStatus.SUCCESS
        ReadStatus.ERROR -> SyncReadStatus.FAILED
        else -> SyncReadStatus.NONE
    }

    // region Transaction time management code
    internal fun readTransactionCount(): Long {
        // The CURRENT transaction time is read before the entry is deleted, so the value returned
        // reflects the store before that deletion.
        val transactionTime = collectionTransDao.getTransactionTime(TransactionKey.CURRENT)
        collectionTransDao.deleteTransaction(TransactionKey.CURRENT)
        return transactionTime
    }

    private fun cancelTimers() {
        // Both timers are stopped here, so a timeout that is still pending is cancelled once the
        // session has finished or closed.
        historicalSyncTimeoutTimer.cancel()
        sessionTimeoutTimer.cancel()
    }

    fun resetSessionState() {
        // After this reset canRetry returns false and currentRequest is null, so no later failure
        // in this session can relaunch the sync.
        currentUnitId = UnitId(0u)
        currentRequest = null
        retryScheduled = false
    }
    // endregion

    class DeviceIdentity(
        val friendlyName: String,
        private val address: String,
        private val unitId: UnitId,
    ) {
        /**
         * Example: a name, address and unit id produce "[name][address][unitId]" in the log
         * output.
         */
        override fun toString(): String {
            return "[$friendlyName][$address][$unitId]"
        }
    }

    //region Update device's sync by the latest Sync result
    private suspend fun markHistoricalSyncSuccessful() {
        // Inside its own initializer the local device is not yet in scope, so device.unitId refers
        // to the session's connected device. A unit with no stored entry gets a new DeviceEntity
        // before the flag is set and saved.
        var device = deviceDao.fetchItem(device.unitId) ?: DeviceEntity(unitId = device.unitId)
        device = device.copy(historicalSyncSuccessful = true)
        deviceDao.saveAllSuspend(device)
    }

    /**
     * The device is first recorded as having completed its historical sync, and only then is the
     * manager asked to skip the current session for this device's unit id and address.
     */
    internal suspend fun markHistoricalSyncSuccessfulAndSkipCurrentSession(unitId: UnitId) {
        markHistoricalSyncSuccessful()
        exploreSyncManager.skipCurrentSession(device.unitId, device.address)
    }
    //endregion

    //region Helper for ExploreLibrarySyncService.StartSyncResponse
    fun onStartSyncFailed(unitId: UnitId, throwable: Throwable?) {
        // When no throwable is given, a placeholder is logged in its place. UnexpectedError is not
        // one of the device-stop reasons, so failed may still retry when a request is stored and
        // this is not a historical sync.
        try {
            syncLogger.exception(
                throwable ?: Throwable("Unable to send StartSyncRequest"),
                "Unable to send StartSyncRequest"
            )
            failed(SyncFailureReason.UnexpectedError)
        } catch (t: Throwable) {
            // Anything thrown by failed is only logged here and never reaches the caller.
            syncLogger.exception(t, "onStartSyncFailed")
        }
    }

    /**
     * The checks run in a fixed order: first the status, then the protocol version, then the
     * capabilities are stored, and only then does the timeout start. Example: an ACCEPTED response
     * with protocol version 3 still fails with UnsupportedProtocolVersion.
     */
    suspend fun onStartSyncSucceeded(
        unitId: UnitId,
        startSyncResponse: ExploreLibrarySyncService.StartSyncResponse,
    ) {
        try {
            syncLogger.info(
                "{}: Received StartSyncResponse",
                deviceInfo
            )
            syncLogger.info(
                "{}: Device protocol version: {}",
                deviceInfo,
                startSyncResponse.protocolVersion
            )
            // The ChangeDigest status is reported before the response status is checked, so even a
            // rejected response reports this category first.
            listener.onSyncStatusChanged(DeviceTransfer.ToDevice(device), SyncCategory.ChangeDigest)

            when (startSyncResponse.status) {
                // ACCEPTED is the only status that falls through to the version check.
                ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.ACCEPTED -> Unit
                ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.REJECTED -> {
                    failed(SyncFailureReason.Rejected)
                    return
                }
                ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.UNSUPPORTED_PROTOCOL_VERSION -> {
                    failed(SyncFailureReason.UnsupportedProtocolVersion)
                    return
                }
                // A response with no status is treated as an unexpected error rather than a
                // rejection.
                null -> {
                    failed(SyncFailureReason.UnexpectedError)
                    return
                }
            }
            // The protocol version must be exactly KNOWN_PROTOCOL_VERSION (2); any higher or lower
            // version ends the sync.
            if (startSyncResponse.protocolVersion != KNOWN_PROTOCOL_VERSION) {
                failed(SyncFailureReason.UnsupportedProtocolVersion)
                return
            }

            // The full capability set goes into the session state, while the stored tags use
            // enabledCapabilities when it is present and fall back to capabilities otherwise.
            collectionSyncState.capabilities = startSyncResponse.capabilities
            deviceDao.updateTags(
                unitId = unitId,
                capabilities = startSyncResponse.enabledCapabilities ?: startSyncResponse.capabilities
            )
            // When TRACKING_EVENT is advertised, a second updateTags call is made with a set
            // holding only that capability.
            startSyncResponse.capabilities.takeIf { it.contains(ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT) }?.let {
                deviceDao.updateTags(
                    unitId = unitId,
                    capabilities = setOf(ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT)
                )
            }

            // The session timeout is armed only after an accepted, version-matched response.
            // During a historical sync this call can also end the sync because of battery drain.
            resetTimeoutAndMonitorBatteryConsumption()
        } catch (t: Throwable) {
            // Errors are only logged here, and no failure is reported to the listener.
            syncLogger.exception(t, "onStartSyncSucceeded")
        }
    }

    internal fun resetHistoricalSyncTimeout() {
        with(historicalSyncTimeoutTimer) {
            // Each call restarts the one-hour wait. When it runs out, the historical sync is
            // recorded as successful and the current session is skipped on the IO dispatcher; it
            // is not treated as a failure.
            restart(SYNC_HISTORICAL_TIMEOUT_SECONDS) {
                withContext(Dispatchers.IO) {
                    markHistoricalSyncSuccessfulAndSkipCurrentSession(currentUnitId)
                }
            }
        }
    }

    /**
     * Resets the session timeout, or prematurely marks the sync as failed if the device battery drained significantly
     * during a historical sync.
     */
    internal fun resetTimeoutAndMonitorBatteryConsumption() {
        // Battery drain is checked only during a historical sync. Example: a start of 90 and a
        // current level of 68 differ by 22, which fails with TimedOut; a current level of 70
        // differs by 20, which just restarts the timer.
        if (historicalSync && isBatteryDrained()) {
            syncLogger.debug("{}: Explore sync timeout ", deviceInfo)
            failed(SyncFailureReason.TimedOut)
            return
        }
        with(sessionTimeoutTimer) {
            // Each call pushes the 60 s deadline forward. If no further call arrives in time,
            // failed(TimedOut) runs on the IO dispatcher.
            restart(SYNC_SESSION_TIMEOUT_SECONDS) {
                withContext(Dispatchers.IO) {
                    failed(SyncFailureReason.TimedOut)
                }
            }
        }
    }

//endregion

    //region Sync process main flow code
    suspend fun startSyncFromApp() {
        syncLogger.info("{}: Start sync from app", deviceInfo)
        try {
            // The work joins syncJob, so cancelCurrentSync or closeSyncSession can stop it. On the
            // JVM, coroutine cancellation uses this same java.util.concurrent type, so the catch
            // below receives it.
            withContext(Dispatchers.Default + syncJob) {
                startSyncFromAppInlined()
            }
        } catch (ce: CancellationException) {
            // The reason and the recovery flag come from the cancellation cause when it is a
            // DeviceSyncCancellationException; otherwise they default to Skipped and false. The
            // FAILED status sends onSyncFinished into its failure branch.
            onSyncFinished(
                unitId = device.unitId,
                notification = ExploreLibrarySyncService.SyncFinished(status = ExploreLibrarySyncService.SyncFinishedStatus.FAILED),
                syncStoppedReason = (ce as? DeviceSyncCancellationException)?.getSyncStoppedReason() ?: SyncStoppedReason.Skipped,
                isRecovery = (ce as? DeviceSyncCancellationException)?.isHistoricalSyncForceSkip() ?: false,
            )
            syncLogger.info("{}: Current Device Sync Session was cancelled. ", deviceInfo)
        }
    }

    /**
     * isHotSync is passed on as resetSyncRetryData. The retry launched by failed always passes
     * true.
     */
    suspend fun startSyncFromDevice(
        request: ExploreLibrarySyncService.StartSyncRequest,
        unitId: UnitId,
        isHotSync: Boolean = false,
    ): ExploreLibrarySyncService {
        syncLogger.info("{}: Start sync from device", deviceInfo)
        syncLogger.info("{}: Device protocol version: {}", deviceInfo, request.protocolVersion)
        return try {
            withContext(Dispatchers.Default + syncJob) {
                startSyncFromDeviceInlined(resetSyncRetryData = isHotSync, unitId = unitId, request = request)
            }
        } catch (ce: CancellationException) {
            val exploreSyncFinish = ExploreLibrarySyncService.SyncFinished(status = ExploreLibrarySyncService.SyncFinishedStatus.FAILED)
            onSyncFinished(
                unitId = device.unitId,
                notification = exploreSyncFinish,
                syncStoppedReason = (ce as? DeviceSyncCancellationException)?.getSyncStoppedReason() ?: SyncStoppedReason.Skipped,
                isRecovery = (ce as? DeviceSyncCancellationException)?.isHistoricalSyncForceSkip() ?: false,
            )
            syncLogger.info("{}: Current Device Sync Session was cancelled. ", deviceInfo)
            // After cancellation the caller receives the FAILED SyncFinished notification as its
            // reply, instead of an exception.
            exploreSyncFinish
        }
    }

    /**
     * Runs [work] in the cancellable sync job. On cancellation the sync is reported as finished with a failure
     * and the failure notification is returned instead.
     */
    private suspend inline fun executeCancellableWorkAsync(
        crossinline work: suspend CoroutineScope.() -> ExploreLibrarySyncService,
    ): ExploreLibrarySyncService {
        // Every request handler below goes through this method, so each one shares the same
        // cancellation-to-failure handling. Because work is crossinline, its body is inlined into
        // the withContext lambda.
        return try {
            withContext(Dispatchers.Default + syncJob) {
                work()
            }
        } catch (ce: CancellationException) {
            val exploreSyncFinish = ExploreLibrarySyncService.SyncFinished(status = ExploreLibrarySyncService.SyncFinishedStatus.FAILED)
            onSyncFinished(
                unitId = device.unitId,
                notification = exploreSyncFinish,
                syncStoppedReason = (ce as? DeviceSyncCancellationException)?.getSyncStoppedReason() ?: SyncStoppedReason.Skipped,
                isRecovery = (ce as? DeviceSyncCancellationException)?.isHistoricalSyncForceSkip() ?: false,
            )
            syncLogger.info("{}: Current Device Sync Session was cancelled. ", deviceInfo)
            exploreSyncFinish
        }
    }

    /**
     * Removes the digest entries whose UUID is the default (unspecified) UUID.
     */
    internal fun removeInvalidCollections(
        request: ExploreLibrarySyncService.CollectionDigestRequest,
    ): ExploreLibrarySyncService.CollectionDigestRequest {
        // A request without a digest is returned as it is. Example: digest items with the UUIDs
        // [default, A] become [A].
        val filteredDigest = request.digest ?: return request
        val filteredTypeDigests = filteredDigest.items.filter { typeDigest ->
            !typeDigest.uuid.isDefaultUuid()
        }
        return request.copy(digest = filteredDigest.copy(items = filteredTypeDigests))
    }

    /**
     * Clears the UUID of the selected collection when it is the default (unspecified) UUID.
     */
    internal fun removeInvalidCollectionUuid(
        request: ExploreLibrarySyncService.CollectionListWriteRequest,
    ): ExploreLibrarySyncService.CollectionListWriteRequest {
        // A null list stays null. When the active collection's UUID is the default UUID, only that
        // UUID is set to null and the rest of the list is kept.
        return request.copy(
            list = request.list?.let { collectionList ->
                val uuid = collectionList.activeCollection?.uuid
                // Filter collection of invalid UUIDs
                if (uuid != null && uuid.isDefaultUuid()) {
                    // The !! always succeeds here, because a non-null uuid could only have come
                    // from a non-null activeCollection.
                    collectionList.copy(activeCollection = collectionList.activeCollection!!.copy(uuid = null))
                } else {
                    collectionList
                }
            },
        )
    }

    /**
     * The timers are stopped first, so neither can fire failed a second time. SyncFinishedAck is
     * always returned, even when the handling below throws.
     */
    override fun onSyncFinished(
        unitId: UnitId,
        notification: ExploreLibrarySyncService.SyncFinished,
        syncStoppedReason: SyncStoppedReason,
        isRecovery: Boolean,
    ): ExploreLibrarySyncService {
        try {
            cancelTimers()
            // The device sync state is set before the branch, so it is recorded on both the
            // success path and the failure path.
            activeLineDataSource.setDeviceSyncState(skipCurrentSession, device.unitId)

            if (notification.status == ExploreLibrarySyncService.SyncFinishedStatus.OK) {
                syncLogger.info("{}: onSyncFinished SUCCESS", deviceInfo)
                finished()
            } else {
                // Skipped, Disconnected and Rejected each map to the failure reason of the same
                // name, and each passes isRecovery on as the historical force-skip flag.
                if (syncStoppedReason == SyncStoppedReason.Skipped) {
                    syncLogger.debug("{}: onSyncFinished, FAILED, syncStoppedReason: {}", deviceInfo, syncStoppedReason)
                    failed(
                        reason = SyncFailureReason.Skipped,
                        isHistoricalSyncForceSkip = isRecovery
                    )
                } else if (syncStoppedReason == SyncStoppedReason.Disconnected) {
                    failed(
                        reason = SyncFailureReason.Disconnected,
                        isHistoricalSyncForceSkip = isRecovery
                    )
                } else if (syncStoppedReason == SyncStoppedReason.Rejected) {
                    failed(
                        reason = SyncFailureReason.Rejected,
                        isHistoricalSyncForceSkip = isRecovery
                    )
                } else {
                    // The status only changes what is logged; every failure here ends up reported
                    // as DeviceError.
                    if (notification.status != null) {
                        syncLogger.debug("{}: onSyncFinished, FAILED, status: {}", deviceInfo, notification.status)
                    } else {
                        syncLogger.debug("{}: onSyncFinished, FAILED, MISSING STATUS", deviceInfo)
                    }
                    // DeviceError is not a device-stop reason, so failed may retry it when retries
                    // are enabled.
                    failed(
                        reason = SyncFailureReason.DeviceError,
                        isHistoricalSyncForceSkip = isRecovery
                    )
                }
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onSyncFinished")
        }

        return ExploreLibrarySyncService.SyncFinishedAck
    }

    /**
     * Close sync session.
     *
     * @param cancellationException cause used when the sync job is cancelled, or null.
     * @param completeNormally true to complete the sync job, false to cancel it
     */
    fun closeSyncSession(
        cancellationException: CancellationException?,
        completeNormally: Boolean,
    ) {
        // The timers stop first, then the job ends, then the scheduler is reset and the writer is
        // closed. After this call syncJob is inactive, so any later work that joins it ends in the
        // cancellation path.
        syncLogger.info("{}: Close sync session", deviceInfo)

        cancelTimers()
        if (completeNormally) {
            syncJob.complete()
        } else {
            // A null cause cancels with the default exception, and the catch blocks then fall back
            // to the Skipped reason.
            syncJob.cancel(cancellationException)
        }
        messageScheduler.reset()
        collectionDataWriter.close()
    }
    //endregion


    //region Sync request handlers
    override suspend fun onWaypointReadRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.WaypointDataReadRequest,
    ): ExploreLibrarySyncService {
        // Cancellation is handled inside executeCancellableWorkAsync. Any other Throwable is
        // logged here, the listener is told the waypoint read failed, and the device gets an ERROR
        // reply.
        return try {
            executeCancellableWorkAsync {
                WaypointReadRequestWork(this@DeviceSyncSession, request).run(this)
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onWaypointReadRequest")
            // The listener gets the UUIDs of the requested entries, or an empty list when
            // dataRequest or its entries are null.
            listener.onSyncStatusChanged(
                DeviceTransfer.ToDevice(device),
                SyncCategory.Waypoint,
                hasActiveRequest = false,
                waypointsUUID = request.dataRequest?.entries?.map { it.uuid } ?: emptyList(),
                syncReadStatus = SyncReadStatus.FAILED,
            )
            ExploreLibrarySyncService.WaypointDataReadResponse(ReadStatus.ERROR, emptyList())
        }
    }

    override suspend fun onWaypointDigestReadRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.WaypointDigestReadRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                // run receives the withContext scope, so the work runs on the Default dispatcher
                // under syncJob.
                WaypointDigestReadRequestWork(this@DeviceSyncSession, request).run(this)
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onWaypointDigestReadRequest")
            listener.onSyncStatusChanged(
                DeviceTransfer.ToDevice(device),
                SyncCategory.WaypointDigest,
                syncReadStatus = SyncReadStatus.FAILED,
            )
            // The error reply leaves every field except the status null.
            ExploreLibrarySyncService.WaypointDigestReadResponse(ReadStatus.ERROR, null, null, null)
        }
    }

    override suspend fun onCollectionListWriteRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.CollectionListWriteRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                // This calls the one-argument onCollectionListWriteRequest, not this override,
                // after the active collection's default UUID has been cleared.
                this@DeviceSyncSession.onCollectionListWriteRequest(removeInvalidCollectionUuid(request))
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onCollectionListWriteRequest")
            ExploreLibrarySyncService.CollectionListWriteResponse(ExploreLibrarySyncService.WriteStatus.ERROR, null)
        }
    }

    override suspend fun onCollectionDataReadyRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.CollectionDataReadyRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                // This calls the one-argument overload. Only on error is the reply built here,
                // with a null payload.
                this@DeviceSyncSession.onCollectionDataReadyRequest(request)
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onCollectionDataReadyRequest")
            ExploreLibrarySyncService.CollectionDataReadyResponse(null)
        }
    }

    override suspend fun onWaypointDigestWriteRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.WaypointDigestWriteRequest,
    ): ExploreLibrarySyncService {
        return try {
            // During a historical sync the digest write is refused with ERROR before any work
            // joins syncJob.
            if (historicalSync) {
                syncLogger.info(
                    "{}: Received WaypointDigestWriteRequest, but we will ignore it since it's historical sync",
                    deviceInfo
                )
                return ExploreLibrarySyncService.WaypointDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.ERROR, null)
            }
            executeCancellableWorkAsync {
                WaypointDigestWriteRequestWork(this@DeviceSyncSession, request).run(this)
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onWaypointDigestWriteRequest")
            ExploreLibrarySyncService.WaypointDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.ERROR, null)
        }
    }

    override suspend fun onLineDigestReadRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.LineDigestReadRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                // execute is called with the work object as its receiver, inside the cancellable
                // sync job.
                with(LineDigestReadRequestWork(this@DeviceSyncSession, request)) { execute() }
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onLineDigestReadRequest")
            listener.onSyncStatusChanged(
                DeviceTransfer.ToDevice(device),
                SyncCategory.LineDigest,
                syncReadStatus = SyncReadStatus.FAILED,
            )
            ExploreLibrarySyncService.LineDigestReadResponse(ReadStatus.ERROR, null, null, null)
        }
    }

    override suspend fun onCollectionDigestWriteRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.CollectionDigestRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                // Entries with the default UUID are removed before the write is handed to the
                // one-argument overload.
                this@DeviceSyncSession.onCollectionDigestWriteRequest(removeInvalidCollections(request))
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onCollectionDigestWriteRequest")
            ExploreLibrarySyncService.CollectionDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.ERROR, null)
        }
    }

    override suspend fun onActiveLineDigestWriteRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.ActiveLineDigestWriteRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                this@DeviceSyncSession.onActiveLineDigestWriteRequest(request)
            }
        } catch (t: Throwable) {
            // On error this handler replies with ERROR and does not log or notify the listener.
            ExploreLibrarySyncService.ActiveLineDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.ERROR, null)
        }
    }

    override suspend fun onCollectionDigestReadRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.CollectionDigestReadRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                this@DeviceSyncSession.onCollectionDigestReadRequest(request)
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onCollectionDigestReadRequest")
            // A failed collection digest read is reported under the Collection category.
            listener.onSyncStatusChanged(
                DeviceTransfer.ToDevice(device),
                SyncCategory.Collection,
                syncReadStatus = SyncReadStatus.FAILED,
            )
            ExploreLibrarySyncService.CollectionDigestReadResponse(ReadStatus.ERROR, null, null, null)
        }
    }

    override suspend fun onChangeSummaryRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.ChangeSummaryRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                this@DeviceSyncSession.onChangeSummaryRequest(request)
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onChangeSummaryRequest")
            // On error every field of the change summary is null.
            ExploreLibrarySyncService.ChangeSummaryResponse(null, null, null, null, null)
        }
    }

    override suspend fun onCollectionReadRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.CollectionDataReadRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                with(CollectionReadRequestWork(this@DeviceSyncSession, request)) { execute() }
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onCollectionReadRequest")
            // The line id, name and count given to the listener are taken from the request through
            // syncLibraryMapper.
            listener.onSyncStatusChanged(
                DeviceTransfer.ToDevice(device),
                SyncCategory.Collection,
                lineId = syncLibraryMapper.getLineId(request),
                itemName = syncLibraryMapper.getLineName(request),
                itemsCompleted = syncLibraryMapper.getLineCount(request),
                hasActiveRequest = false,
                syncReadStatus = SyncReadStatus.FAILED,
            )
            ExploreLibrarySyncService.CollectionReadResponse(ReadStatus.ERROR, null, null, null)
        }
    }

    override suspend fun onLineDataReadyRequest(
        unitId: UnitId, sessionId: String, lineDataReady: ExploreLibrarySyncService.LineDataReadyRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                // The line handlers also pass the callback's unitId on to their work objects.
                with(LineDataReadyRequestWork(this@DeviceSyncSession, lineDataReady, unitId)) { execute() }
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onLineDataReadyRequest")
            ExploreLibrarySyncService.LineDataReadyResponse(null)
        }
    }

    override suspend fun onLineDigestWriteRequest(
        unitId: UnitId, sessionId: String, request: ExploreLibrarySyncService.LineDigestWriteRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                with(LineDigestWriteRequestWork(this@DeviceSyncSession, request, unitId)) { execute() }
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onLineDigestWriteRequest")
            // The write error reply carries no payload.
            ExploreLibrarySyncService.LineDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.ERROR, null)
        }
    }

    override suspend fun onLineReadRequest(
        unitId: UnitId, sessionId: String, lineReadRequest: ExploreLibrarySyncService.LineReadRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                with(LineReadRequestWork(this@DeviceSyncSession, lineReadRequest, unitId)) { execute() }
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onLineReadRequest")
            // lineId is null when the request has no lineDetail.
            listener.onSyncStatusChanged(
                DeviceTransfer.ToDevice(device),
                SyncCategory.Line,
                lineId = lineReadRequest.lineDetail?.uuid,
                hasActiveRequest = false,
                syncReadStatus = SyncReadStatus.FAILED,
            )
            ExploreLibrarySyncService.LineReadResponse(ReadStatus.ERROR, null, null, null)
        }
    }

    override suspend fun onWaypointDataReadyRequest(
        unitId: UnitId, sessionId: String, waypointDataReady: ExploreLibrarySyncService.WaypointDataReadyRequest,
    ): ExploreLibrarySyncService {
        return try {
            executeCancellableWorkAsync {
                with(WaypointDataReadyRequestWork(this@DeviceSyncSession, waypointDataReady)) { execute() }
            }
        } catch (t: Throwable) {
            syncLogger.exception(t, "onWaypointDataReadyRequest")
            // The reply to a waypoint data-ready request carries a null payload on error.
            ExploreLibrarySyncService.WaypointDataReadyResponse(null)
        }
    }
    //endregion

    fun ExploreLibrarySyncService.SyncOptions.hasNonDefaultOptions(): Boolean {
        // && binds tighter than ||, so the result is true when collectionOptions is set and not
        // DEFAULT, or when lineOptions is set and not DEFAULT. Example: both options null gives
        // false; lineOptions set to something other than DEFAULT gives true.
        return collectionOptions != null &&
            collectionOptions != ExploreLibrarySyncService.SyncOptions.CollectionOptions.DEFAULT ||
            lineOptions != null &&
            lineOptions != ExploreLibrarySyncService.SyncOptions.LineOptions.DEFAULT
    }

    fun ExploreLibrarySyncService.LineRecord.isOutdated(
        header: ExploreLibrarySyncService.LineHeader?,
        unitId: UnitId?,
    ): Boolean {
        // With no header there is nothing to compare against, so the record is treated as current.
        if (header == null) {
            return false
        }
        // Any field that differs between this record and the one built from the header and the
        // unit id makes the record outdated.
        return this != ExploreLibrarySyncService.LineRecord.from(header, unitId)
    }

    /**
     * Whether a waypoint record sent to the device carries a part, rather than only the uuid of a
     * waypoint that the store doesn't hold or of which no part was asked for.
     */
    fun hasMismatchedIdentity(record: ExploreLibrarySyncService.WaypointRecord): Boolean =
        record != ExploreLibrarySyncService.WaypointRecord(record.uuid, null, null)

    /** Suspends for the historical sync timeout. */
    internal suspend fun awaitTimeout() = delay(SYNC_HISTORICAL_TIMEOUT_SECONDS * 1000)

    /**
     * Retries the sync from the device when possible, otherwise closes the session and records the failure.
     */
    fun failed(reason: SyncFailureReason, isHistoricalSyncForceSkip: Boolean = false) {
        // currentRequest is read once, so the retry uses the request as it was at the moment of
        // failure.
        val request = currentRequest
        // Example: with retries enabled, currentUnitId 5, a stored request and TimedOut outside a
        // historical sync, the sync is relaunched. With Disconnected, or during a historical sync,
        // the session closes instead.
        if (request != null && canRetry(reason) && !historicalSync) {
            retryScheduled = true
            // The Default dispatcher plus syncJob makes the retry a child of syncJob, so
            // cancelCurrentSync also reaches it.
            launch(Dispatchers.Default + syncJob) {
                startSyncFromDevice(request, currentUnitId, true)
            }
            // A scheduled retry returns here, so the session stays open and no failure is
            // recorded.
            return
        }

        // The sync has failed without a retry.
        resetSessionState()
        // The state is reset before closing, so canRetry returns false for any failure that
        // follows. Only Rejected gives the cancellation a cause carrying its own reason.
        closeSyncSession(
            if (reason == SyncFailureReason.Rejected) {
                DeviceSyncCancellationException(syncStoppedReason = SyncStoppedReason.Rejected)
            } else {
                null
            },
            false
        )

        // This uses the scope's context rather than syncJob, so the analytics event is still sent
        // after the cancellation just above.
        launch {
            logDeviceSyncFailure(reason)
        }

        // Disconnected and Skipped are stored alike as FAILURE_SKIPPED; TimedOut, DeviceError,
        // InvalidActiveCollection and UnexpectedError become FAILURE_GENERIC.
        val result = when (reason) {
            SyncFailureReason.Disconnected,
            SyncFailureReason.Skipped,
            -> DeviceSyncResult.FAILURE_SKIPPED
            SyncFailureReason.Rejected -> DeviceSyncResult.FAILURE_REJECTED
            SyncFailureReason.UnsupportedProtocolVersion ->
                DeviceSyncResult.FAILURE_UNSUPPORTED_PROTOCOL_VERSION
            else -> DeviceSyncResult.FAILURE_GENERIC
        }
        val timestamp = Date()
        // The read and the save happen in one transaction, so the stored record is not overwritten
        // by a write made in between. A unit with no record gets a new DeviceEntity.
        collectionDb.exportDataset {
            // Inside its own initializer the local device is not yet in scope, so device.unitId
            // here is the session's connected device.
            val device = deviceDao.getItemCollection(device.unitId) ?: DeviceEntity(unitId = device.unitId)
            // A historical failure that is not a forced skip also stamps
            // lastHistoricalSyncTimestamp. A forced skip records only the failure time and the
            // result.
            if (historicalSync && !isHistoricalSyncForceSkip) {
                deviceDao.saveAll(
                    device.copy(
                        lastFailedSync = timestamp,
                        lastSyncResult = result,
                        lastHistoricalSyncTimestamp = timestamp
                    )
                )
            } else {
                deviceDao.saveAll(
                    device.copy(
                        lastFailedSync = timestamp,
                        lastSyncResult = result
                    ),
                )
            }
        }
        syncLogger.info("{}: Sync failed: {}", deviceInfo, reason)
        // The listener is told only after the failure record has been handed to exportDataset.
        listener.onSyncFailed(device.unitId)
    }

    /**
     * Sync was completed successfully. Perform necessary cleanup.
     */
    private fun finished() {
        // Closing normally stops the timers and completes syncJob before anything is recorded.
        closeSyncSession(null, true)

        // Both run in the scope under the supervisor job, so the completed syncJob does not stop
        // them.
        launch {
            logDeviceSyncSuccess()
            exploreCollectionDatabaseDelegate.clearPairings()
        }
        // Log the success when a retry occurs depending on if the retry was successful or not.
        if (retryScheduled) {
            eventAnalytics.track(SyncAnalytics.Event.DeviceSyncRetrySuccess)
            // This clears the retry flag and the stored request, so the next failure starts with
            // no retry pending.
            resetSessionState()
        }

        val timestamp = Date()
        launch {
            try {
                syncLogger.warn("Attempting to export activities but this is no longer supported")
            } catch (e: Exception) {
                syncLogger.debug(
                    "{}: Error encountered exporting activity {} for device unit {}",
                    deviceInfo,
                    e,
                    device.unitId
                )
            }
        }

        // Only lastSuccessfulSync and lastSyncResult change. Once lastSuccessfulSync is set,
        // getSyncType returns INCREMENTAL for this unit unless the sync is historical.
        collectionDb.exportDataset {
            val device = deviceDao.getItemCollection(device.unitId) ?: DeviceEntity(unitId = device.unitId)
            deviceDao.saveAll(
                device.copy(
                    lastSuccessfulSync = timestamp,
                    lastSyncResult = DeviceSyncResult.SUCCESS
                )
            )
        }

        syncLogger.info("{}: Sync finished", deviceInfo)
        // The listener is told last, after the success record has been handed to exportDataset.
        listener.onSyncSucceeded(device.unitId)
    }

    private suspend fun logDeviceSyncFailure(failureReason: SyncFailureReason) {
        // The name falls back to the device's display name when the provider returns null.
        val deviceName = syncAnalyticsDeviceNameProvider.getDeviceNameForEventTracking(device.unitId) ?: device.displayName
        // Every failure reason is mapped to an event and a parameter. Rejected maps to no event,
        // and Skipped maps to an event with no parameter.
        val (event, parameter) = when (failureReason) {
            SyncFailureReason.Disconnected -> {
                Pair(SyncAnalytics.Event.DeviceSyncCancelledDeviceDisconnect, ProductName(deviceName))
            }
            SyncFailureReason.DeviceError -> {
                Pair(SyncAnalytics.Event.DeviceSyncFailed, SyncAnalytics.Parameter.DeviceSyncErrorCode.DeviceError)
            }
            SyncFailureReason.InvalidActiveCollection -> {
                Pair(SyncAnalytics.Event.DeviceSyncFailed, SyncAnalytics.Parameter.DeviceSyncErrorCode.NoActiveCollection)
            }
            SyncFailureReason.Rejected -> {
                Pair(null, null)
            }
            SyncFailureReason.Skipped -> {
                Pair(SyncAnalytics.Event.DeviceSyncSkipped, null)
            }
            SyncFailureReason.TimedOut -> {
                Pair(SyncAnalytics.Event.DeviceSyncFailed, SyncAnalytics.Parameter.DeviceSyncErrorCode.TimeOut)
            }
            SyncFailureReason.UnexpectedError -> {
                Pair(SyncAnalytics.Event.DeviceSyncFailed, SyncAnalytics.Parameter.DeviceSyncErrorCode.UnexpectedError)
            }
            SyncFailureReason.UnsupportedProtocolVersion -> {
                Pair(SyncAnalytics.Event.DeviceSyncFailed, SyncAnalytics.Parameter.DeviceSyncErrorCode.UnsupportedProtocolVersion)
            }
        }
        // Nothing is tracked for Rejected. An event without a parameter is tracked on its own, and
        // every other event also carries the product name.
        if (event != null) {
            if (parameter == null) {
                eventAnalytics.track(event)
            } else {
                eventAnalytics.track(event, parameter, ProductName(deviceName))
            }
        }
    }

    private suspend fun logDeviceSyncSuccess() {
        val deviceName = syncAnalyticsDeviceNameProvider.getDeviceNameForEventTracking(device.unitId) ?: device.displayName
        // A success always carries the product name, which falls back to the display name.
        eventAnalytics.track(SyncAnalytics.Event.DeviceSyncSuccessful, ProductName(deviceName))
    }

    companion object {
        /**
         * One hour. awaitTimeout multiplies it by 1000, which gives 3,600,000 ms.
         */
        private const val SYNC_HISTORICAL_TIMEOUT_SECONDS = 3600L
        /**
         * The session times out after 60 s without a resetTimeoutAndMonitorBatteryConsumption
         * call.
         */
        private const val SYNC_SESSION_TIMEOUT_SECONDS = 60L
        /**
         * Both the device-started and the app-started response paths must match this version
         * exactly.
         */
        private const val KNOWN_PROTOCOL_VERSION = 2
    }
}
