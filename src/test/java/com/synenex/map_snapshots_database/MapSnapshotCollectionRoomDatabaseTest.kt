/*
 * Runs MapSnapshotCollectionRoomDatabase in memory under Robolectric and drives its collection DAO
 * through insert, overwrite, dirty-marking and both delete paths. Each test instance builds its
 * own database in the field initializer, and close releases it afterwards. allowMainThreadQueries
 * lets the DAO calls made inside runBlocking run on the test thread.
 */
package com.synenex.map_snapshots_database

import androidx.room.Room
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The snapshot database opens, a second write of one collection updates its row, and flags and deletes reach it. */
@RunWith(RobolectricTestRunner::class)
class MapSnapshotCollectionRoomDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), MapSnapshotCollectionRoomDatabase::class.java
    ).allowMainThreadQueries().build()
    private val dao = database.collectionDao()

    @After
    fun close() = database.close()

    /**
     * Builds a collection with clean flags and a fixed box, coordinate system and snapshot type,
     * so only uuid and renderResult differ between rows.
     */
    private fun entity(uuid: UUID, renderResult: RenderResult) = MapSnapshotCollectionEntity(
        uuid = uuid, isSnapshotDirty = false, isGeoRectDirty = false,
        topLeftLongitude = 7.0, topLeftLatitude = 47.5, bottomRightLongitude = 7.5, bottomRightLatitude = 47.0,
        coordinateSystem = CoordinateSystem.GCJ02, renderResult = renderResult, snapshotType = SnapshotType.ACTIVITY
    )

    @Test
    fun insertUpdateAndDelete() = runBlocking {
        val uuid = UUID.randomUUID()
        val other = UUID.randomUUID()
        dao.insertOrUpdate(entity(uuid, RenderResult.TOPO_ACTIVE))
        // A second insert with the same uuid replaces the first row instead of adding one, which
        // is why getAll counts 2 and renderResult reads BASE_MAP below.
        dao.insertOrUpdate(entity(uuid, RenderResult.BASE_MAP))
        dao.insertOrUpdate(entity(other, RenderResult.TOPO_ACTIVE))

        val stored = dao.getByUuid(uuid)!!
        assertEquals(2, dao.getAll().size)
        assertEquals(RenderResult.BASE_MAP, stored.renderResult)
        assertEquals(CoordinateSystem.GCJ02, stored.coordinateSystem)
        assertEquals(SnapshotType.ACTIVITY, stored.snapshotType)

        // Snapshots drawn on the base map alone are redrawn once a map is there.
        dao.markAsDirtyForSnapshotsWithoutMap()
        // Only the BASE_MAP row is marked; the TOPO_ACTIVE row keeps isSnapshotDirty false.
        assertTrue(dao.getByUuid(uuid)!!.isSnapshotDirty)
        assertFalse(dao.getByUuid(other)!!.isSnapshotDirty)

        // One row is removed by entity and the other by uuid, so both delete paths run and the
        // table ends empty.
        dao.delete(dao.getByUuid(other)!!)
        dao.deleteByUuid(uuid)
        assertNull(dao.getByUuid(uuid))
        assertEquals(emptyList<MapSnapshotCollectionEntity>(), dao.getAll())
    }
}
