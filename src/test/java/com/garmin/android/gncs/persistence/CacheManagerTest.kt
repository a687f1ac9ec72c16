/*
 * Drives the process-wide CacheManager. Saving an info gives it a cache id. Saving again under the
 * same notification key reuses that id and replaces the stored object, and a new key takes the
 * next id. Per-type counts leave out REMOVED entries. removeStaleNotifications drops removed
 * entries whose status timestamp is below the cutoff.
 */
package com.garmin.android.gncs.persistence

import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationStatus
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The notification ids the device knows and the counts it shows come from the cache. */
class CacheManagerTest {

    private fun info(key: String, type: NotificationType = NotificationType.SOCIAL) = GNCSNotificationInfo().apply {
        notificationKey = key
        packageName = "cache.test"
        this.type = type
    }

    @Test
    fun anUpdateKeepsTheIdAndEndedNotificationsLeaveTheCountsAndGoWhenStale() {
        val first = info("a").also { CacheManager.saveNotification(it) }
        val update = info("a").also { CacheManager.saveNotification(it) }
        val other = info("b").also { CacheManager.saveNotification(it) }

        assertEquals(first.cacheId, update.cacheId)
        assertEquals(first.cacheId + 1, other.cacheId)
        // Looking up the id one below other's returns update, the object that replaced first under
        // key "a".
        assertSame(update, CacheManager.getNotification(other.cacheId.toLong() - 1))
        // Two keys make two events, because the repeat save of "a" did not add one.
        assertEquals(2, CacheManager.getNumberOfEventsForType(NotificationType.SOCIAL))

        other.status = NotificationStatus.REMOVED
        other.statusTimestamp = 1_000L
        // Marking other REMOVED takes it out of the count, even though it is still stored.
        assertEquals(1, CacheManager.getNumberOfEventsForType(NotificationType.SOCIAL))
        // A cutoff equal to the timestamp (1000) keeps the entry, and 1001 removes it, so only
        // strictly older entries go.
        CacheManager.removeStaleNotifications(1_000L)
        assertSame(other, CacheManager.getNotification(other.cacheKey))
        CacheManager.removeStaleNotifications(1_001L)
        assertNull(CacheManager.getNotification(other.cacheKey))
        // CacheManager is a singleton, so the test empties its SOCIAL entries before it ends.
        CacheManager.removeNotifications(NotificationType.SOCIAL)
    }
}
