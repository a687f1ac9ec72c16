/*
 * Posts and clears one navigation-stopped notification whose tap opens the map through a deep
 * link. The constructor registers the notification channel. showNavigationNotification chooses the
 * text and intent by whether a last location is known. cancelNavigationNotification removes the
 * notification by the same fixed ID, so a later show replaces the earlier notification instead of
 * adding another.
 */
package app.obnotix

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import geomath.ParcelableGeoPoint2d
import ui.notifications.createChannel

class NavigationNotifier(private val context: Context) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The channel is created at construction, so it exists before showNavigationNotification posts
     * to EXPLORE_CHANNEL_NAVIGATION.
     */
    init {
        val activityLabel = context.getString(R.string.label_activity_generic_navigate)
        notificationManager.createChannel(
            id = EXPLORE_CHANNEL_NAVIGATION,
            name = activityLabel,
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC,
            importance = NotificationManager.IMPORTANCE_MIN,
            enableVibration = false,
            vibrationPattern = VIBRATION_PATTERN,
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
            attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build(),
        )
    }

    fun showNavigationNotification(
        itemName: String,
        deviceName: String,
        lastLocation: ParcelableGeoPoint2d?,
        zoom: Float?
    ) {
        val activityLabel = context.getString(R.string.label_activity_generic_navigate)
        // With a last location, the message names both the item and the device. Without one, only
        // the device name is used.
        val body = when {
            lastLocation != null -> {
                context.getString(R.string.label_navigation_stopped, itemName, deviceName)
            }
            else -> {
                context.getString(R.string.label_navigation_stopped_without_destination, deviceName)
            }
        }

        // A known location gives a deep link centred on its latitude and longitude at the given
        // zoom. A null zoom reaches the format as a null argument. Otherwise the plain map deep
        // link is used.
        val intent = when {
            lastLocation != null -> Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    context.getString(
                        R.string.deep_link_map_center_scale_fmt,
                        lastLocation.latitude.toString(),
                        lastLocation.longitude.toString(),
                        zoom?.toString()
                    )
                )
            )
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.deep_link_map)))
        }

        // Restricting the intent to this app's package keeps the deep link from resolving to
        // another app.
        intent.`package` = context.packageName

        // The fixed request code with FLAG_UPDATE_CURRENT lets a repeated call update a matching
        // PendingIntent rather than create another. Auto-cancel dismisses the notification when it
        // is tapped.
        val notification = NotificationCompat.Builder(context, EXPLORE_CHANNEL_NAVIGATION)
            .setContentTitle(activityLabel)
            .setTicker(body)
            .setContentText(body)
            .setSmallIcon(R.drawable.activity_generic_navigate_solid)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    REQUEST_CODE_NAVIGATION,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setAutoCancel(true)
            .build()

        // Reusing NAVIGATION_NOTIFICATION_ID replaces any notification still shown from an earlier
        // call.
        notificationManager.notify(NAVIGATION_NOTIFICATION_ID, notification)
    }

    fun cancelNavigationNotification() {
        notificationManager.cancel(NAVIGATION_NOTIFICATION_ID)
    }

    companion object {
        private const val EXPLORE_CHANNEL_NAVIGATION = "com.garmin.explore.CHANNEL_NAVIGATION"

        /**
         * Alternating durations in milliseconds, starting with a pause before the first vibration.
         */
        private val VIBRATION_PATTERN = longArrayOf(100, 300, 100, 300, 100, 300)

        private const val REQUEST_CODE_NAVIGATION = 7833

        private const val NAVIGATION_NOTIFICATION_ID = 1200
    }
}
