package com.garmin.android.gncs

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.garmin.android.framework.util.inject.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A notification the phone posts reaches the device's listeners as the app sets the service up. */
@RunWith(RobolectricTestRunner::class)
class GNCSListenerServiceTest {

    @Test
    fun aPostedNotificationIsForwardedToTheDeviceListeners() {
        val app = RuntimeEnvironment.getApplication()
        GNCSListenerService.init(
            GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder()
                .context(app)
                .appCallback(object : IGNCSAppCallback { override fun userBlocksNotificationAccessRequests() {} })
                .smartNotificationsSupported(true)
        )
        val posted = mutableListOf<GNCSNotificationInfo>()
        val latch = CountDownLatch(1)
        Injector.singletonOf(GNCSNotificationManager::class.java).registerListener(object : GNCSNotificationListener {
            override fun onNotificationPosted(sbn: GNCSNotificationInfo) { posted += sbn; latch.countDown() }
            override fun onNotificationRemoved(sbn: GNCSNotificationInfo) {}
            override fun onNotificationUpdated(sbn: GNCSNotificationInfo) {}
        })
        val service = Robolectric.buildService(GNCSListenerService::class.java).create().get()
        service.onListenerConnected()

        val notification = Notification.Builder(app, "chat")
            .setContentTitle("Ann")
            .setContentText("On my way")
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setSmallIcon(android.R.drawable.sym_def_app_icon)
            .build()
        val sbn = StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 1000, 1000, notification,
            Process.myUserHandle(), null, System.currentTimeMillis())
        service.onNotificationPosted(sbn)

        assertTrue(latch.await(10, TimeUnit.SECONDS))
        val info = posted.single()
        assertEquals("com.example.chat", info.packageName)
        assertEquals("Ann", info.title)
        assertEquals("On my way", info.message)
        assertEquals(GNCSNotificationInfo.NotificationType.SMS, info.type)
        assertEquals(GNCSNotificationInfo.NotificationStatus.NEW, info.status)
    }
}
