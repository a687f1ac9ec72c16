/*
 * Runs DeviceDaoImpl and ApplicationDaoImpl over their Room DAO classes on in-memory databases
 * whose tables openDatabase creates by hand. Each test opens its own database, so nothing carries
 * over between them. The device test saves a device, sets its capabilities, reads both back and
 * clears them. The application test checks that the session uuid holds steady until cancel.
 */
package com.garmin.explore.library.database.dao

import androidx.room.Room
import androidx.room.RoomDatabase
import app.device.UnitId
import app.library.entity.DeviceEntity
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapability
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The collection database's device and application DAOs over their generated Room DAOs. The
 * collection database itself isn't in the build yet, so an in-memory Room database holds the
 * three tables, created with the collection database's own DDL.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceAndApplicationDaoTest {

    /**
     * An unnamed in-memory builder gives each call a separate, empty database.
     * allowMainThreadQueries lets the runBlocking tests query on the test thread.
     */
    private fun openDatabase(): RoomDatabase {
        val database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java
        ).allowMainThreadQueries().build()
        val sql = database.openHelper.writableDatabase
        sql.execSQL("CREATE TABLE IF NOT EXISTS `application` (`rowid` INTEGER NOT NULL, `uuid` TEXT NOT NULL, PRIMARY KEY(`rowid`))")
        sql.execSQL("CREATE TABLE IF NOT EXISTS `device` (`unitId` INTEGER NOT NULL, `lastSuccessfulSync` INTEGER, `lastFailedSync` INTEGER, `lastSyncResult` INTEGER NOT NULL, `lastSuccessfulInReachSync` INTEGER, `lastFailedInReachSync` INTEGER, `lastInReachSyncResult` INTEGER NOT NULL, `lastHistoricalSyncTimestamp` INTEGER NOT NULL, `historicalSyncSuccessful` INTEGER NOT NULL, `lastSuccessfulInReachContactSync` INTEGER, PRIMARY KEY(`unitId`))")
        sql.execSQL("CREATE TABLE IF NOT EXISTS `sync_capabilities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceUnitId` INTEGER NOT NULL, `capability` INTEGER NOT NULL)")
        return database
    }

    @Test
    fun deviceIsStoredWithItsCapabilitiesAndClearedWithThem() = runBlocking {
        val devices = DeviceDaoImpl(DeviceRoomDaoImpl(openDatabase()))
        val unit = UnitId(42u)

        devices.saveAllSuspend(DeviceEntity(unit))
        devices.updateTags(unit, setOf(SyncCapability.COURSES))
        assertEquals(unit, devices.fetchItem(unit)?.unitId)
        // unregister reads back the capabilities stored for the unit; after updateTags, the set
        // must contain COURSES.
        assertTrue(devices.unregister(unit).contains(SyncCapability.COURSES))

        // Clearing a unit must also drop its sync_capabilities rows, since unregister afterwards
        // returns an empty set.
        devices.clearItems(unit)
        assertNull(devices.fetchItem(unit))
        assertTrue(devices.unregister(unit).isEmpty())
    }

    @Test
    fun applicationUuidStaysUntilTheSessionIsCancelled() = runBlocking {
        val application = ApplicationDaoImpl(ApplicationRoomDaoImpl(openDatabase()))

        val first = application.getSessionUuid()
        assertEquals(first, application.getSessionUuid())
        // awaitCompletion yields the same uuid as the session; only cancel makes the next
        // getSessionUuid produce a new one.
        assertEquals(first, application.awaitCompletion())

        application.cancel()
        assertNotEquals(first, application.getSessionUuid())
    }
}
