package com.garmin.smart.gix

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GixServiceModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * The generic sync sessions of each unit: the app's (outgoing: the app reads the device's items)
 * and the device's (incoming: the device reads a data source's items). Sessions of one unit run
 * one at a time, each as its own job; resetting the unit cancels them, and a device that cancels
 * an outgoing session's device session id cancels that session.
 */
class GenericSyncSessionRegistry {
    private val mutexes = mutableMapOf<UnitId, Mutex>()
    private var appSessions = emptyList<AppSession>()
    private var deviceSessions = emptyList<DeviceSession>()

    /** An outgoing session: its config and the device's session id once known. */
    class AppSession(val unitId: UnitId, val job: CompletableJob) {
        var config: GixServiceModel.GixServiceExtensions? = null
        var sessionId: UInt? = null
    }

    /** An incoming session: the data source whose items the device reads. */
    class DeviceSession(val unitId: UnitId, val job: CompletableJob, val dataSource: ItemSyncChannel) {
        var sessionId: UInt? = null
    }

    /** Why a session's job was cancelled: its unit was reset, or its device session was cancelled. */
    class GenericSyncCancellationException(val method: Method) :
        CancellationException("Generic sync session cancelled by $method") {
        enum class Method { UNIT_ID, DEVICE_SESSION_ID }
    }

    @Synchronized
    fun getMutex(unitId: UnitId): Mutex = mutexes.getOrPut(unitId) { Mutex() }

    /** Runs [block] as the unit's next outgoing session; cancelling the caller cancels it. */
    suspend fun runOutgoingSession(unitId: UnitId, block: suspend AppSession.() -> SendResult): SendResult {
        val job = Job(currentCoroutineContext()[Job])
        val session = AppSession(unitId, job)
        synchronized(this) { appSessions = appSessions + session }
        val body: suspend (CompletableJob) -> SendResult = { withContext(it) { session.block() } }
        return executeUniqueToUnitId(unitId, job, body)
    }

    /**
     * Runs [block] as the unit's next incoming session, during which [dataSource] serves the
     * device's item list requests.
     */
    suspend fun runIncomingSession(
        unitId: UnitId,
        dataSource: ItemSyncChannel,
        block: suspend CompletableJob.() -> StartSyncResult
    ): StartSyncResult {
        val job = Job(currentCoroutineContext()[Job])
        synchronized(this) { deviceSessions = deviceSessions + DeviceSession(unitId, job, dataSource) }
        val body: suspend (CompletableJob) -> StartSyncResult = { withContext(it) { job.block() } }
        return executeUniqueToUnitId(unitId, job, body)
    }

    @Synchronized
    fun registerConfig(session: AppSession, config: GixServiceModel.GixServiceExtensions) {
        session.config = config
    }

    @Synchronized
    fun registerSessionId(session: AppSession, sessionId: UInt) {
        session.sessionId = sessionId
    }

    /** Gives the incoming session run as [job] the device's [sessionId]. */
    @Synchronized
    fun registerSession(job: Job, sessionId: UInt) {
        deviceSessions.filter { it.job == job }.forEach { it.sessionId = sessionId }
    }

    /** The data sources of the unit's incoming sessions. */
    @Synchronized
    fun getItemListProviders(unitId: UnitId): List<ItemSyncChannel> =
        deviceSessions.filter { it.unitId == unitId }.map { it.dataSource }

    /** Cancels the unit's outgoing sessions that hold the device's [sessionId]. */
    fun cancelAppSessions(unitId: UnitId, sessionId: UInt) {
        val cancelled = synchronized(this) {
            appSessions.filter { it.unitId == unitId && it.sessionId == sessionId }
        }
        cancelled.forEach {
            it.job.cancel(GenericSyncCancellationException(GenericSyncCancellationException.Method.DEVICE_SESSION_ID))
        }
    }

    /** Cancels every session of the unit, running or waiting for its turn. */
    fun reset(unitId: UnitId) {
        val jobs = synchronized(this) {
            appSessions.filter { it.unitId == unitId }.map { it.job } +
                deviceSessions.filter { it.unitId == unitId }.map { it.job }
        }
        jobs.forEach {
            it.cancel(GenericSyncCancellationException(GenericSyncCancellationException.Method.UNIT_ID))
        }
    }

    /** Ends the outgoing session run as this job. */
    @Synchronized
    internal fun CompletableJob.awaitSendJob() {
        val matcher = GenericSyncSessionRegistryRemoveAppMatcher(this)
        appSessions = appSessions.filterNot { matcher.matchesJob(it) }
        complete()
    }

    /** Ends the incoming session run as this job. */
    @Synchronized
    internal fun CompletableJob.awaitStartJob() {
        val matcher = GenericSyncSessionRegistryRemoveDeviceMatcher(this)
        deviceSessions = deviceSessions.filterNot { matcher.matchesJob(it) }
        complete()
    }
}
