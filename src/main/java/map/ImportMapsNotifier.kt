/*
 * Builds Android notifications for map import and delete progress, but only for users whom the
 * feature settings flag as beta testers. createImportMapsChannel registers the channel id that
 * buildImportMapsNotification passes to its builder, so it must run first for those notifications
 * to be shown on channel-based Android versions. Each status picks a title, text and ongoing flag,
 * and None yields no notification.
 */
package map

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.ImportMapStatus
import ui.notifications.createChannel
import util.MapFeatureSettings

class ImportMapsNotifier(private val context: Context, private val mbTesterStatusRepository: MapFeatureSettings) {
    fun createImportMapsChannel() {
        if (mbTesterStatusRepository.isBetaTester) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val name = context.getString(R.string.import_maps_channel_name)

            notificationManager.createChannel("com.garmin.explore.IMPORT_MAPS", name, 1, 2, false)
        }
    }

    fun buildImportMapsNotification(
            importMapStatus: ImportMapStatus,
    ): Notification? {
        // Non-beta testers get null, the same result as None, so callers must handle a missing
        // notification in both cases.
        if (!mbTesterStatusRepository.isBetaTester) return null

        // title, text and whether the notification is ongoing
        val notificationParams = when (importMapStatus) {
            // No parameters here makes the ?.let below return null.
            ImportMapStatus.None -> null
            ImportMapStatus.ImportInProgress -> Triple(
                    context.getString(R.string.importing_maps),
                    context.getString(R.string.importing_maps_in_progress),
                    true
            )
            ImportMapStatus.ImportFinished -> Triple(
                    context.getString(R.string.importing_maps),
                    context.getString(R.string.importing_maps_finished),
                    false
            )
            ImportMapStatus.DeleteAllInProgress -> Triple(
                    context.getString(R.string.deleting_imported_maps),
                    context.getString(R.string.deleting_imported_maps_in_progress),
                    true
            )
            ImportMapStatus.DeleteAllFinished -> Triple(
                    context.getString(R.string.deleting_imported_maps),
                    context.getString(R.string.deleting_maps_finished),
                    false,
            )
        }

        // Only the two in-progress statuses set ongoing, so only finished notifications can be
        // swiped away. The text doubles as the ticker.
        return notificationParams?.let { (title, text, isProgress) ->
            NotificationCompat.Builder(context, "com.garmin.explore.IMPORT_MAPS")
                    .setContentTitle(title)
                    .setTicker(text)
                    .setContentText(text)
                    .setOngoing(isProgress)
                    .setSmallIcon(R.drawable.ic_em_icon_sync)
                    .build()
        }
    }
}
