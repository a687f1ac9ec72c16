/*
 * Seeds one tracked device with three positions and shows ResetTrackDialogFragment for that unit
 * on a plain AppCompatActivity. It then presses the positive button and polls the stored positions
 * until at most one remains or the wait runs out.
 */
package ui.details

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.device.UnitId
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceLocationDaoModel
import com.garmin.assettracking.database.AssetTrackingDatabaseProvider
import devices.ParcelableUnitId
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Resetting a tracked device's track, as the app's component injects the dialog: only the device's latest position stays. */
@RunWith(RobolectricTestRunner::class)
class ResetTrackDialogFragmentTest {

    @Test
    fun resettingATrackKeepsOnlyTheLatestPosition() {
        val daos = AssetTrackingDatabaseProvider.create(RuntimeEnvironment.getApplication()).openDatabase()
        val unitId = UnitId(5u)
        runBlocking {
            daos.trackedDeviceDao().upsertAll(listOf(TrackedDevice(unitId = unitId, name = "Rex", lineColorId = 1)))
            // Timestamps of 3, 9 and 6 ms give latitudes 50.0, 56.0 and 53.0. The newest, 9, maps
            // to 56.0, so keeping the last inserted row (53.0) would fail the final check.
            daos.trackedDeviceLocationDao().insertAll(listOf(3L, 9L, 6L).map {
                TrackedDeviceLocationDaoModel(trackedDeviceUnitId = unitId, createdTimestamp = Date(it), serverTimestamp = Date(it),
                    longitude = 8.0, latitude = 47.0 + it)
            }.toTypedArray())
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // ParcelableUnitId(5L) names the same unit as UnitId(5u) above.
        val dialog = ResetTrackDialogFragment.newInstance(ParcelableUnitId(5L))
        dialog.show(activity.supportFragmentManager, "reset")
        // Idling lets the dialog be created and shown before its button is fetched.
        shadowOf(Looper.getMainLooper()).idle()

        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A lambda, so each call queries the database afresh.
        val latitudes = { runBlocking { daos.trackedDeviceLocationDao().findByTrackedDeviceUnitId(unitId) }.map { it.latitude } }
        var waited = 0
        // At most 200 rounds of 20 ms of looper time plus 20 ms of real sleep, stopping as soon as
        // one row or none remains.
        while (latitudes().size > 1 && waited++ < 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }

        // Exactly one row with latitude 56.0 must remain; an empty track fails too.
        assertEquals(listOf(56.0), latitudes())
    }
}
