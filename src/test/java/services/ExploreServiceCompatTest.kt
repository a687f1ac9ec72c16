/*
 * Takes ExploreServiceCompat through a background and foreground cycle against a Robolectric
 * ForegroundServiceBroker. Going to background must start the broker, a sync status update must
 * show as its single notification with title and progress, and returning to foreground must make
 * the broker stop itself. The broker's binder is registered with the shadow application so that
 * binding from the compat class reaches the real broker instance.
 */
package services

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import org.robolectric.RuntimeEnvironment
import com.garmin.android.services.ForegroundServiceBroker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExploreServiceCompatTest {

    @Test
    fun backgroundRunsTheBrokerWithTheSyncStatusAndForegroundStopsIt() {
        val app = RuntimeEnvironment.getApplication()
        val broker = Robolectric.buildService(ForegroundServiceBroker::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ForegroundServiceBroker::class.java), broker.get().onBind(Intent())
        )
        val compat = ExploreServiceCompat(app)

        compat.onAppForegroundChanged(false)
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundServiceBroker::class.java.name, started.component?.className)
        // Robolectric only records a started service, so the captured intent is handed to the
        // broker's onStartCommand by hand before the main looper runs the posted work.
        broker.withIntent(started).startCommand(0, 1)
        ShadowLooper.idleMainLooper()

        compat.updateSyncStatus("Syncing", "3 of 5 items", 60)
        ShadowLooper.idleMainLooper()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Syncing", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(60, notification.extras.getInt(NotificationCompat.EXTRA_PROGRESS))

        compat.onAppForegroundChanged(true)
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(broker.get()).isStoppedBySelf)
    }
}
