/*
 * Shows a firmware update notification through the notifier and checks the channel it registers.
 * It then builds a per-device transfer notification and reads its channel, title, progress and tap
 * target back from the notification and its extras.
 */
package firmware.notification

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A transfer's notification shows its progress, capped at the size, on the channel the notifier registers. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateNotifierTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifier = FirmwareUpdateNotifier(context)

    @Test
    fun transferNotificationOnItsChannel() {
        // The channel is looked up only after this call, which is expected to leave a channel with
        // this id in the system.
        notifier.showUpdateNotification()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("com.garmin.explore.FIRMWARE_UPDATE"))

        // Of the two numbers passed, the expected maximum and progress are both 100, so the 120
        // does not come through unchanged.
        val notification = notifier.buildDeviceNotification("inReach Mini", 100, 120)
        assertEquals("com.garmin.explore.FIRMWARE_UPDATE", notification.channelId)
        assertEquals("Software update", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals(100, notification.extras.getInt(NotificationCompat.EXTRA_PROGRESS_MAX))
        assertEquals(100, notification.extras.getInt(NotificationCompat.EXTRA_PROGRESS))
        // Tapping the notification is expected to open the main activity.
        assertEquals("ui.MainActivity", shadowOf(notification.contentIntent).savedIntent.component?.className)
    }
}
