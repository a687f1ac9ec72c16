package firmware.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import b1.k_2
import com.garmin.android.apps.explore.R
import ui.MainActivity
import ui.notifications.createNotificationChannel

class FirmwareUpdateNotifier(private val context: Context) {

    fun notifyUpdate() {
        showUpdateNotification()
    }

    /**
     * This only registers the channel and posts no notification.
     */
    fun showUpdateNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val title = context.getString(R.string.label_software_update)

        notificationManager.createNotificationChannel(FIRMWARE_UPDATE_CHANNEL_ID, title, 1, 2, false)
    }

    fun buildDeviceNotification(deviceName: String, totalSize: Long, transferredSize: Long): Notification {
        return buildTransferNotification(deviceName, totalSize, transferredSize)
    }

    fun buildTransferNotification(deviceName: String, size: Long, transferredSize: Long): Notification {

        // The pair is (max, current) for the progress bar. Current is capped at max, so size 100
        // with 120 transferred gives (100, 100).
        val count = run {
            val maxSize = size.toInt()

            if (transferredSize >= size) {
                maxSize to maxSize
            } else {

                maxSize to transferredSize.toInt()
            }
        }

        val title = context.getString(R.string.label_software_update)
        val body = "${context.getString(R.string.label_software_transfer, deviceName)}\n\n${context.getString(
            R.string.label_software_update_explanation
        )}"

        val notificationBuilder = k_2.e_2(context, FIRMWARE_UPDATE_CHANNEL_ID)
            .m(title)
            .E(body)
            .l(body)
            .B(R.drawable.ic_em_icon_sync)
            .w(true)
            .z(count.first, count.second, false)
            .D(k_2.c_2().h(body))

        // Tapping on the notifications always brings the app to the app settings
        val intent = Intent(context, MainActivity::class.java)
        intent.data = Uri.parse(context.getString(R.string.deep_link_app_settings))
        // Request code 3960 with FLAG_UPDATE_CURRENT makes later calls reuse one PendingIntent and
        // update it instead of adding new ones. FLAG_IMMUTABLE stops the receiver from changing
        // the intent.
        val launchAppIntent = PendingIntent.getActivity(
            context,
            3960,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        notificationBuilder.k(launchAppIntent)

        return notificationBuilder.c()
    }

    companion object {

        private const val FIRMWARE_UPDATE_CHANNEL_ID = "com.garmin.explore.FIRMWARE_UPDATE"

    }

}
