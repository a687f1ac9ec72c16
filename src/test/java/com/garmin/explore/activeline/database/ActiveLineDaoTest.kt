/*
 * Each test instance opens a fresh in-memory Room database and gets the active-line DAO through
 * ActiveLineDatabaseWrapper. All lines belong to one unit. The single test is order-dependent: the
 * second updateAll relies on the first Track already being stored, and the final removal empties
 * everything the earlier steps left.
 */
package com.garmin.explore.activeline.database

import androidx.room.Room
import app.device.UnitId
import com.garmin.explore.activeline.database.ActiveLine.ActiveLineDevice.UnitDevice
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Active lines saved through the wrapper's DAO on an in-memory database are observed and found
 * by device and type; a device shows one track at a time; removing a unit's lines returns them.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveLineDaoTest {

    /**
     * allowMainThreadQueries turns off Room's main-thread check, so the DAO's blocking calls can
     * run on the test thread.
     */
    private val roomDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomActiveLineDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = ActiveLineDatabaseWrapper(roomDb).createActiveLineDao()
    private val unit = UnitDevice(UnitId(3_000_000_001u))

    @After
    fun close() = roomDb.close()

    /**
     * Every line shares the unit and Date(1_000); only the type and a random UUID differ, so lines
     * are compared by lineUuid.
     */
    private fun line(type: ActiveLine.Type) =
        ActiveLineDbImpl.Factory.create(type, unit, UUID.randomUUID(), Date(1_000), 12, 1, 0, null)

    @Test
    fun savedLinesAreObservedAndRemovedByUnit() = runBlocking {
        val track = line(ActiveLine.Type.Track)
        val recording = line(ActiveLine.Type.CurrentRecording)
        dao.updateAll(listOf(track, recording))

        assertEquals(track, dao.observeByLineUuid(track.lineUuid).blockingFirst().get())
        assertEquals(recording.lineUuid, dao.findByOwnerAndType(unit, ActiveLine.Type.CurrentRecording)?.lineUuid)
        // The result holds only the recording, so the stored Track line must fall outside
        // navigationTypes().
        assertEquals(listOf(recording), dao.observeLinesOfTypes(activeLineTypes = ActiveLine.Type.navigationTypes() + ActiveLine.Type.CurrentRecording).blockingFirst())

        val shown = line(ActiveLine.Type.Track)
        dao.updateAll(listOf(shown))
        // The first Track is gone: saving a second Track line for the same unit replaced it.
        assertEquals(setOf(shown.lineUuid, recording.lineUuid), dao.getAll().map { it.lineUuid }.toSet())

        // This call removes the matching lines and returns their UUIDs, as the isEmpty check below
        // shows. Passing every type with the one unit selects all rows.
        val removed = dao.getByUuidsAndTypes(ActiveLine.Type.values().toList(), listOf(unit))
        assertEquals(setOf(shown.lineUuid, recording.lineUuid), removed.toSet())
        assertTrue(dao.getAll().isEmpty())
    }
}
