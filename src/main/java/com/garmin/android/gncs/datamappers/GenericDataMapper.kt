package com.garmin.android.gncs.datamappers

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo

/**
 * The generic rules, which the apps' own mappers adjust. A first notification is NEW, and
 * NEW_SILENT when the app posts it below default priority (the phone doesn't alert for it either);
 * a repost with the same texts is UPDATED and keeps its time stamp; a repost with other texts is
 * NEW again, promoted from an update when the one it replaces is still shown.
 */
open class GenericDataMapper : AbstractDataMapper() {

    override fun mapStatus(ni: GNCSNotificationInfo, appInfo: Bundle?, prevNotificationInfo: GNCSNotificationInfo?) {
        if (prevNotificationInfo != null && ni.contentMatches(prevNotificationInfo, false)) {
            ni.status = GNCSNotificationInfo.NotificationStatus.UPDATED
            ni.statusTimestamp = prevNotificationInfo.statusTimestamp
            return
        }
        ni.promotedToNewFromUpdate = prevNotificationInfo?.isActive == true
        ni.status = if (prevNotificationInfo == null && ni.priority < Notification.PRIORITY_DEFAULT) {
            GNCSNotificationInfo.NotificationStatus.NEW_SILENT
        } else {
            GNCSNotificationInfo.NotificationStatus.NEW
        }
        ni.statusTimestamp = System.currentTimeMillis()
    }

    /** The images a messaging notification carries: each message's data of an image type. */
    override fun populateMedia(context: Context, notificationInfo: GNCSNotificationInfo, appInfo: Bundle?, includeIconMedia: Boolean) {
        if (appInfo == null || (notificationInfo.hasLargeIcon && !includeIconMedia)) return
        @Suppress("DEPRECATION")
        val messages = appInfo.getParcelableArray(Notification.EXTRA_MESSAGES) ?: return
        for (message in messages) {
            val bundle = message as? Bundle ?: continue
            if (bundle.getString("type")?.startsWith("image/") != true) continue
            @Suppress("DEPRECATION")
            val uri = bundle.getParcelable<Uri>("uri") ?: continue
            addImagesToMMSNotification(context, notificationInfo, uri)
        }
    }

    override fun addImagesToMMSNotification(context: Context, notificationInfo: GNCSNotificationInfo, imageUri: Uri) {
        if (imageUri !in notificationInfo.images) notificationInfo.images.add(imageUri)
    }
}
