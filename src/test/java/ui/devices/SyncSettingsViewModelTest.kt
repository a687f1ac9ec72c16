/*
 * Checks, under Robolectric, that toggling a device's sync setting leaves the matching active
 * collection in a real collection database. One collection is created first and remembered as the
 * unit's chosen collection in a preference-backed pairing cache. The view model is then called
 * with false and then true, and the unit's active collection is read back after each call.
 */
package ui.devices

import app.device.UnitId
import app.library.entity.WellKnownUuids
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.library.database.CollectionDatabaseFactory
import devices.ParcelableUnitId
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.DevicePairingCache

/** A device's sync settings: syncing everything makes the library active, else the primary collection chosen for it. */
@RunWith(RobolectricTestRunner::class)
class SyncSettingsViewModelTest {

    @Test
    fun syncEverythingActivatesTheLibraryAndOtherwiseTheChosenPrimaryCollection() {
        val app = RuntimeEnvironment.getApplication()
        // Same number as the signed 3_000_000_001L given to ParcelableUnitId below, so the view
        // model and the reads address one unit.
        val unit = UnitId(3_000_000_001u)
        val database = CollectionDatabaseFactory(app).createDatabase()
        // One worker thread runs every database read and write away from the test thread, and each
        // is waited on with get().
        val io = Executors.newSingleThreadExecutor()
        val hut = io.submit<java.util.UUID> {
            database.getCollectionUpdateDao().addCollection("Huts").blockingGet().get().uuid
        }.get()
        // Built over a preferences file named chosen and a DAO whose proxy answers every call with
        // null.
        val chosen = DevicePairingCache(RxSharedPreferences.create(app.getSharedPreferences("chosen", 0)),
            GcmCacheDevicesDao(proxy(GcmCacheDevicesDao.GcmCacheDevicesRoomDao::class.java)))
        chosen.setDeviceUuid(unit, hut)
        val settings = SyncSettingsViewModel(DeviceListItemModel(ParcelableUnitId(3_000_000_001L), "Trail unit",
            pairingStrategy = PairingStrategy.PairBleInExplore), database.getCollectionListDao(), proxy(AnalyticsEventTracker::class.java), chosen)
        // Reads the unit's active collection uuid on the worker, or null when none is set.
        val active = { io.submit<java.util.UUID?> { database.getCollectionListDao().getActiveCollection(unit)?.collectionUuid }.get() }

        // Turning sync-everything off selects the cached primary collection, so the active one
        // becomes the hut created above.
        assertEquals(DeviceUiState.PrimaryCollectionSelected, settings.onSyncSettingsChanged(false).blockingGet())
        assertEquals(hut, active())
        // Turning it back on reports SyncEverything and moves the active collection to
        // WellKnownUuids.firstUuid.
        assertEquals(DeviceUiState.SyncEverything, settings.onSyncSettingsChanged(true).blockingGet())
        assertEquals(WellKnownUuids.firstUuid, active())
    }

    /**
     * Returns an interface implementation whose every method returns null, so a method with a
     * primitive return type would throw when called through it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T
}
