/*
 * Builds NavigationNotifier against Robolectric's notification manager and checks that its channel
 * has minimum importance. It posts a notification with a location and then without one, and reads
 * the single posted notification's content intent back through shadows. Finally it cancels the
 * notification.
 */
package app.obnotix

import android.app.NotificationManager

import org.robolectric.RuntimeEnvironment
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A stopped navigation posts one notification on the navigation channel whose tap opens the map at
 * the last location; a second post replaces it and cancel removes it.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationNotifierTest {

    @Test
    fun postsReplacesAndCancelsTheNavigationNotification() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)
        val notifier = NavigationNotifier(context)
        assertEquals(NotificationManager.IMPORTANCE_MIN,
            manager.getNotificationChannel("com.garmin.explore.CHANNEL_NAVIGATION").importance)

        // Latitude, longitude and the scale of 12f become query parameters; the float prints as
        // 12.0.
        notifier.showNavigationNotification("Summit", "Device", ParcelableGeoPoint2d(45.5, -122.25, GeoCoordinateSystem.WGS84), 12f)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("com.garmin.explore.CHANNEL_NAVIGATION", posted.channelId)
        val intent = shadowOf(posted.contentIntent).savedIntent
        // The intent is limited to the app's own package.
        assertEquals(context.packageName, intent.`package`)
        assertEquals("explore://map?centerLatitude=45.5&centerLongitude=-122.25&scale=12.0", intent.dataString)

        // With no location and no scale, the map URI carries no query at all, and the
        // single-notification check shows the earlier post was replaced.
        notifier.showNavigationNotification("Summit", "Device", null, null)
        assertEquals("explore://map", shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent.dataString)

        notifier.cancelNavigationNotification()
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
