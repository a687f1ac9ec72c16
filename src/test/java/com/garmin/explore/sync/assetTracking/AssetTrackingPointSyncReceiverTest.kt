/*
 * Uses an in-memory Room asset-tracking database under Robolectric, in two steps that must run in
 * order. First the adapter stores a synced tracking line from the handheld, which names the dog as
 * the asset with tracking index 3. Then the receiver handles a batch of tracking-event points.
 * Points with index 3 update the dog's tracked device and are stored as its locations. The point
 * with index 9 matches no row and leaves no trace.
 */
package com.garmin.explore.sync.assetTracking

import androidx.room.Room
import app.device.UnitId
import app.kotlin.UnsignedInt
import app.model.LatLng
import app.tracking.TrackedDevice
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LineType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncLine
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.devicedefs.smart.TrackingEventPointInfo
import com.garmin.explore.sync.generic.GenericSyncFactory
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A handheld's batch of tracking-event points, through the receiver that GenericSyncFactory builds:
 * points of the handheld's assets reach their tracked devices, others are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class AssetTrackingPointSyncReceiverTest {
    private val handheld = UnitId(1u)
    private val dog = UnitId(11u)

    /**
     * Builds one tracking-event point at longitude 8.0 with a single tracking extension; the state
     * is always TREED, and the value 3 is what the device's gpsBars is later checked against.
     */
    private fun point(trackingIndex: Int, latitude: Double, time: Long, battery: Int?) = LocationData(
        LatLng(latitude, 8.0), null, Date(time), null, null, LocationData.DataType.TRACKING_EVENT, null, null, null, null,
        listOf(
            LocationData.LocationDataExtensions.TrackingEventExtension(
                TrackingEventPointInfo(UnsignedInt(trackingIndex), AssetState.TREED, battery, 3, null)
            )
        )
    )

    @Test
    fun pointsOfTheHandheldsAssetsUpdateTheirDevicesAndAreStored() = runBlocking {
        // allowMainThreadQueries lets the DAOs run on the test thread inside runBlocking.
        val database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java
        ).allowMainThreadQueries().build()
        val daos = RoomDaos(database)
        // Only the handheld is inserted here; the dog's device row has to come from the line sync
        // below.
        daos.trackedDeviceDao().upsertAll(listOf(TrackedDevice(unitId = handheld, name = "Handheld", lineColorId = 0)))
        // The handheld's synced tracking line names the dog as its asset 3.
        val rows = SyncLine.SyncLineBody.SummaryRows(
            trackingIndexes = listOf(3u, 0u),
            assetTypes = listOf(AssetType.ASSET_TYPE_DOG, AssetType.ASSET_TYPE_MAIN_HANDHELD),
            assetStates = listOf(AssetState.MOVING),
            colors = listOf(4u, 6u),
            names = listOf("Rex", "Me"),
            deviceEsns = listOf(dog, handheld),
            timestamps = listOf(Date(1_000), Date(1_000)),
        )
        // The latitude 46.5 at time 1000 is the one expected dog location that does not come from
        // the batch.
        val line = SyncLine(UUID.randomUUID(), LineType.TRACKING_EVENT, body = SyncLine.SyncLineBody(SyncLine.SyncLineBody.Columns(listOf(0u), listOf(LatLng(46.5, 8.0)), listOf(Date(1_000))), rows))
        // The line goes through the sync adapter before the receiver runs, so the asset rows exist
        // when handleBatch looks up tracking index 3.
        GenericSyncFactory.createAssetTrackingSyncAdapter(daos.trackedDeviceLocationDao(), daos.handheldTrackedDeviceDao(), daos.trackedDeviceDao())
            .insertOrUpdateLines(handheld, listOf(com.garmin.assettracking.sync.AssetTrackingSyncAdapter.LineWithPointOffset(line, 0u)))
        val receiver = GenericSyncFactory.createAssetTrackingPointSyncReceiver(
            daos.trackedDeviceDao(), daos.trackedDeviceLocationDao(), daos.handheldTrackedDeviceDao()
        )

        // Two points for index 3 arrive in reverse time order, 5000 before 4000, plus one point
        // for index 9, which no row names.
        receiver.handleBatch(handheld, listOf(point(3, 47.5, 5_000, 80), point(3, 47.0, 4_000, 50), point(9, 46.0, 6_000, 10)))

        val device = daos.trackedDeviceDao().findForUnitIds(listOf(dog)).single()
        // 80 belongs to the point that is both listed first and timed later, at 5000; the point
        // timed 4000 carried 50.
        assertEquals(80, device.batteryPct)
        assertEquals(3, device.gpsBars)
        assertEquals(AssetState.TREED, device.assetStatus)
        val locations = daos.trackedDeviceLocationDao().findByTrackedDeviceUnitId(dog).sortedBy { it.createdTimestamp }
        // Sorting by createdTimestamp gives 46.5 at 1000, 47.0 at 4000 and 47.5 at 5000; the
        // index-9 point at 46.0 is absent.
        assertEquals(listOf(46.5, 47.0, 47.5), locations.map { it.latitude })
        database.close()
    }
}
