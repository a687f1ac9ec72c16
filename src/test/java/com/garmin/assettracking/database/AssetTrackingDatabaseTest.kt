/*
 * Builds an in-memory Room database and goes through RoomDaos to check device upsert and per-unit
 * location lookup against the real generated DAOs. The database is closed at the end.
 */
package com.garmin.assettracking.database

import androidx.room.Room
import app.device.UnitId
import app.device.unitIdToString
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceLocationDaoModel
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The asset-tracking database: an upsert creates a placeholder for an unknown child device and
 * updates a unit that is already stored; locations are kept per tracked unit.
 */
@RunWith(RobolectricTestRunner::class)
class AssetTrackingDatabaseTest {

    /**
     * dog is the stored device and collar is its child.
     */
    private val dog = UnitId(11u)
    private val collar = UnitId(12u)

    @Test
    fun upsertAddsChildAndUpdatesStoredUnit() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java
        ).build()
        val daos = RoomDaos(database)
        val devices = daos.trackedDeviceDao()

        devices.upsertAll(listOf(TrackedDevice(unitId = dog, childDeviceId = collar, name = "Dog", lineColorId = 1)))
        // Second upsert for the same unit. Its name must replace the first one, and no extra row
        // may be added.
        devices.upsertAll(listOf(TrackedDevice(unitId = dog, childDeviceId = collar, name = "Rex", lineColorId = 2)))

        val stored = devices.findAll().associateBy { it.unitId }
        // Two rows: the dog and a placeholder created for the child id.
        assertEquals(2, stored.size)
        assertEquals("Rex", stored.getValue(dog).name)
        // The placeholder's name is the child's unit id as a string.
        assertEquals(collar.unitIdToString(), stored.getValue(collar).name)

        val locations = daos.trackedDeviceLocationDao()
        locations.insertAll(arrayOf(TrackedDeviceLocationDaoModel(
            trackedDeviceUnitId = dog, createdTimestamp = Date(1_000), serverTimestamp = Date(2_000),
            longitude = 8.5, latitude = 47.3,
        )))
        // A delta of 0.0 requires the stored latitude to read back exactly.
        assertEquals(47.3, locations.findByTrackedDeviceUnitId(dog).single().latitude, 0.0)
        // A unit with no stored locations yields an empty list.
        assertEquals(0, locations.findByTrackedDeviceUnitId(collar).size)
        database.close()
    }
}
