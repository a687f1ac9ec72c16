/*
 * Checks that notifications posted to the listener service reach a listener registered on the
 * device's side. connectedService must run first: it initialises the service with its config,
 * registers the listener on the injected notification manager and connects a Robolectric-built
 * service. Listeners may be called on another thread, so each test waits on a latch before
 * asserting. Removal is checked by posting another notification after it and waiting for that one.
 */
package com.garmin.android.gncs

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.garmin.android.framework.util.inject.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A notification the phone posts reaches the device's listeners as the app sets the service up. */
@RunWith(RobolectricTestRunner::class)
class GNCSListenerServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aPostedNotificationIsForwardedToTheDeviceListeners() {
        val posted = mutableListOf<GNCSNotificationInfo>()
        // The listener may be called on another thread, so the test waits on this latch and does
        // not assume the call has happened.
        val latch = CountDownLatch(1)
        val service = connectedService(object : GNCSNotificationListener {
            // Counts down only after recording, so the list is filled once await returns.
            override fun onNotificationPosted(sbn: GNCSNotificationInfo) { posted += sbn; latch.countDown() }
            override fun onNotificationRemoved(sbn: GNCSNotificationInfo) {}
            override fun onNotificationUpdated(sbn: GNCSNotificationInfo) {}
        })

        service.onNotificationPosted(chat(7, "On my way"))

        assertTrue(latch.await(10, TimeUnit.SECONDS))
        val info = posted.single()
        assertEquals("com.example.chat", info.packageName)
        assertEquals("Ann", info.title)
        assertEquals("On my way", info.message)
        // A notification in the message category reaches the device as type SMS.
        assertEquals(GNCSNotificationInfo.NotificationType.SMS, info.type)
        assertEquals(GNCSNotificationInfo.NotificationStatus.NEW, info.status)
    }

    @Test
    fun dismissingOneNotificationKeepsTheOthersStillShown() {
        val removed = mutableListOf<String?>()
        // Three posts are expected: First, Second and Third.
        val latch = CountDownLatch(3)
        val service = connectedService(object : GNCSNotificationListener {
            override fun onNotificationPosted(sbn: GNCSNotificationInfo) { latch.countDown() }
            override fun onNotificationRemoved(sbn: GNCSNotificationInfo) { removed += sbn.message }
            override fun onNotificationUpdated(sbn: GNCSNotificationInfo) {}
        })
        val first = chat(11, "First")
        val second = chat(12, "Second")
        service.onNotificationPosted(first)
        service.onNotificationPosted(second)
        // Marks Second as still active, which the service can see when it handles the removal.
        shadowOf(service).addActiveNotification(second)

        service.onNotificationRemoved(first)
        // Handled on the same thread after the removal, so the removal is done once this is posted.
        service.onNotificationPosted(chat(13, "Third"))

        assertTrue(latch.await(10, TimeUnit.SECONDS))
        // Only the dismissed notification is reported as removed.
        assertTrue("First" in removed)
        assertFalse("Second" in removed)
    }

    /** The listener service as the app sets it up, connected, with [listener] on the device's side. */
    private fun connectedService(listener: GNCSNotificationListener): GNCSListenerService {
        // Initialises the service's static setup before a service is built.
        GNCSListenerService.init(
            GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder()
                .context(app)
                .appCallback(object : IGNCSAppCallback { override fun userBlocksNotificationAccessRequests() {} })
                .smartNotificationsSupported(true)
        )
        // The manager is an injected singleton, so a listener registered here stays registered for
        // later tests in the same process.
        Injector.singletonOf(GNCSNotificationManager::class.java).registerListener(listener)
        // Builds and creates the service, then connects it the way the system would.
        return Robolectric.buildService(GNCSListenerService::class.java).create().get().apply { onListenerConnected() }
    }

    /** A chat message from Ann, as the phone posts it. */
    private fun chat(id: Int, text: String) = StatusBarNotification("com.example.chat", "com.example.chat", id, null, 1000, 1000,
        Notification.Builder(app, "chat").setContentTitle("Ann").setContentText(text)
            .setCategory(Notification.CATEGORY_MESSAGE).setSmallIcon(android.R.drawable.sym_def_app_icon).build(),
        Process.myUserHandle(), null, System.currentTimeMillis())
}
