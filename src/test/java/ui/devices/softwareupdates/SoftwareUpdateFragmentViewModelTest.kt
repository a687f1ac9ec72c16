/*
 * Drives the software update view model against in-memory Room databases, a directly built
 * WorkManager, and fixed flag and allow-list stubs. It checks the state the model publishes after
 * reading a unit's stored release notes. Each test seeds registered devices and notes, then calls
 * stateAfter, which records every uiState emission, triggers the read and waits for a new state.
 * The databases belong to the test instance and are closed after each test.
 */
package ui.devices.softwareupdates

import android.os.Looper
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.device.SoftwareUpdateReleaseNote
import app.device.UnitId
import app.device.unitIdFromLong
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.device.pairing.database.ConnectCapabilitiesDaoProvider
import com.garmin.device.pairing.database.ConnectCapabilitiesRoomDatabase
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore
import devices.SoftwareUpdateCheckWorker
import featureflags.LibraryEventSink
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoftwareUpdateFragmentViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets DAO calls from runBlocking and from the view model run on the
     * Robolectric main thread without Room rejecting them.
     */
    private val cacheDb = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val capabilitiesDb =
        Room.inMemoryDatabaseBuilder(context, ConnectCapabilitiesRoomDatabase::class.java).allowMainThreadQueries().build()
    private val customerDb = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java).allowMainThreadQueries().build()
    private val notesDao = GcmCacheDaoProvider(cacheDb).getSoftwareUpdateNotesDao()
    private val capabilitiesDao = ConnectCapabilitiesDaoProvider(capabilitiesDb).createConnectCapabilitiesDao()
    /**
     * WorkManager is built directly rather than through its initializer, so the scheduler gets an
     * instance with this configuration and executor.
     */
    private val workManager = Configuration.Builder().build().let { WorkManagerImpl(context, it, WorkManagerTaskExecutor(it.taskExecutor), true) }
    /**
     * All flags are off, so no beta or tester path plays a part in the expected states.
     */
    private val flags = object : LibraryEventSink {
        override val isHistoricalSyncAllowed = false
        override val isBetaTester = false
        override val isMapBetaTester = false
        override val isMapTester = false
        override val isReduceSyncChatter = false
    }
    // The remote allow list holds the part number 4336.
    private val allowList = object : EphemerisStateStore {
        // Answers true when any reported part number equals 4336. reset does nothing because no
        // test depends on it.
        override fun applyUpdates(devicePartNumbers: List<Int>) = devicePartNumbers.contains(4336)
        override fun reset() {}
    }

    /**
     * The factory receives every collaborator, and the model it creates is the one each test
     * drives. The device manager is a dynamic proxy whose every method returns null.
     */
    private val viewModel = SoftwareUpdateViewModelFactory(
        SoftwareUpdateCheckWorker.SoftwareUpdateCheckScheduler(workManager), customerDb.registeredDeviceDao,
        GfdiSupportedCapabilityManager(capabilitiesDao), notesDao,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExploreDeviceManager::class.java)) { _, _, _ -> null } as ExploreDeviceManager,
        flags, allowList,
    ).createFactory().create(SoftwareUpdateFragmentViewModel::class.java)

    @After
    fun close() {
        // Each test instance builds fresh in-memory databases, and closing them here discards
        // their data.
        cacheDb.close(); capabilitiesDb.close(); customerDb.close()
    }

    /** The state that the screen sees once the view model has read the unit's notes. */
    private fun stateAfter(checkRunning: Boolean, unitId: UnitId): SoftwareUpdateState {
        val states = mutableListOf<SoftwareUpdateState>()
        // observeForever needs no lifecycle owner. Each call adds a new observer with its own
        // list, so a second stateAfter in one test also records from the current value.
        viewModel.uiState.observeForever { states.add(it) }
        // Idling the main looper delivers the current value. states.last() throws if uiState has
        // emitted nothing, so the model must already hold an initial state.
        shadowOf(Looper.getMainLooper()).idle()
        val before = states.last()
        viewModel.updateStateBasedOnReleaseNotes(checkRunning, unitId)
        // Polls up to 200 times with a 10 ms sleep, about two seconds in all, because the read
        // finishes off the main thread. It returns the first state that differs from before, or
        // the last one seen on timeout.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (states.last() != before) return states.last()
            Thread.sleep(10)
        }
        return states.last()
    }

    @Test
    fun aDevicesStoredReleaseNotesAreShownWithTheDevice() {
        val unitId = UnitId.unitIdFromLong(3_000_123L)
        val note = SoftwareUpdateReleaseNote(unitId, "006-B0001-00", "Handheld", true, "3.10", "Fixed pairing")
        runBlocking {
            customerDb.registeredDeviceDao.insertDevices(listOf(
                RegisteredDevice(unitId = unitId, productName = "Handheld", commaDelimitedPairingOwners = "Explore")))
            notesDao.insertAll(listOf(note))
        }

        // The note's unit has a registered device and a stored note, so the read yields Loaded
        // rather than Empty.
        val state = stateAfter(false, unitId) as SoftwareUpdateState.Loaded

        assertEquals(listOf(note), state.softwareUpdateReleaseNotes)
        // The device info takes the stored product name. For this device, with one pairing owner
        // and no part numbers, the test expects the flags false, true, false.
        assertEquals(DeviceInfo(unitId, "Handheld", false, true, false), state.device)
    }

    @Test
    fun aSharedDeviceMayTakeUpdatesOnlyWhenItsPartNumberIsAllowed() {
        val shared = UnitId.unitIdFromLong(3_000_200L)
        val allowed = UnitId.unitIdFromLong(3_000_300L)
        runBlocking {
            // Both devices list two pairing owners and mix a non-numeric part number with a
            // numeric one. Only the second lists 4336, the number the allow-list stub accepts.
            customerDb.registeredDeviceDao.insertDevices(listOf(
                RegisteredDevice(unitId = shared, productName = "Handheld", commaDelimitedPairingOwners = "Explore,Connect",
                    commaDelimitedSoftwarePartNumbers = "4201,abc"),
                RegisteredDevice(unitId = allowed, productName = "Handheld", commaDelimitedPairingOwners = "Explore,Connect",
                    commaDelimitedSoftwarePartNumbers = "abc,4336")))
            // Each unit gets one note so that both reads reach Loaded.
            notesDao.insertAll(listOf(shared, allowed).map { SoftwareUpdateReleaseNote(it, "006-B0001-00", "Handheld", true, "3.10", "") })
        }

        // Only the middle flag differs between the two devices: 4201 is rejected by the stub and
        // 4336 accepted. The test expects the non-numeric entries to be passed over.
        assertEquals(DeviceInfo(shared, "Handheld", false, false, true), (stateAfter(false, shared) as SoftwareUpdateState.Loaded).device)
        assertEquals(DeviceInfo(allowed, "Handheld", false, true, true), (stateAfter(false, allowed) as SoftwareUpdateState.Loaded).device)
    }

    @Test
    fun aRunningCheckShowsLoadingAndNoNotesShowEmpty() {
        val unitId = UnitId.unitIdFromLong(3_000_400L)
        runBlocking {
            // The device has no notes stored.
            customerDb.registeredDeviceDao.insertDevices(listOf(RegisteredDevice(unitId = unitId, productName = "Handheld")))
        }
        // With no notes the read ends in Empty. For the same unit with a check running, the model
        // reports Loading instead.
        assertEquals(SoftwareUpdateState.Empty, stateAfter(false, unitId))
        assertEquals(SoftwareUpdateState.Loading, stateAfter(true, unitId))
    }
}
