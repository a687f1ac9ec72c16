/*
 * Schedules a device sync by starting the sync scheduler Android service with an intent that is
 * chosen from the current sync lock state.
 */
package sync

import android.content.Context
import android.content.Intent
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockType
import app.device.UnitId
import scheduling.DeviceSyncScheduler

class SyncStarter(
    private val context: Context,
    private val syncLockService: SyncLockService
) : DeviceSyncScheduler {

    override fun scheduleDeviceSync(unitId: UnitId, macAddress: String) {
        // Choose the intent based on the sync lock state
        val intent: Intent = if (syncLockService.currentState?.lockType == SyncLockType.UNLOCKED) {
            SyncSchedulerAndroidService.createUnlockedIntent(context, macAddress)
        } else {
            SyncSchedulerAndroidService.createLockedIntent(context, macAddress, unitId)
        }

        context.startService(intent)
    }
}
