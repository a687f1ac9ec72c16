package com.garmin.android.gncs.notificationmatcher

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.VersionedClassRegistry
import com.garmin.android.gncs.persistence.CacheManager

/**
 * Finds the cached notification that a posted one replaces: by default the one under the same
 * cache key (package and key on the phone). Matchers are registered by package name and the lowest
 * app version code they apply to (SmartNotificationsConfig), as the data mappers are.
 */
open class NotificationMatcher {

    /** The cached notification [info] replaces, or null when it is a new one. */
    open fun findExisting(info: GNCSNotificationInfo): GNCSNotificationInfo? =
        CacheManager.getNotification(info.cacheKey)

    companion object {
        private val defaultMatcher = NotificationMatcher()
        private val matchers = VersionedClassRegistry(NotificationMatcher::class.java)

        @JvmStatic
        fun registerNotificationMatcher(packageName: String, versionCode: Int, matcher: Class<out NotificationMatcher>) =
            matchers.register(packageName, versionCode, matcher)

        /** The matcher registered for the app at [versionCode], else the default one. */
        @JvmStatic
        fun getNotificationMatcher(packageName: String, versionCode: Long): NotificationMatcher =
            matchers.create(packageName, versionCode) ?: defaultMatcher
    }
}
