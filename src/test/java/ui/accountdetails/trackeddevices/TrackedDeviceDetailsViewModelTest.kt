/*
 * Builds an in-memory asset tracking database and stores one tracked device, whose id is above the
 * signed Int range, with one location. It hands both DAOs to the view model. It then polls until
 * the view model's locations map fills or five seconds pass. Finally it checks the device name and
 * the latitude stored under the Long key.
 */
package ui.accountdetails.trackeddevices

import android.os.Looper
import android.os.SystemClock
import androidx.room.Room
import app.device.UnitId
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceLocationDaoModel
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.TrackedDeviceDaoImpl
import com.garmin.assettracking.database.TrackedDeviceLocationDaoImpl
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tracked devices and their stored positions, keyed by the unit id's unsigned value. */
@RunWith(RobolectricTestRunner::class)
class TrackedDeviceDetailsViewModelTest {

    @Test
    fun devicesAndTheirLocationsKeyedByUnsignedUnitId() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java)
            .allowMainThreadQueries().build()
        val devices = TrackedDeviceDaoImpl(database.getTrackedDeviceDao())
        val locations = TrackedDeviceLocationDaoImpl(database.getTrackedDeviceLocationDao())
        // 0xFFFFFFF0u does not fit a signed Int, so finding the entry under 0xFFFFFFF0L, not a
        // negative key, shows the conversion kept it unsigned.
        val unitId = UnitId(0xFFFFFFF0u)
        runBlocking {
            devices.upsertAll(listOf(TrackedDevice(unitId = unitId, name = "Dog", lineColorId = 1)))
            locations.insertAll(arrayOf(TrackedDeviceLocationDaoModel(trackedDeviceUnitId = unitId,
                createdTimestamp = Date(1), serverTimestamp = Date(2), longitude = 8.5, latitude = 47.0)))
        }

        val viewModel = TrackedDeviceDetailsViewModel(devices, locations)
        val deadline = SystemClock.uptimeMillis() + 5000
        // Each pass sleeps 20 ms, then idles the main looper so values posted from background work
        // reach the state.
        while (viewModel.locations.value.isEmpty() && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("Dog"), viewModel.devices.value.map { it.name })
        assertEquals(listOf(47.0), viewModel.locations.value[0xFFFFFFF0L]?.map { it.latitude })
    }
}
