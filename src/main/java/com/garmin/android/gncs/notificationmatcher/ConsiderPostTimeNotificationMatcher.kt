package com.garmin.android.gncs.notificationmatcher

import com.garmin.android.gncs.GNCSNotificationInfo

/**
 * For apps that post a new notification under a key they used before (a chat, a calendar's
 * reminders): only one with the same post time is the cached notification again.
 */
class ConsiderPostTimeNotificationMatcher : NotificationMatcher() {

    override fun findExisting(info: GNCSNotificationInfo): GNCSNotificationInfo? =
        super.findExisting(info)?.takeIf { it.postTime == info.postTime }
}
