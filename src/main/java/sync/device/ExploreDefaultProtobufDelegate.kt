/*
 * Passes a device-initiated sync request to the device sync service, with a retry-on-fail flag
 * read from a boolean resource on every call. When the service returns no response, it builds a
 * REJECTED response instead and falls back to queuing a locked sync through the scheduler service.
 */
package sync.device

import android.content.Context
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.StartSyncRequest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.StartSyncResponse
import com.garmin.explore.deviceinteraction.library.SyncDispatcher
import com.garmin.explore.sync.library.device.DeviceSyncService
import app.device.UnitId
import sync.SyncSchedulerAndroidService

class ExploreDefaultProtobufDelegate(
    private val context: Context,
    private val deviceSyncService: DeviceSyncService
) : SyncDispatcher {

    override suspend fun dispatchSync(
        unitId: UnitId,
        macAddress: String,
        request: StartSyncRequest
    ): StartSyncResponse {
        val isSyncRetryOnFailEnabled =
            context.resources.getBoolean(R.bool.enable_sync_retry_on_fail)

        val response = deviceSyncService.startSyncFromDevice(
            macAddress,
            request,
            isSyncRetryOnFailEnabled
        )

        // The caller receives this REJECTED response whenever the service returns null.
        return response ?: StartSyncResponse(
            status = StartSyncResponse.StartSyncStatus.REJECTED,
        ).also { errorResponse ->
            if (errorResponse.status == StartSyncResponse.StartSyncStatus.REJECTED) {
                // Schedule the sync through the scheduler service instead
                runCatching {
                    // runCatching discards any exception from startService, so the REJECTED
                    // response is still returned even when the fallback service cannot start.
                    context.startService(
                        SyncSchedulerAndroidService.createLockedIntent(
                            context,
                            macAddress,
                            unitId
                        )
                    )
                }
            }
        }
    }
}
