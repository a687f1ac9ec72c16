/*
 * Handles three start actions and two in-process signals. onStartCommand reads the action and its
 * extras from intents that the companion's create methods build. It then starts a device sync by
 * unit id or by MAC address, or waits on the sync lock stream in a coroutine before starting one.
 * Bound callers reach the instance through LocalBinder and call onDbInvalidated or
 * onRefreshSignal, which enqueue one unique library web sync job. Coroutines live on the service's
 * job until onDestroy.
 */
package sync

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import base.BaseService
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockType
import com.garmin.explore.sync.library.device.DeviceSyncService
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import ui.BoundServiceConnection

/**
 * Starts device syncs on request (a device the user picked, or a device that asked while the sync
 * lock was free or held) and schedules the library web sync when the local data changes.
 */
class SyncSchedulerAndroidService : BaseService(), CoroutineScope {
    @Inject
    lateinit var deviceSyncService: DeviceSyncService

    @Inject
    lateinit var syncLockService: SyncLockService

    @Inject
    lateinit var workManager: WorkManager

    /**
     * A SupervisorJob keeps one failed lock wait from cancelling the others that share it.
     */
    private val job: Job = SupervisorJob()
    /**
     * Lock waits, and the syncs they start, run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Hands back the service itself, so in-process clients call its methods directly.
     */
    inner class LocalBinder : Binder(), BoundServiceConnection.ServiceBinder {
        override fun getService(): SyncSchedulerAndroidService = this@SyncSchedulerAndroidService
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val macAddress = intent?.getStringExtra(EXTRA_MAC_ADDRESS)
        when (intent?.action) {
            // A missing unit id extra reads as 0 and is still passed on.
            ACTION_SYNC_DEVICE -> deviceSyncService.startSync(
                UnitId.unitIdFromLong(intent.getLongExtra(EXTRA_UNIT_ID, 0L)),
                null
            )
            // Without a MAC address the intent is ignored.
            ACTION_SYNC_UNLOCKED -> if (macAddress != null) {
                deviceSyncService.startSync(macAddress, true)
            }
            // The device asked while another sync held the lock: it syncs once the lock is free.
            ACTION_SYNC_LOCKED -> if (macAddress != null) {
                // Each locked intent launches its own wait, so two intents for one device start
                // two syncs once the lock frees.
                launch {
                    syncLockService.stateStream.asFlow().first { it.lockType == SyncLockType.UNLOCKED }
                    deviceSyncService.startSync(macAddress, true)
                }
            }
        }
        // Not sticky: if the process dies, the system doesn't redeliver the intent, and any waits
        // still pending are lost.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancels the job, which ends any lock wait before the service goes.
        cancel()
        super.onDestroy()
    }

    fun onDbInvalidated() {
        scheduleLibraryWebSync()
    }

    fun onRefreshSignal() {
        scheduleLibraryWebSync()
    }

    /**
     * Enqueued under the name that [LibraryWebSyncWorker.Canceller] cancels.
     */
    private fun scheduleLibraryWebSync() {
        // The work runs only while a network is connected.
        val request = OneTimeWorkRequest.Builder(LibraryWebSyncWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // REPLACE drops any pending or running work of this name, so a burst of signals leaves one
        // queued request.
        workManager.beginUniqueWork(LIBRARY_WEB_SYNC_WORK, ExistingWorkPolicy.REPLACE, request).enqueue()
    }

    companion object {
        private const val ACTION_SYNC_DEVICE = "sync.action.SYNC_DEVICE"
        private const val ACTION_SYNC_UNLOCKED = "sync.action.SYNC_UNLOCKED"
        private const val ACTION_SYNC_LOCKED = "sync.action.SYNC_LOCKED"
        private const val EXTRA_UNIT_ID = "sync.extra.UNIT_ID"
        private const val EXTRA_MAC_ADDRESS = "sync.extra.MAC_ADDRESS"
        private const val LIBRARY_WEB_SYNC_WORK = "LIBRARY_WEB_SYNC_WORK"

        /**
         * The unit id travels as its unsigned long value, and onStartCommand turns it back with
         * unitIdFromLong.
         */
        fun createIntent(context: Context, unitId: UnitId): Intent =
            Intent(context, SyncSchedulerAndroidService::class.java)
                .setAction(ACTION_SYNC_DEVICE)
                .putExtra(EXTRA_UNIT_ID, unitId.unitIdUnsignedValue())

        fun createUnlockedIntent(context: Context, macAddress: String): Intent =
            Intent(context, SyncSchedulerAndroidService::class.java)
                .setAction(ACTION_SYNC_UNLOCKED)
                .putExtra(EXTRA_MAC_ADDRESS, macAddress)

        fun createLockedIntent(context: Context, macAddress: String, unitId: UnitId): Intent =
            Intent(context, SyncSchedulerAndroidService::class.java)
                .setAction(ACTION_SYNC_LOCKED)
                .putExtra(EXTRA_MAC_ADDRESS, macAddress)
                .putExtra(EXTRA_UNIT_ID, unitId.unitIdUnsignedValue())

        /**
         * Stopping the service cancels the syncs that wait for the lock.
         */
        fun stopSync(context: Context) {
            context.stopService(Intent(context, SyncSchedulerAndroidService::class.java))
        }
    }
}
