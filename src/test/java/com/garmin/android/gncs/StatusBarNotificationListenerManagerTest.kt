/*
 * Checks that the manager obtained through the injector is one shared instance, and that it passes
 * posted and removed status-bar notifications on to its listeners. The binding is registered
 * before the singleton is fetched. One recording listener is added twice, a notification is
 * posted, the listener is removed, and then the removal arrives. Only a single "posted 7" is
 * expected, so a repeated add must not deliver twice and a removed listener must hear nothing.
 */
package com.garmin.android.gncs

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.garmin.android.framework.util.inject.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusBarNotificationListenerManagerTest {

    /**
     * Writes each callback into events as its kind plus the notification id, so the whole call
     * sequence can be compared as one list.
     */
    private class Recorder : StatusBarNotificationListener {
        val events = mutableListOf<String>()
        override fun onNotificationPosted(sbn: StatusBarNotification) { events += "posted ${sbn.id}" }
        override fun onNotificationRemoved(sbn: StatusBarNotification) { events += "removed ${sbn.id}" }
    }

    @Test
    fun theInjectedManagerIsSharedAndFansNotificationsOutToItsListeners() {
        Injector.register(StatusBarNotificationListenerManager.InjectorConfiguration())
        val manager = Injector.singletonOf(StatusBarNotificationListenerManager::class.java)
        assertSame(manager, Injector.singletonOf(StatusBarNotificationListenerManager::class.java))

        val recorder = Recorder()
        manager.addListener(recorder)
        // This second add of the same listener is deliberate: the one-element list asserted below
        // proves it does not double the deliveries.
        manager.addListener(recorder)
        val sbn = StatusBarNotification("a.b", "a.b", 7, null, 0, 0, 0, Notification(), Process.myUserHandle(), 0L)
        manager.onNotificationPosted(sbn)
        // The listener is dropped before the removal event, so that event must reach no one.
        manager.removeListener(recorder)
        manager.onNotificationRemoved(sbn)
        assertEquals(listOf("posted 7"), recorder.events)
    }

    @Test(expected = IllegalStateException::class)
    fun anUnboundTypeIsRefused() {
        // Recorder was never bound in the injector, so asking for its singleton has to throw.
        Injector.singletonOf(Recorder::class.java)
    }
}
