/*
 * Runs the lines store over in-memory fakes for the line files, the active line DAO and the
 * realtime point DAO, inserts one recording part, and checks all three results. The line updater
 * fake applies the store's update lambda to a map of files and keeps whatever it returns. The
 * stored points are therefore exactly what the store computed from the old file and the part.
 */
package com.garmin.explore.sync.library.device

import app.device.UnitId
import com.garmin.assettracking.sync.AssetTrackingSyncAdapter
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.activeline.database.ActiveLineDbImpl
import com.garmin.explore.activeline.database.RealtimePointDao
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LineType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncLine
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineFileModel
import com.garmin.explore.library.datastore.LineUpdater
import com.garmin.explore.sync.logging.SyncLogger
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A part of a device's current recording: its points replace the stored file's points from the
 * part's offset on, the device's active line is stored and its realtime points are cleared.
 */
class LinesDbStoreTest {
    private val unit = UnitId(5u)

    /**
     * The default answer is Unit, so suspend calls without a result complete with Unit instead of
     * null.
     */
    private inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> Unit }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Test
    fun recordingPartIsAppendedToTheStoredLine() = runBlocking {
        val files = HashMap<UUID, LineFileModel>()
        val lineUpdater = object : LineUpdater {
            override suspend fun delete(uuids: List<UUID>) = uuids.forEach { files.remove(it) }
            // When body returns null, the map entry is left as it was.
            override suspend fun update(uuids: List<UUID>, body: (LineFileModel?, UUID) -> LineFileModel?) =
                uuids.forEach { uuid -> body(files[uuid], uuid)?.let { files[uuid] = it } }
        }
        val stored = ArrayList<ActiveLine>()
        // Every DAO method except updateAll goes to a fake; updateAll collects the lines the store
        // saves.
        val activeLines = object : ActiveLineDao by fake() {
            override suspend fun updateAll(lines: List<ActiveLine>) { stored += lines }
        }
        val clearedUnits = ArrayList<Any?>()
        // The realtime point fake records each unit passed to deleteByDeviceUnitIdSuspend, so the
        // clearing of that unit's points can be checked.
        val store = LinesDbStore(
            fake<CollectionLineStore>(), activeLines, AssetTrackingSyncAdapter(fake(), fake(), fake()), lineUpdater,
            fake<RealtimePointDao> { name, args -> if (name == "deleteByDeviceUnitIdSuspend") clearedUnits += args[0]; Unit },
            ActiveLineDbImpl.Factory, fake<SyncLogger>(),
        )
        val uuid = UUID.randomUUID()
        // Every part uses the same uuid and the CURRENT_RECORDING type; only the summary points
        // vary.
        fun part(vararg points: Long) = SyncLine(uuid, LineType.CURRENT_RECORDING, summary = SyncLine.Summary(points = points.toList()))
        // The stored file holds three points, and the third, 99, is the one the part overwrites.
        files[uuid] = LineFileModel(LineFileModel.SummaryPart(points = listOf(1L, 2L, 99L)))

        // From offset 2 on, the stored points are replaced: 1 and 2 are kept, 99 at index 2 is
        // dropped, and 3 and 4 follow, giving 1, 2, 3, 4.
        store.insertLines(unit, listOf(SyncLineAppending(part(3L, 4L), unit, 0u, 2u, "Walk")))

        assertEquals(listOf(1L, 2L, 3L, 4L), files.getValue(uuid).summary?.points)
        val line = stored.single()
        assertEquals(ActiveLine.Type.CurrentRecording, line.type)
        assertEquals("Walk", line.navigationItemName)
        // Realtime points are cleared exactly once, for the unit the lines were inserted for.
        assertEquals(listOf<Any?>(unit), clearedUnits)
    }
}
