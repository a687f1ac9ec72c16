/*
 * Feeds one tracking-event sync line from a handheld into AssetTrackingSyncAdapter over an
 * in-memory Room database. It then reads back the tracked device, its locations and the handheld's
 * slot mapping. The adapter gets three DAOs from the same RoomDaos, so everything it writes can be
 * read back through that same object.
 */
package com.garmin.assettracking.sync

import androidx.room.Room
import app.device.UnitId
import app.model.LatLng
import app.tracking.TrackedDevice
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LineType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncLine
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A tracking-event line from a handheld: its summary rows name the tracked devices (the latest row
 * of each wins) and map them to the handheld's asset slots, and its positions are stored per device.
 */
@RunWith(RobolectricTestRunner::class)
class AssetTrackingSyncAdapterTest {

    private val handheld = UnitId(1u)
    private val dog = UnitId(11u)

    @Test
    fun trackedDevicesAndLocationsStoredFromSyncedLine() = runBlocking {
        // allowMainThreadQueries lets the DAOs run on the test thread inside runBlocking.
        val database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java
        ).allowMainThreadQueries().build()
        val daos = RoomDaos(database)
        // The handheld is stored as a tracked device of its own (a registered device).
        daos.trackedDeviceDao().upsertAll(listOf(TrackedDevice(unitId = handheld, name = "Handheld", lineColorId = 0)))
        val adapter = AssetTrackingSyncAdapter(daos.trackedDeviceLocationDao(), daos.handheldTrackedDeviceDao(), daos.trackedDeviceDao())
        // Three summary rows: two for the dog at slot 3 and one for the handheld at slot 0. The
        // dog's rows are named Old then Rex, with colors 4 then 5 and timestamps of 1000 then 2000
        // ms.
        val rows = SyncLine.SyncLineBody.SummaryRows(
            trackingIndexes = listOf(3u, 3u, 0u),
            assetTypes = listOf(AssetType.ASSET_TYPE_DOG, AssetType.ASSET_TYPE_DOG, AssetType.ASSET_TYPE_MAIN_HANDHELD),
            assetStates = listOf(AssetState.MOVING, AssetState.TREED),
            colors = listOf(4u, 5u, 6u),
            names = listOf("Old", "Rex", "Me"),
            deviceEsns = listOf(dog, dog, handheld),
            timestamps = listOf(Date(1_000), Date(2_000), Date(3_000)),
        )
        // Two points keyed by row ids 0 and 1, which are both rows of the dog.
        val columns = SyncLine.SyncLineBody.Columns(
            rowIds = listOf(0u, 1u),
            points = listOf(LatLng(47.0, 8.0), LatLng(47.5, 8.5)),
            days = listOf(Date(1_000), Date(2_000)),
        )
        val line = SyncLine(UUID.randomUUID(), LineType.TRACKING_EVENT, body = SyncLine.SyncLineBody(columns, rows))

        adapter.insertOrUpdateLines(handheld, listOf(AssetTrackingSyncAdapter.LineWithPointOffset(line, 0u)))

        // The later dog row wins: Rex with color 5, not Old with color 4.
        val device = daos.trackedDeviceDao().findForUnitIds(listOf(dog)).single()
        assertEquals("Rex", device.name)
        assertEquals(5, device.lineColorId)
        // Sorted by creation time because the lookup order is not asserted. Both points end up
        // under the dog.
        val locations = daos.trackedDeviceLocationDao().findByTrackedDeviceUnitId(dog).sortedBy { it.createdTimestamp }
        assertEquals(listOf(47.0, 47.5), locations.map { it.latitude })
        // Slot 3 on the handheld maps to the dog.
        assertEquals(dog, daos.handheldTrackedDeviceDao().getTrackedDevices(handheld).single { it.assetId == 3 }.trackedDeviceUnitId)
        database.close()
    }
}
