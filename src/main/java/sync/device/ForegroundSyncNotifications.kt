package sync.device

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import javax.inject.Inject
import ui.notifications.createChannel

/**
 * The foreground service's sync notifications: a device's finished sync, and active lines turned
 * off for a unit that is navigating. Both go on one sync channel, created on first use.
 */
class ForegroundSyncNotifications @Inject constructor(private val context: Context) {

    private val channelId by lazy {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createChannel(CHANNEL_SYNC, context.getString(R.string.title_sync), Notification.VISIBILITY_PUBLIC)
        CHANNEL_SYNC
    }

    fun createSyncCompleteNotification(deviceName: String, message: String): Notification =
        NotificationCompat.Builder(context, channelId)
            .setContentTitle(deviceName)
            .setContentText(message)
            .setSmallIcon(R.drawable.ic_em_icon_sync)
            .setAutoCancel(true)
            .build()

    fun createActiveLineDisabledNotification(): Notification =
        NotificationCompat.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.label_active_line_disabled))
            .setContentText(context.getString(R.string.message_active_line_disabled))
            .setSmallIcon(R.drawable.ic_em_icon_sync)
            .build()

    private companion object {
        const val CHANNEL_SYNC = "com.garmin.explore.CHANNEL_ID_SYNC"
    }
}
