package com.garmin.android.gncs.datamappers

import android.app.Notification
import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo

/**
 * Maps Line call and sticker notifications
 */
class LineDataMapper : ConfigurableDataMapper() {
    override fun mapStatus(
        ni: GNCSNotificationInfo,
        appInfo: Bundle?,
        prevNotificationInfo: GNCSNotificationInfo?
    ) {

        super.mapStatus(ni, appInfo, prevNotificationInfo)
        // Each rule below runs after the base mapping and can only override its status or
        // priority.
        val notificationFlags = ni.notificationFlags
        // remap high priority for ongoing Line notifications
        if (notificationFlags and Notification.FLAG_ONGOING_EVENT != 0) {
            // Priority is only ever raised to HIGH for ongoing notifications, never lowered. MAX
            // stays MAX.
            if (ni.priority < Notification.PRIORITY_HIGH) {
                ni.priority = Notification.PRIORITY_HIGH
            }
        }

        // force some Line REAL CALL notifications to be visible
        if (ni.category == Notification.CATEGORY_CALL && ni.status == GNCSNotificationInfo.NotificationStatus.NEW_SILENT) {
            ni.status = GNCSNotificationInfo.NotificationStatus.NEW
        }

        //make sure stickers aren't silent
        if (!ni.isGroupSummary) {
            if (appInfo != null && appInfo.containsKey("line.sticker.id")) {
                ni.status = GNCSNotificationInfo.NotificationStatus.NEW
            }
        }
    }
}
