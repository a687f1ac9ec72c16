/*
 * Checks that the asset tracking factories give DAOs over one database stored in
 * asset_tracking.db. Rows written through one factory's DAO are read back through another built
 * from the same database. The database factory takes a context supplier, and each repository
 * factory's get() returns its DAO.
 */
package app.di3

import app.device.UnitId
import app.tracking.HandheldTrackedDevice
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceLocationDaoModel
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CollectionsModelTest {

    @Test
    fun theFactoriesTrackedDeviceDaoKeepsDevicesInTheAssetTrackingDatabase() {
        val app = RuntimeEnvironment.getApplication()
        val dao = AssetTrackingRepositoryFactory.create(AssetTrackingDatabaseFactory.create { app }).get()

        // The DAO methods suspend, so runBlocking runs each to completion before the asserts.
        runBlocking { dao.upsertAll(listOf(TrackedDevice(unitId = UnitId(7u), name = "Ann", lineColorId = 2))) }

        assertEquals(listOf("Ann"), runBlocking { dao.findAll() }.map { it.name })
        assertEquals(true, app.getDatabasePath("asset_tracking.db").exists())
    }

    @Test
    fun theHandheldAndLocationFactoriesStoreInTheSameDatabase() {
        val app = RuntimeEnvironment.getApplication()
        val database = AssetTrackingDatabaseFactory.create { app }
        val device = UnitId(7u)
        // The tracked device goes in first; the handheld link and the location then name it
        // through trackedDeviceUnitId.
        runBlocking {
            AssetTrackingRepositoryFactory.create(database).get()
                .upsertAll(listOf(TrackedDevice(unitId = device, name = "Ann", lineColorId = 2)))
            DatabaseCoordinatorFactory.create(database).get()
                .upsert(listOf(HandheldTrackedDevice(UnitId(1u), assetId = 3, trackedDeviceUnitId = device)))
            DatabaseRepositoryFactory.create(database).get().insertAll(arrayOf(
                TrackedDeviceLocationDaoModel(trackedDeviceUnitId = device, createdTimestamp = Date(5),
                    serverTimestamp = Date(5), longitude = 8.5, latitude = 47.0)))
        }

        // Fresh DAOs from the same database instance read what the earlier ones wrote: handheld 1
        // links to asset 3, and device 7 has one location at latitude 47.0.
        assertEquals(listOf(3), runBlocking { DatabaseCoordinatorFactory.create(database).get().getTrackedDevices(UnitId(1u)) }.map { it.assetId })
        assertEquals(listOf(47.0), runBlocking { DatabaseRepositoryFactory.create(database).get().findByTrackedDeviceUnitId(device) }.map { it.latitude })
    }
}
