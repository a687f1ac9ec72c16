/*
 * Checks the Room DAO for stored device capabilities in an in-memory database. Both insert paths
 * must store rows, and reads by unit id, as a list and as a stream must return them. A delete by
 * unit id must remove only that unit's row.
 */
package com.garmin.device.pairing.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.device.UnitId
import device.pairing.ConnectDeviceCapabilitiesEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectCapabilitiesDaoTest {

    @Test
    fun storedCapabilitiesAreReadBackByUnitAndDeleted() = runBlocking {
        // Main-thread queries are allowed because the blocking DAO calls run on the test thread.
        val db = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), ConnectCapabilitiesRoomDatabase::class.java
        ).allowMainThreadQueries().build()
        val dao = ConnectCapabilitiesDaoProvider(db).createConnectCapabilitiesDao()
        val first = ConnectDeviceCapabilitiesEntity(UnitId(7u), "AA:BB", byteArrayOf(1, 2, 3))
        val second = ConnectDeviceCapabilitiesEntity(UnitId(8u), "CC:DD", byteArrayOf(4))
        dao.insert(first)
        dao.insertSuspend(second)

        // Compared as sets, since the order is not part of the check.
        assertEquals(setOf(first, second), dao.loadAll().toSet())
        assertEquals(listOf(first), dao.loadByUnitIDSuspend(UnitId(7u)))
        assertEquals(2, dao.loadAllStream().blockingFirst().size)

        dao.deleteSuspend(UnitId(7u))
        assertEquals(listOf(second), dao.loadAllSuspendable())
        db.close()
    }
}
