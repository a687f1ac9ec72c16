/*
 * Removes a device's transfer notification when a batch transfer event is reported.
 */
package devices.gdi

import app.device.UnitId
import app.device.unitIdFromLong
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails

class BatchStatusUpdate(
    private val service: GdiForegrounderService,
    private val status: BatchTransferEventDetails
) {
    suspend fun update() {
        // Uses the same id lookup as BatchProgressUpdate, so this cancels the notification that
        // progress updates posted.
        val notificationId = service.gcmCacheDevicesDao.getNotificationIdSuspend(
            UnitId.unitIdFromLong(status.device.unitId)
        )
        service.notificationManager.cancel(notificationId)
    }
}
