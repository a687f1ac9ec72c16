/*
 * Builds and posts the library's high-importance notifications asking the user to grant
 * notification access or SMS permission, and extracts an image from another app's active
 * notification. Both posting functions build through createNotificationBuilder, create the shared
 * channel through getNotificationManager and post under fixed IDs, so a repeat call replaces the
 * earlier notification instead of stacking. dismissServiceNotEnabledNotification cancels by the
 * same ID used for posting. getBitmap looks up a notification by key and tries its style extras
 * before the large icon, using getBitmapFromIcon to rasterize Icon values.
 */
package com.garmin.android.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.net.Uri
import android.provider.Settings
import android.service.notification.NotificationListenerService

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.garmin.android.gncs.R
import com.garmin.android.gncs.mms.GNCSMediaException
import com.garmin.android.gncs.settings.GNCSNotificationAccessActivity

private const val NOTIFICATION_ID_SERVICE_NOT_ENABLED = 98
/**
 * One above the other ID, so the two notifications can show together without replacing each other.
 */
private const val NOTIFICATION_ID_SMS_PERMISSION = NOTIFICATION_ID_SERVICE_NOT_ENABLED + 1
private const val CHANNEL_ID = "access_required"
/**
 * Public and mutable, so the host app can swap the small icon. It is read each time a builder is
 * made, so a change applies only to notifications built afterwards.
 */
var notificationResId: Int = R.drawable.gcm3_notificationbar_icon_connect

/**
 * Auto-cancel removes the notification once tapped. The vibrate pattern waits 500 ms, then
 * vibrates for 1000 ms. BigTextStyle lets long text expand beyond one line.
 */
private fun createNotificationBuilder(context: Context, channelId : String, title: String, text: String) =
    NotificationCompat.Builder(context, channelId)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(notificationResId)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setVibrate(longArrayOf(500L, 1_000L))

fun dismissServiceNotEnabledNotification(appContext: Context) {
    NotificationManagerCompat.from(appContext)
        .cancel(NOTIFICATION_ID_SERVICE_NOT_ENABLED)
}

@Throws(GNCSMediaException::class)
fun NotificationListenerService.getBitmap(notificationKey: String): Bitmap? {
    // Returns null when no active notification matches the key.
    val notification = this.getActiveNotifications(arrayOf(notificationKey))
        .firstOrNull()
        ?.notification
        ?: return null

    notification
        .apply {
            val styleClassName = this.extras.getString(Notification.EXTRA_TEMPLATE)
            styleClassName?.let {
                GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  style class found : ${styleClassName}")
            }
            // Only BigPictureStyle notifications get the style-specific checks; any other template
            // falls through to the large icon.
            if (styleClassName == Notification.BigPictureStyle::class.java.name) {
                GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  style class matches  ${Notification.BigPictureStyle::class.java.name}")
                //big picture style extension check
                this.extras.get(Notification.EXTRA_LARGE_ICON_BIG)?.let { largeIconBig ->
                    GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap -> " +
                            " EXTRA_LARGE_ICON_BIG found.")
                    // Returning from inside let exits getBitmap itself, so the big large icon wins
                    // over EXTRA_PICTURE, and both win over the plain large icon.
                    return if (largeIconBig is Icon) {
                        GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap -> " +
                                " EXTRA_LARGE_ICON_BIG is of type Icon.")
                        getBitmapFromIcon(this@getBitmap, largeIconBig)
                    } else {
                        largeIconBig as Bitmap
                    }
                }
                //message built by picture style extension check
                this.extras.get(Notification.EXTRA_PICTURE)?.let { imageBitmap ->
                    GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap -> " +
                            " EXTRA_PICTURE found.")
                    return imageBitmap as Bitmap
                }
            }

        }.let { lollipop ->
            lollipop.getLargeIcon()?.let { largeIcon ->
                GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap -> " +
                        " large icon found.")
                // Reached when no style extra produced a result. An icon that can't be loaded
                // raises GNCSMediaException rather than returning null.
                return getBitmapFromIcon(this, largeIcon)
            }
        }

    GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap -> " +
            "  No bitmap found in notification")


    return null
}

