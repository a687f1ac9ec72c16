package com.garmin.android.gncs

import android.os.Handler
import com.garmin.android.framework.util.designpattern.Factory
import com.garmin.android.framework.util.inject.Configuration
import com.garmin.android.gncs.persistence.CacheManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the notifications meant for the device in [CacheManager] and tells the registered
 * listeners (the device messaging) when one is posted, updated or removed.
 */
class GNCSNotificationManager private constructor() {

    private val listeners = CopyOnWriteArrayList<GNCSNotificationListener>()

    fun registerListener(listener: GNCSNotificationListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterListener(listener: GNCSNotificationListener) {
        listeners.remove(listener)
    }

    /**
     * Caches the notification and tells the listeners on the handler's thread: an UPDATED one that
     * replaces a notification still shown is an update, anything else is posted.
     */
    fun postNotification(info: GNCSNotificationInfo, existing: GNCSNotificationInfo?, handler: Handler) {
        CacheManager.saveNotification(info)
        val updated = info.status == GNCSNotificationInfo.NotificationStatus.UPDATED && existing?.isActive == true
        handler.post {
            for (listener in listeners) {
                if (updated) listener.onNotificationUpdated(info) else listener.onNotificationPosted(info)
            }
        }
    }

    /** Marks the notification removed in the cache (kept a while for the device) and tells the listeners. */
    fun removeNotification(info: GNCSNotificationInfo) {
        info.status = GNCSNotificationInfo.NotificationStatus.REMOVED
        info.statusTimestamp = System.currentTimeMillis()
        CacheManager.saveNotification(info)
        removeFromListeners(info)
    }

    fun removeFromListeners(info: GNCSNotificationInfo) {
        for (listener in listeners) listener.onNotificationRemoved(info)
    }

    fun removeNotifications(packageName: String) {
        CacheManager.getActiveNotifications().filter { it.packageName == packageName }.forEach { removeNotification(it) }
    }

    fun clearNonOngoing() {
        CacheManager.getActiveNotifications().filter { !it.isOngoing }.forEach { removeNotification(it) }
    }

    /** True when the notification is the last active child of its group, so the summary goes too. */
    fun shouldRemoveSummaryFor(info: GNCSNotificationInfo): Boolean {
        val groupKey = info.groupKey ?: return false
        return !info.isGroupSummary && CacheManager.getActiveNotifications().none {
            it.groupKey == groupKey && !it.isGroupSummary && it.cacheKey != info.cacheKey
        }
    }

    class InjectorConfiguration : Configuration() {
        override fun configure() {
            bindSingleton(GNCSNotificationManager::class.java, Factory { GNCSNotificationManager() })
        }
    }
}
