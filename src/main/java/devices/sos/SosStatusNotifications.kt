/*
 * Builds the status notification for an SOS session. One lazily created builder is reused by every
 * call to buildNotification. Its first use also registers the notification channel. Each call
 * overwrites the builder's title, text, ongoing and auto-cancel flags and tap target from the
 * session model, and a disconnected device takes precedence over the session status. Tapping opens
 * the main activity through a deep link: the message thread while a session is active, otherwise
 * the device's SOS screen.
 */
package devices.sos

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import devices.SosSessionModel
import app.device.unitIdToString
import ui.notifications.createChannel

class SosStatusNotifications(
    private val context: Context,
) {

    /**
     * Created on first access, and that access also creates the notification channel, so the
     * channel exists before any notification built here can be posted. Its defaults are the plain
     * SOS title and a tap target opening the devices deep link.
     */
    private val notificationBuilder: NotificationCompat.Builder by lazy {

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "com.garmin.explore.CHANNEL_ID_SOS_STATUS"
        val channelName = context.getString(R.string.label_sos)

        notificationManager.createChannel(channelId, channelName, 1)

        NotificationCompat.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.label_sos))
            .setSmallIcon(R.drawable.ic_alpha_app_icon_circle)
            .setColor(ContextCompat.getColor(context, pub.devrel.easypermissions.R.color.colorPrimary))
            .let { builder ->
                val contentIntent = Intent().setClassName(context, "ui.MainActivity").apply {
                    data = Uri.parse(context.getString(R.string.deep_link_devices))
                }
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    4000,
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                builder.setContentIntent(pendingIntent)
            }
    }

    /**
     * With a null session it builds the shared builder as it stands, so after an earlier non-null
     * call the result repeats that call's title, text, flags and tap target rather than the
     * defaults.
     */
    fun buildNotification(sessionModel: SosSessionModel?): Notification {
        if (sessionModel == null) {
            return notificationBuilder.build()
        }

        // A disconnected device overrides the session status: a Confirmed session whose device
        // dropped still shows the disconnected title and message.
        val statusAndMessageRes = if (sessionModel.deviceDisconnected) {
            Pair(R.string.alert_message_device_disconnected, R.string.message_sos_device_disconnected)
        } else {
            // Each branch yields a title resource and a body resource; any status not listed falls
            // back to the plain SOS label for both.
            when (sessionModel.status) {
                EmergencySessionStatus.Declared -> {
                    Pair(R.string.label_initiating_sos, R.string.message_sos_notification_sending_location)
                }
                EmergencySessionStatus.Confirmed -> {
                    Pair(R.string.label_sos_in_progress, R.string.message_sos_notification_sending_location)
                }
                EmergencySessionStatus.AttemptingToCancel -> {
                    Pair(R.string.label_sos_cancelling, R.string.label_sos_cancelling)
                }
                EmergencySessionStatus.Canceled -> {
                    Pair(R.string.label_sos_canceled, R.string.message_sos_cancelled)
                }
                else -> {
                    Pair(R.string.label_sos, R.string.label_sos)
                }
            }
        }

        val statusStringRes = statusAndMessageRes.first
        val messageStringRes = statusAndMessageRes.second

        val contentIntent = Intent().setClassName(context, "ui.MainActivity").apply {
            // With an active session the tap opens the message thread for the device's unit id,
            // with "false" as the second format argument; otherwise it opens that device's SOS
            // screen.
            data = if (sessionModel.hasActiveSession()) {
                Uri.parse(
                    context.getString(
                        R.string.deep_link_sos_message_thread_fmt,
                        sessionModel.deviceUnitId.unitIdToString(),
                        "false"
                    )
                )
            } else {
                Uri.parse(
                    context.getString(
                        R.string.deep_link_sos_fmt,
                        sessionModel.deviceUnitId.unitIdToString()
                    )
                )
            }
        }

        // The builder is shared, so every setter here changes state that later calls also see. An
        // in-progress session gives an ongoing notification without auto-cancel; any other session
        // is dismissed when tapped.
        return notificationBuilder
            .setContentTitle(context.getString(statusStringRes))
            .setContentText(context.getString(messageStringRes))
            .setOngoing(sessionModel.isInProgress())
            .setAutoCancel(!sessionModel.isInProgress())
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    4000,
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()
    }

    companion object
}
