package app.di3

import app.device.UnitId
import app.tracking.TrackedDevice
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

        runBlocking { dao.upsertAll(listOf(TrackedDevice(unitId = UnitId(7u), name = "Ann", lineColorId = 2))) }

        assertEquals(listOf("Ann"), runBlocking { dao.findAll() }.map { it.name })
        assertEquals(true, app.getDatabasePath("asset_tracking.db").exists())
    }
}
