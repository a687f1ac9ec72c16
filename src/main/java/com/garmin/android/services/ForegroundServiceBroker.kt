/*
 * Runs a foreground service whose ongoing notification other components control. Callers start it
 * through start, which packs the channel settings, notification content and service settings into
 * intent extras. onStartCommand reads those extras, creates the channel and promotes the service
 * with the built notification. Bound clients then send Messages through the Messenger returned by
 * onBind, and IncomingHandler acts on the message code: start another service, stop this one, swap
 * the notification content, revert it, or recreate the channel. notificationData holds the content
 * now shown and priorNotificationData the content before it, so an update followed by a restore
 * brings back the earlier content.
 */
package com.garmin.android.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.core.app.NotificationCompat

class ForegroundServiceBroker : Service() {

    companion object {
        /**
         * Puts the three configurations under the key constants below and asks the system to start
         * this service in the foreground, which onStartCommand completes by calling
         * startForeground; the same intent, extras included, is handed back to the caller.
         */
        fun start(
            context: Context,
            notificationData: NotificationData,
            channelConfiguration: NotificationChannelConfiguration,
            serviceConfiguration: ServiceConfiguration
        ): Intent {
            val intent = Intent(context.applicationContext, ForegroundServiceBroker::class.java)
            intent.putExtra(NOTIFICATION_CHANNEL, channelConfiguration)
            intent.putExtra(NOTIFICATION_DATA, notificationData)
            intent.putExtra(SERVICE_CONFIGURATION, serviceConfiguration)
            context.startForegroundService(intent)
            return intent
        }

        const val NOTIFICATION_CHANNEL = "NotificationChannel"
        const val NOTIFICATION_DATA = "NotificationData"
        const val SERVICE_CONFIGURATION = "ServiceConfiguration"
        /**
         * Values of Message.what that IncomingHandler acts on; messages with any other code are
         * ignored.
         */
        const val START_SERVICE = 1
        const val STOP_SERVICE = 2
        const val UPDATE_STATUS = 3
        const val RESTORE_STATUS = 4
        const val UPDATE_CHANNEL = 5

        /**
         * Codes placed in arg1 of the reply to a START_SERVICE message.
         */
        const val SUCCESS = 0
        const val SECURITY_EXCEPTION = 1
        const val ILLEGAL_STATE_EXCEPTION = 2

        /**
         * Handles client Messages on the thread whose Looper was current when the broker built it,
         * and keeps a strong reference to the broker for as long as the Messenger exists.
         */
        class IncomingHandler(
            private val foregroundServiceBroker: ForegroundServiceBroker
        ) : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    START_SERVICE -> {
                        (msg.obj as? Intent)?.let { startServiceIntent ->
                            try {
                                // The Intent in obj is started as an ordinary service from the
                                // broker's context. The reply is a copy of the request, so what
                                // and obj come back to the client with arg1 set.
                                foregroundServiceBroker.startService(startServiceIntent)
                                msg.replyTo?.send(Message.obtain(msg).apply {
                                    arg1 = SUCCESS
                                })
                            } catch (ex: Exception) {
                                // Report known start failures to the caller; anything else is rethrown
                                msg.replyTo?.send(Message.obtain(msg).apply {
                                    // This when runs inside apply, before send is reached, so any
                                    // other exception type leaves the client with no reply at all.
                                    when (ex) {
                                        is SecurityException -> arg1 = SECURITY_EXCEPTION
                                        is IllegalStateException -> arg1 = ILLEGAL_STATE_EXCEPTION
                                        else -> throw ex
                                    }
                                })
                            }
                        }
                    }

                    STOP_SERVICE -> {
                        // Passing true removes the notification together with the foreground state
                        // before the service stops.
                        foregroundServiceBroker.stopForeground(true)
                        foregroundServiceBroker.stopSelf()
                    }

                    UPDATE_STATUS -> {
                        (msg.obj as? Bundle)?.let {
                            val notificationData = foregroundServiceBroker.notificationData
                            // Updates need content set by onStartCommand. When the start used the
                            // default notification, this field stays null and the message is
                            // dropped.
                            if (notificationData != null) {
                                // The current content is saved before the bundle is read, so
                                // RESTORE_STATUS can return to it. This happens even when the
                                // bundle holds no NotificationData, and then prior and current are
                                // the same.
                                foregroundServiceBroker.priorNotificationData = notificationData
                                val updateNotificationData =
                                    (msg.obj as Bundle).getParcelable<NotificationData>(
                                        NOTIFICATION_DATA
                                    )
                                val newNotificationData = updateNotificationData?.copyWithPriorData(
                                    foregroundServiceBroker.priorNotificationData
                                )
                                if (newNotificationData != null) {
                                    foregroundServiceBroker.notificationData = newNotificationData
                                    val notification =
                                        foregroundServiceBroker.getForegroundNotification(
                                            newNotificationData
                                        )
                                    val notificationManager =
                                        foregroundServiceBroker.getSystemService(
                                            Context.NOTIFICATION_SERVICE
                                        ) as NotificationManager
                                    // Posts under the id taken from the content before the update,
                                    // which is the id given to startForeground, so the foreground
                                    // notification is replaced rather than joined by a second one.
                                    notificationManager.notify(notificationData.id, notification)
                                }
                            }
                        }
                    }

                    RESTORE_STATUS -> {
                        val notificationData = foregroundServiceBroker.notificationData
                        if (notificationData != null) {
                            // Prior is not changed here, so repeated restores keep showing the
                            // same content. Before any update, prior is whatever
                            // NotificationData.initialNotification() returned.
                            foregroundServiceBroker.notificationData =
                                foregroundServiceBroker.priorNotificationData
                            val notification =
                                foregroundServiceBroker.getForegroundNotification(
                                    foregroundServiceBroker.priorNotificationData
                                )
                            val notificationManager =
                                foregroundServiceBroker.getSystemService(
                                    Context.NOTIFICATION_SERVICE
                                ) as NotificationManager
                            notificationManager.notify(notificationData.id, notification)
                        }
                    }

                    UPDATE_CHANNEL -> {
                        val notificationChannel =
                            (msg.obj as? Bundle)?.getParcelable<NotificationChannelConfiguration>(
                                NOTIFICATION_CHANNEL
                            )
                        if (notificationChannel != null) {
                            // Also changes the channel id that later notifications are built for,
                            // since getForegroundNotification reads the same field.
                            foregroundServiceBroker.channelConfiguration = notificationChannel
                            foregroundServiceBroker.configureNotificationChannel()
                        }
                    }

                }
            }
        }
    }

    /**
     * Both fields are filled from the start intent's extras; null means the default channel
     * settings or the default notification.
     */
    var channelConfiguration: NotificationChannelConfiguration? = null
    var notificationData: NotificationData? = null
    var priorNotificationData = NotificationData.initialNotification()
    /**
     * Built once with the service, so onBind gives every client the same binder and the same
     * handler.
     */
    private val messenger = Messenger(IncomingHandler(this))

    private fun configureNotificationChannel() {
        val name = channelConfiguration?.name ?: getString(R.string.channel_name)
        // This fallback id matches the one in getForegroundNotification, so notifications are
        // posted to the channel created here.
        val channelId = channelConfiguration?.channelId ?: "ForegroundServiceChannel"
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(channelId, name, importance)
        channel.description = channelConfiguration?.description ?: getString(R.string.channel_description)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun getForegroundNotification(
        notificationData: NotificationData
    ): Notification {
        val channelId = channelConfiguration?.channelId ?: "ForegroundServiceChannel"
        // Low priority (-1) notification with the message also shown as big text
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(notificationData.title).setContentText(notificationData.message).setOngoing(true).setOnlyAlertOnce(true)
            .setPriority(-1)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationData.message))

        notificationData.color?.let {
            builder.setColor(it)
        }
        notificationData.tapAction?.let {
            builder.setContentIntent(it)
        }
        notificationData.actionOne?.apply {
            builder.addAction(iconRes, actionText, actionIntent)
        }
        notificationData.actionTwo?.apply {
            builder.addAction(iconRes, actionText, actionIntent)
        }
        notificationData.actionThree?.apply {
            builder.addAction(iconRes, actionText, actionIntent)
        }
        // A progress bar appears only when maxProgress is above zero and both progress and
        // isIndeterminate are set. For example, maxProgress 100, progress 40 and isIndeterminate
        // false show 40 percent, while maxProgress 0 shows no bar.
        if (notificationData.maxProgress != null && notificationData.maxProgress.toInt() > 0
            && notificationData.progress != null && notificationData.isIndeterminate != null
        ) {
            builder.setProgress(
                notificationData.maxProgress,
                notificationData.progress,
                notificationData.isIndeterminate
            )
        }
        // Resource ids of zero or below are skipped.
        if (notificationData.iconRes != null && notificationData.iconRes.toInt() > 0) {
            builder.setSmallIcon(notificationData.iconRes)
        }
        if (notificationData.largeIconRes != null && notificationData.largeIconRes.toInt() > 0) {
            val bitmap: Bitmap? =
                BitmapFactory.decodeResource(resources, notificationData.largeIconRes.toInt())
            // decodeResource returns null when the resource can't be decoded as a bitmap, and no
            // large icon is set then.
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
            }
        }
        return builder.build()
    }

    override fun onBind(intent: Intent): IBinder {
        return messenger.binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val sdk = Build.VERSION.SDK_INT
        // A null intent leaves the values from an earlier start in place. Otherwise each field is
        // replaced, and it becomes null if its extra is missing.
        intent?.let {
            channelConfiguration = it.getParcelableExtra(NOTIFICATION_CHANNEL)
            notificationData = it.getParcelableExtra(NOTIFICATION_DATA)
        }
        // The channel is created before the notification that is posted on it is built.
        configureNotificationChannel()
        val notification = getForegroundNotification(
            notificationData ?: NotificationData(
                message = getString(R.string.default_foreground_message),
                iconRes = R.drawable.garmin_logo,
            )
        )
        // Fallback id used when no NotificationData arrived. In that case UPDATE_STATUS and
        // RESTORE_STATUS never post, because notificationData stays null.
        val id = notificationData?.id ?: 10717
        // The startForeground overload with a service type is used from Android Q on; 0 is passed
        // when no ServiceConfiguration was sent.
        if (sdk >= Build.VERSION_CODES.Q) {
            val serviceConfiguration =
                intent?.getParcelableExtra<ServiceConfiguration>(SERVICE_CONFIGURATION)
            startForeground(
                id, notification,
                serviceConfiguration?.serviceType ?: 0
            )
        } else {
            startForeground(id, notification)
        }
        // If the process is killed, the system restarts the service and passes this intent again,
        // so the same extras rebuild the notification.
        return START_REDELIVER_INTENT
    }
}
