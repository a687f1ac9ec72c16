/*
 * Tests TrackedDeviceDaoImpl.updateTrackedDeviceByUnitIdWithLocationStats over a hand-written Room
 * DAO that holds at most one row. The implementation reads the row through findByUnitId. When
 * there is something to write, it writes back through update. The fake counts those writes, so a
 * test can tell when nothing was written.
 */
package com.garmin.assettracking.database

import app.device.UnitId
import app.tracking.TrackedDeviceStats
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A location's readings update the stored tracked device: readings that are present overwrite the
 * stored ones, missing ones keep them, and the asset state is taken from the stats' own field.
 */
@RunWith(RobolectricTestRunner::class)
class TrackedDeviceDaoImplTest {

    private val unitId = UnitId(7u)

    /**
     * Only findByUnitId and update are backed. Every other member throws through error, so the
     * test fails if the implementation calls one.
     */
    private class OneRowDao(var row: TrackedDeviceEntity?) : TrackedDeviceDaoImpl.TrackedDeviceRoomDao {
        var updates = 0
        // Returns the row only when its unit id matches, so any other id behaves as an unknown
        // unit.
        override suspend fun findByUnitId(unitId: UnitId) = row?.takeIf { it.unitId == unitId }
        // Replaces the row with the written entity and counts the write.
        override suspend fun update(device: TrackedDeviceEntity) {
            updates++
            row = device
        }
        override fun findAllFlow(): Flow<List<TrackedDeviceEntity>> = error("not used")
        override fun findWithHandheldDataByUnitIdFlow(unitId: UnitId): Flow<TrackedDeviceWithHandheldInfoDbModel> = error("not used")
        override suspend fun findForUnitIds(unitIds: List<UnitId>): List<TrackedDeviceEntity> = error("not used")
        override fun deleteAll() = error("not used")
        override fun findByUnitIdSync(unitId: UnitId): TrackedDeviceEntity? = error("not used")
        override suspend fun findAll(): List<TrackedDeviceEntity> = error("not used")
        override suspend fun upsertAll(trackedDevices: List<TrackedDeviceEntity>) = error("not used")
        override suspend fun insert(device: TrackedDeviceEntity) = error("not used")
        override suspend fun updateEntityByUnitId(unitId: UnitId, trackedDevice: TrackedDeviceEntity) = error("not used")
        override suspend fun upsert(device: TrackedDeviceEntity) = error("not used")
        override fun findWithHandheldDataByUnitIds(unitIds: List<UnitId>): List<TrackedDeviceWithHandheldInfoDbModel> = error("not used")
        override fun deleteByUnitIds(unitIds: List<UnitId>) = error("not used")
        override fun clearChildDeviceByUnitId(unitId: UnitId) = error("not used")
    }

    @Test
    fun statsUpdateTheStoredDevice() = runBlocking {
        // Stored battery 80 and lteBars 2, with no GPS reading.
        val room = OneRowDao(TrackedDeviceEntity(unitId = unitId, batteryPct = 80, lteBars = 2, name = "Dog", lineColorId = 3))
        val dao = TrackedDeviceDaoImpl(room)

        // Battery 55 overwrites 80 and GPS 4 is filled in. commBars 1 does not replace lteBars 2.
        // The asset state becomes TREED and the name is untouched.
        dao.updateTrackedDeviceByUnitIdWithLocationStats(
            unitId,
            TrackedDeviceStats(battery = 55, gpsBars = 4, commBars = 1, assetStatus = AssetState.TREED),
        )

        val stored = room.row!!
        assertEquals(55, stored.batteryPct)
        assertEquals(4, stored.gpsBars)
        assertEquals(2, stored.lteBars)
        assertEquals(AssetState.TREED, stored.assetStatus)
        assertEquals("Dog", stored.name)
    }

    @Test
    fun noReadingsOrUnknownUnitWriteNothing() = runBlocking {
        val room = OneRowDao(TrackedDeviceEntity(unitId = unitId, name = "Dog", lineColorId = 3))
        val dao = TrackedDeviceDaoImpl(room)

        // Stats carrying only an asset state count as no readings, so the stored assetStatus stays
        // null.
        dao.updateTrackedDeviceByUnitIdWithLocationStats(unitId, TrackedDeviceStats(assetStatus = AssetState.BARKING))
        // Unit 8 is not stored, so its battery reading is dropped.
        dao.updateTrackedDeviceByUnitIdWithLocationStats(UnitId(8u), TrackedDeviceStats(battery = 10))

        // Neither call reached update.
        assertEquals(0, room.updates)
        assertNull(room.row!!.assetStatus)
    }
}
