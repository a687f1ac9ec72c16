/*
 * Builds both foreground-sync notifications with the application context and reads back their
 * channel and extras. The sync-complete one carries the device name as its title and the summary
 * as its text. The disabled one takes its title from a string resource.
 */
package sync.device

import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A finished sync names its device and result; a navigating unit's disabled active line is told. */
@RunWith(RobolectricTestRunner::class)
class ForegroundSyncNotificationsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifications = ForegroundSyncNotifications(context)

    @Test
    fun syncCompleteAndActiveLineDisabled() {
        val synced = notifications.createSyncCompleteNotification("inReach Mini", "3 tracks synced")
        // The notification must be posted on the sync channel, compared by its literal id.
        assertEquals("com.garmin.explore.CHANNEL_ID_SYNC", synced.channelId)
        assertEquals("inReach Mini", synced.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("3 tracks synced", synced.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())

        // This notification takes no arguments, and its title is checked against the resource
        // rather than a literal.
        val disabled = notifications.createActiveLineDisabledNotification()
        assertEquals(
            context.getString(R.string.label_active_line_disabled),
            disabled.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString()
        )
    }
}
