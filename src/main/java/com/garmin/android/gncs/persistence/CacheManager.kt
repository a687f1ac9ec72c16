package com.garmin.android.gncs.persistence

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType

/**
 * The notifications the device knows of, kept under their cache keys in the order first saved.
 * Each key gets its cache id, the notification's id towards the device, when first saved and keeps
 * it across updates.
 */
object CacheManager {
    private val notifications = LinkedHashMap<String, GNCSNotificationInfo>()
    private var nextCacheId = 1

    @Synchronized
    fun saveNotification(info: GNCSNotificationInfo) {
        if (info.cacheKey.isEmpty()) info.cacheKey = GNCSNotificationInfo.createKey(info)
        info.cacheId = notifications[info.cacheKey]?.cacheId ?: nextCacheId++
        notifications[info.cacheKey] = info
    }

    @Synchronized
    fun getNotification(cacheKey: String): GNCSNotificationInfo? = notifications[cacheKey]

    @Synchronized
    fun getNotification(cacheId: Long): GNCSNotificationInfo? =
        notifications.values.firstOrNull { it.cacheId.toLong() == cacheId }

    @Synchronized
    fun getNotifications(): List<GNCSNotificationInfo> = notifications.values.toList()

    @Synchronized
    fun getNotifications(type: NotificationType): List<GNCSNotificationInfo> =
        notifications.values.filter { it.type == type }

    @Synchronized
    fun getActiveNotifications(): List<GNCSNotificationInfo> = notifications.values.filter { it.isActive }

    @Synchronized
    fun getActiveNotifications(type: NotificationType): List<GNCSNotificationInfo> =
        notifications.values.filter { it.isActive && it.type == type }

    @Synchronized
    fun getActiveNotificationsOfCategory(category: String): List<GNCSNotificationInfo> =
        notifications.values.filter { it.isActive && it.category == category }

    @Synchronized
    fun getRemovedNotifications(): List<GNCSNotificationInfo> = notifications.values.filter { it.isRemoved }

    /** The count the device shows for the notification's category: the active ones of its type. */
    @Synchronized
    fun getNumberOfEventsForType(type: NotificationType): Int =
        notifications.values.count { it.isActive && it.type == type }

    @Synchronized
    fun groupNotificationHasChildren(groupKey: String?): Boolean =
        groupKey != null && notifications.values.any { it.isActive && !it.isGroupSummary && it.groupKey == groupKey }

    @Synchronized
    fun getGroupSummaryNotification(groupKey: String?): GNCSNotificationInfo? =
        if (groupKey == null) null
        else notifications.values.firstOrNull { it.isActive && it.isGroupSummary && it.groupKey == groupKey }

    @Synchronized
    fun removeNotifications(type: NotificationType) {
        notifications.values.removeAll { it.type == type }
    }

    /** Drops the notifications that ended (removed or dismissed) before the time given. */
    @Synchronized
    fun removeStaleNotifications(endedBefore: Long) {
        notifications.values.removeAll { !it.isActive && it.statusTimestamp < endedBefore }
    }
}
