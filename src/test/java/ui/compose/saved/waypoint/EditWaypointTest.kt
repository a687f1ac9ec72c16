package ui.compose.saved.waypoint

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.settings.units.Datum

/** A saved waypoint's edit screen, opened from its details, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class EditWaypointTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uuid = UUID(16, 2)

    private val collections = CollectionDatabaseFactory(app).createDatabase().getCollectionDao()

    /** Stores a waypoint "Hut" at 45°N 7°E, opens its edit screen, renames it and presses Save; gives the stored one. */
    private fun renameAndSave(): WaypointEntity {
        val history = PartHistory(Date(1_000), 1, false)
        runBlocking(Dispatchers.IO) {
            collections.insertWaypoints(listOf(WaypointEntity(uuid,
                WaypointEntity.DataPart(Date(2_000), 812.0, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                history, history, "Key under the stone")), 3)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = EditWaypointFragment().apply { arguments = bundleOf("waypointUuid" to uuid.toString()) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val model = fragment.editWaypointViewModel
        waitUntil { model.observeDraftWaypoint().value?.name == "Hut" }

        model.setWaypointName("Cabin")
        val save = fragment.requireView().findViewById<Button>(R.id.saveButton)
        waitUntil { save.isEnabled }
        save.performClick()
        waitUntil { runBlocking(Dispatchers.IO) { collections.getWaypointSuspend(uuid) }?.name == "Cabin" }
        return runBlocking(Dispatchers.IO) { collections.getWaypointSuspend(uuid) }!!
    }

    @Test
    fun renamingAWaypointAndSavingStoresTheNewName() {
        val stored = renameAndSave()
        assertEquals(45.0, stored.latitude!!, 1e-4)
    }

    /** The coordinates are edited in the chosen datum; saving stored them unconverted, moving the waypoint. */
    @Test
    fun savingUnderAnotherDatumKeepsTheWaypointWhereItWas() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.settings_units_coordinate_datum_key), Datum.ARC_1950.ordinal.toString()).commit()
        val stored = renameAndSave()
        assertEquals(listOf(45.0, 7.0), listOf(stored.latitude!!, stored.longitude!!).map { Math.round(it * 1e4) / 1e4 })
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("not reached", false)
    }
}
