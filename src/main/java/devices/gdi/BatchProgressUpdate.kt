/*
 * Reposts a device's transfer notification with the batch's sent and total byte counts so that it
 * shows progress.
 */
package devices.gdi

import app.device.UnitId
import app.device.unitIdFromLong
import com.garmin.device.filetransfer.core.result.BatchProgress

class BatchProgressUpdate(
    private val service: GdiForegrounderService,
    private val progress: BatchProgress
) {
    suspend fun update() {
        // Each unit has its own stored id, so reposting replaces that device's previous
        // notification.
        val notificationId = service.gcmCacheDevicesDao.getNotificationIdSuspend(
            UnitId.unitIdFromLong(progress.device.unitId)
        )
        val notification = service.mapEngineHelper.buildDeviceNotification(
            progress.device.deviceName.orEmpty(),
            progress.totalBytes,
            progress.sentBytes
        )
        service.notificationManager.notify(notificationId, notification)
    }
}
