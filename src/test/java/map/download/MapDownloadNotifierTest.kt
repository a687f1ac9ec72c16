/*
 * Drives MapDownloadNotifier against Robolectric's shadow NotificationManager, which records
 * posted notifications so each test reads the single one back. showProgressNotification is given
 * downloaded and total bytes, two further counts and the packages in progress. The tests check the
 * bar, the cancel PendingIntent aimed at MapDownloadService and the tap intent. After
 * showFinishedNotification, allNotifications still holds just one entry.
 */
package map.download

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import map.MapType
import map.models.DownloadPackage
import map.models.InstalledStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The download notification: while packages download it shows their progress and a Cancel action
 * that starts the download service with them; when all are done the action goes away.
 */
@RunWith(RobolectricTestRunner::class)
class MapDownloadNotifierTest {

    @Test
    fun progressCancelsTheDownloadingPackagesThroughTheServiceUntilFinished() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifier = MapDownloadNotifier(context)
        val alps = DownloadPackage("alps", 3, MapType.TPFIND, "Alps", InstalledStatus.NOT_INSTALLED, emptyList())

        // 50 of 200 bytes fit in an Int, so they appear on the bar unchanged as progress 50 over
        // max 200.
        notifier.showProgressNotification(50, 200, 0, 1, listOf(alps))
        val progress = shadowOf(manager).allNotifications.single()
        assertEquals(200, progress.extras.getInt(NotificationCompat.EXTRA_PROGRESS_MAX))
        assertEquals(50, progress.extras.getInt(NotificationCompat.EXTRA_PROGRESS))
        // The single action's PendingIntent keeps the Intent it was made from, so its target,
        // action and extra can be checked.
        val cancel = shadowOf(progress.actions.single().actionIntent).savedIntent
        assertEquals(MapDownloadService::class.java.name, cancel.component?.className)
        assertEquals("ACTION_CANCEL_MAP_PACKAGES", cancel.action)
        assertEquals(listOf(alps), cancel.getParcelableArrayListExtra<DownloadPackage>("PACKAGES_TO_CANCEL"))
        // The last of the content intent's saved intents must open ui.MainActivity; any earlier
        // ones aren't checked.
        assertEquals("ui.MainActivity", shadowOf(progress.contentIntent).savedIntents.last().component?.className)

        notifier.showFinishedNotification(1, 1)
        val finished = shadowOf(manager).allNotifications.single()
        assertEquals(0, finished.actions?.size ?: 0)
        // The title is the all-downloaded string. actions may be null, which counts as no actions.
        assertEquals(context.getString(R.string.label_all_downloaded), finished.extras.getString(NotificationCompat.EXTRA_TITLE))
    }

    @Test
    fun aDownloadOver2GbShowsItsShareOfTheBar() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The bar takes Int values, and 3,000,000,000 is above Int.MAX_VALUE (2,147,483,647). Only
        // the ratio is checked: 1.5 GB of 3 GB must come to 0.5 within 1e-6.
        MapDownloadNotifier(context).showProgressNotification(1_500_000_000, 3_000_000_000, 0, 1, emptyList())
        val progress = shadowOf(manager).allNotifications.single().extras
        assertEquals(0.5, progress.getInt(NotificationCompat.EXTRA_PROGRESS).toDouble() / progress.getInt(NotificationCompat.EXTRA_PROGRESS_MAX), 1e-6)
    }

    @Test
    fun theFinishedNotificationCanBeSwipedAway() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifier = MapDownloadNotifier(context)

        notifier.showProgressNotification(50, 200, 0, 1, emptyList())
        notifier.showFinishedNotification(1, 1)
        // FLAG_ONGOING_EVENT must be clear on the one notification left after finishing, even
        // though a progress notification was posted first.
        assertEquals(0, shadowOf(manager).allNotifications.single().flags and Notification.FLAG_ONGOING_EVENT)
    }
}
