/*
 * Creates the notification channel for software updates and builds the ongoing progress
 * notification shown while an update is transferred to a device. notifyUpdate and
 * showUpdateNotification register the channel, and buildDeviceNotification and
 * buildTransferNotification build notifications posted to that same channel ID. On Android 8 and
 * later the channel has to exist before such a notification is posted, or the system will not show
 * it. The built notification is returned and never posted here, so the caller posts it.
 */
package firmware.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import ui.notifications.createChannel

class FirmwareUpdateNotifier(private val context: Context) {

    fun notifyUpdate() {
        showUpdateNotification()
    }

    fun showUpdateNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val title = context.getString(R.string.label_software_update)

        // The channel's visible name reuses the software update title string.
        notificationManager.createChannel(FIRMWARE_UPDATE_CHANNEL_ID, title, 1, 2, false)
    }

    fun buildDeviceNotification(deviceName: String, totalSize: Long, transferredSize: Long): Notification {
        return buildTransferNotification(deviceName, totalSize, transferredSize)
    }

    fun buildTransferNotification(deviceName: String, size: Long, transferredSize: Long): Notification {

        // The pair holds the maximum and the current progress, and a transfer at or past the total
        // is clamped to full. For example, size 1000 and transferred 1200 give (1000, 1000), while
        // transferred 400 gives (1000, 400).
        val count = run {
            val maxSize = size.toInt()

            if (transferredSize >= size) {
                maxSize to maxSize
            } else {

                maxSize to transferredSize.toInt()
            }
        }

        val title = context.getString(R.string.label_software_update)
        // The transfer line and the explanation are joined by a blank line, and the same text
        // serves as ticker, collapsed text and expanded big text.
        val body = "${context.getString(R.string.label_software_transfer, deviceName)}\n\n${context.getString(
            R.string.label_software_update_explanation
        )}"

        // setOngoing keeps the user from swiping the notification away, so whoever posts it must
        // also cancel it once the transfer ends.
        val notificationBuilder = NotificationCompat.Builder(context, FIRMWARE_UPDATE_CHANNEL_ID)
            .setContentTitle(title)
            .setTicker(body)
            .setContentText(body)
            .setSmallIcon(R.drawable.ic_em_icon_sync)
            .setOngoing(true)
            .setProgress(count.first, count.second, false)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))

        // Tapping on the notifications always brings the app to the app settings
        val intent = Intent().setClassName(context, MAIN_ACTIVITY)
        intent.data = Uri.parse(context.getString(R.string.deep_link_app_settings))
        // FLAG_UPDATE_CURRENT makes each rebuild with the same request code reuse the existing
        // PendingIntent and replace its data, and FLAG_IMMUTABLE stops receivers from altering it.
        val launchAppIntent = PendingIntent.getActivity(
            context,
            3960,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        notificationBuilder.setContentIntent(launchAppIntent)

        return notificationBuilder.build()
    }

    companion object {

        /**
         * Channel creation and the builder both use this ID, so changing it registers a separate
         * channel.
         */
        private const val FIRMWARE_UPDATE_CHANNEL_ID = "com.garmin.explore.FIRMWARE_UPDATE"

        // The manifest's name: ui.MainActivity is not in the build yet.
        private const val MAIN_ACTIVITY = "ui.MainActivity"

    }

}
