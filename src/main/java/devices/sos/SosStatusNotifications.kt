package devices.sos

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import b1.k_2
import c1.a_2
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import devices.SosSessionModel
import device.unitIdToString
import ui.MainActivity
import ui.notifications.createChannel

class SosStatusNotifications(
    private val context: Context,
) {

    /**
     * Created once, on first use. Every call reuses and changes this one builder, so values set by
     * an earlier call stay until overwritten.
     */
    private val notificationBuilder: k_2.e_2 by lazy {

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "com.garmin.explore.CHANNEL_ID_SOS_STATUS"
        val channelName = context.getString(R.string.label_sos)

        // The channel is registered before any notification is built for its id.
        notificationManager.createChannel(channelId, channelName, 1)

        k_2.e_2(context, channelId)
            .m(context.getString(R.string.label_sos))
            .B(R.drawable.ic_alpha_app_icon_circle)
            .i(a_2.c(context, pub.devrel.easypermissions.R.color.colorPrimary))
            .let { builder ->
                val contentIntent = Intent(context, MainActivity::class.java).apply {
                    data = Uri.parse(context.getString(R.string.deep_link_devices))
                }
                // Request code 4000 is also used for the per-session intent below. Matching
                // PendingIntents differ only by intent data, and FLAG_UPDATE_CURRENT refreshes an
                // existing match.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    4000,
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                builder.k(pendingIntent)
            }
    }

    fun buildNotification(sessionModel: SosSessionModel?): Notification {
        // With no session, the shared builder is built as it stands, including any text from a
        // previous call.
        if (sessionModel == null) {
            return notificationBuilder.c()
        }

        // Disconnection takes precedence over any session status.
        val statusAndMessageRes = if (sessionModel.isDeviceDisconnected()) {
            Pair(R.string.alert_message_device_disconnected, R.string.message_sos_device_disconnected)
        } else {
            when (sessionModel.getStatus()) {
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
                    // Other statuses show the generic SOS label as both title and text.
                    Pair(R.string.label_sos, R.string.label_sos)
                }
            }
        }

        val statusStringRes = statusAndMessageRes.first
        val messageStringRes = statusAndMessageRes.second

        val contentIntent = Intent(context, MainActivity::class.java).apply {
            // An active session links to its message thread; otherwise the SOS link for the device
            // is used.
            data = if (sessionModel.hasActiveSession()) {
                Uri.parse(
                    context.getString(
                        R.string.deep_link_sos_message_thread_fmt,
                        unitIdToString(sessionModel.getDeviceUnitId()),
                        "false"
                    )
                )
            } else {
                Uri.parse(
                    context.getString(
                        R.string.deep_link_sos_fmt,
                        unitIdToString(sessionModel.getDeviceUnitId())
                    )
                )
            }
        }

        return notificationBuilder
            .m(context.getString(statusStringRes))
            .l(context.getString(messageStringRes))
            .w(sessionModel.isInProgress())
            .f(!sessionModel.isInProgress())
            .k(
                PendingIntent.getActivity(
                    context,
                    4000,
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .c()
    }

    companion object
}
