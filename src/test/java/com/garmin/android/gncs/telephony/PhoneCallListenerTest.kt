/*
 * Checks that a ringing phone becomes an incoming-call notification, handed to the notification
 * manager's listeners and kept in the cache, and that answering removes it from both. The manager
 * binding is registered in the injector before its singleton is fetched. The call listener is
 * enabled with a main-looper handler. After each call event the looper is advanced two seconds so
 * the handler's queued work runs before anything is checked.
 */
package com.garmin.android.gncs.telephony

import android.os.Handler
import android.os.Looper
import com.garmin.android.framework.util.inject.Injector
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.GNCSNotificationListener
import com.garmin.android.gncs.GNCSNotificationManager
import com.garmin.android.gncs.persistence.CacheManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A ringing phone becomes an incoming-call notification for the device; answering takes it away. */
@RunWith(RobolectricTestRunner::class)
class PhoneCallListenerTest {

    @Test
    fun anIncomingCallIsPostedToTheDeviceAndAnsweringRemovesIt() {
        Injector.register(GNCSNotificationManager.InjectorConfiguration())
        val events = mutableListOf<String>()
        // The listener records type and number for posts and only the type for removals, so the
        // assertions can check the caller's number.
        Injector.singletonOf(GNCSNotificationManager::class.java).registerListener(object : GNCSNotificationListener {
            override fun onNotificationPosted(sbn: GNCSNotificationInfo) { events += "posted ${sbn.type} ${sbn.phoneNumber}" }
            override fun onNotificationRemoved(sbn: GNCSNotificationInfo) { events += "removed ${sbn.type}" }
            override fun onNotificationUpdated(sbn: GNCSNotificationInfo) { events += "updated" }
        })
        val looper = shadowOf(Looper.getMainLooper())
        PhoneCallListener.enable(RuntimeEnvironment.getApplication(), Handler(Looper.getMainLooper()))

        PhoneCallListener.onIncomingCallStarted("5551234")
        // Work queued on the handler within the next two seconds runs here, before the list of
        // events is read.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("posted INCOMING_CALL 5551234"), events)
        // Exactly one active incoming call is cached, and its message is the fixed "Incoming call"
        // text.
        assertEquals("Incoming call", CacheManager.getActiveNotifications(GNCSNotificationInfo.NotificationType.INCOMING_CALL).single().message)

        PhoneCallListener.onIncomingCallAnswered()
        looper.idleFor(Duration.ofSeconds(2))
        // last() is used because answering adds the removal after the earlier post.
        assertEquals("removed INCOMING_CALL", events.last())
        // Answering also empties the cache's list of active incoming calls.
        assertEquals(0, CacheManager.getActiveNotifications(GNCSNotificationInfo.NotificationType.INCOMING_CALL).size)
    }
}