@Throws(GNCSMediaException::class)
private fun getBitmapFromIcon( context: Context, icon : Icon) : Bitmap {
    GNCSCoreUtil.tracelog("MMS# SystemNotificationUtil.NotificationListenerService.getBitmapFromIcon -> " +
            " Getting Bitmap from ICON.")

    icon.loadDrawable(context)?.let {drawable ->
        drawable.apply {
            // Bounds must match the intrinsic size before drawing, or the drawable would paint
            // into an empty rectangle and leave the bitmap blank.
            bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight)
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
    // Reached only when loadDrawable gives null.
    throw GNCSMediaException("MMS# SystemNotificationUtil.NotificationListenerService.getBitmapFromIcon -> " +
            " Unable to get bitmap from icon")
}

private fun getNotificationManager(context: Context, channelId : String, channelName: String): NotificationManagerCompat {
    val notificationManager = NotificationManagerCompat.from(context)
    // Called before every notify so the channel exists; recreating a channel with the same ID
    // doesn't add a second one.
    notificationManager.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH))
    return notificationManager
}

private fun Context.hasLinkedDevice() =
        try {
            // Any companion association counts as a linked device. A missing service, a null list
            // or a thrown exception all give false.
            getSystemService(Context.COMPANION_DEVICE_SERVICE).let { systemService ->
                (systemService as? CompanionDeviceManager)
            }?.associations?.isNotEmpty() ?: false
        } catch (e: Exception) {
            GNCSCoreUtil.tracelog("SystemNotificationUtil.Context.hasLinkedDevice ->", e)
            false
        }


/**
 * @param appContext Application context.
 * @param notificationAccessEnabled If true, notification access is currently enabled but the service is not bound.
 */
fun showServiceNotEnabledNotification(appContext: Context, notificationAccessEnabled : Boolean) {
    // The flag picks the message: "terminated" when access is on but the service isn't bound, and
    // "required" when access is off.
    val text = if( notificationAccessEnabled){
                    appContext.getString(R.string.notification_access_terminated_message)
                }
                else{
                    appContext.getString(R.string.notification_access_required_message)
                }

    val builder = appContext.getString(R.string.notification_access_required).let {channelName ->
        createNotificationBuilder(appContext, CHANNEL_ID, channelName, text)
    }
    
    (if(notificationAccessEnabled){
        GNCSCoreUtil.tracelog("SystemNotificationUtil.showServiceNotEnabledNotification -> using device settings because notification " +                "access is enabled but service is not bound")
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
    }
    else {
        // With access off, a linked device sends the user to the library's own access screen, and
        // no linked device falls back to system listener settings.
        if (appContext.hasLinkedDevice()) {
            GNCSCoreUtil.tracelog(
                "SystemNotificationUtil.showServiceNotEnabledNotification -> " +
                        "using smart notification dialog because there are linked devices")
            Intent(appContext, GNCSNotificationAccessActivity::class.java)
        } else {
            GNCSCoreUtil.tracelog(
                "SystemNotificationUtil.showServiceNotEnabledNotification -> " +
                        "using device settings because there are no linked devices")
            Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        }
    }).run {
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of keeping its
        // old extras. FLAG_IMMUTABLE stops holders of the PendingIntent from filling in the
        // wrapped intent.
        PendingIntent.getActivity(appContext,
            0,
            this,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }.apply {
        // Tapping the notification body fires this intent, and auto-cancel then removes the
        // notification.
        builder.setContentIntent(this)
    }

    // The action button broadcasts to DoNotAskPermissionAgainReceiver, which cancels this
    // notification by its ID and reports the choice to the app callback.
    builder.addAction(
        0,
        appContext.getString(R.string.button_dont_ask_again),
        PendingIntent.getBroadcast(
            appContext,
            0,
            Intent(appContext, DoNotAskPermissionAgainReceiver::class.java) ,
            PendingIntent.FLAG_IMMUTABLE
        )
    )
    
    getNotificationManager(appContext, CHANNEL_ID, appContext.getString(R.string.notification_access_required))
            .notify(NOTIFICATION_ID_SERVICE_NOT_ENABLED, builder.build())
}

fun showSmsPermissionRequiredNotification(appContext: Context) {

    val channel = appContext.getString(R.string.notification_access_required)
    val text = appContext.getString(R.string.missing_sms_permission)
    val builder =
        createNotificationBuilder(
            appContext, CHANNEL_ID, channel, text)

    // The package URI opens this app's own details page in system settings, where the SMS
    // permission can be granted.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.fromParts("package", appContext.packageName, null))
    builder.addAction(
        0,
        appContext.getString(R.string.open_settings),
        PendingIntent.getActivity(
            appContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ))
    // Unlike the access notification, this one sets no content intent, so only its action button
    // leads to settings.
    getNotificationManager(appContext, CHANNEL_ID, appContext.getString(R.string.notification_access_required))
            .notify(NOTIFICATION_ID_SMS_PERMISSION, builder.build())
}
