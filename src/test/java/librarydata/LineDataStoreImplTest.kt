/*
 * Writes a line's summary through the external store's update and reads it back through the plain
 * store, while watching the storage events that the factory exposes. Each update calls its block
 * with the stored model, or null if there is none, and whatever the block returns is what the
 * store keeps.
 */
package librarydata

import com.garmin.explore.library.datastore.LineFileModel
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The line updater that the device sync writes line files through (LineDataStoreFactory.createExternalStore). */
@RunWith(RobolectricTestRunner::class)
class LineDataStoreImplTest {
    private val factory = LineDataStoreFactory(AndroidPlatformFileHelper(RuntimeEnvironment.getApplication()))
    private val updater = factory.createExternalStore()
    private val reader = factory.createStore()
    /**
     * Subscribed before any write, so every storage event is captured.
     */
    private val events = factory.getObservables().storage.test()

    /**
     * A summary with one named point, whose name and distance are expected to come back in the
     * points part.
     */
    private val summary = LineFileModel.SummaryPart(
        points = listOf(11L, 12L),
        system = LineFileModel.CoordinateSystem.GCJ02,
        sportPoints = listOf(810f, 812.5f),
        timestamps = listOf(1_000, 1_060),
        asset_v3 = listOf(120, 200),
        offsets = listOf(12L),
        names = listOf("Summit"),
        units = listOf(153.5f),
        starts = listOf(true, false),
        routing_mode = listOf(LineFileModel.RoutingMode.Calculated),
        extra_a = listOf(4),
    )

    @Test
    fun aLinesSummaryIsStoredInItsFileAndReadBackByTheNextUpdate() = runBlocking {
        val uuid = UUID.randomUUID()
        val seen = mutableListOf<LineFileModel?>()

        // The first update finds nothing stored and supplies the summary.
        updater.update(listOf(uuid)) { stored, _ -> seen += stored; LineFileModel(summary = summary) }
        // The second update returns what it was given, unchanged.
        updater.update(listOf(uuid)) { stored, _ -> seen += stored; stored }

        assertNull(seen[0])
        assertEquals(LineFileModel(summary = summary), seen[1])
        // The plain store reads back the data the updater wrote.
        val points = reader.getLineData(uuid).pointsPart
        assertEquals(listOf(11L, 12L), points.positionsList)
        assertEquals(listOf("Summit"), points.namedPointStringsList)
        assertEquals(listOf(153.5f), points.namedPointDistancesList)
        // The second update changed nothing, so only the first wrote the file and told the listeners.
        assertEquals(1, events.values().size)

        // After a delete, the next update sees nothing stored, and the last event is a Removed
        // one.
        updater.delete(listOf(uuid))
        updater.update(listOf(uuid)) { stored, _ -> seen += stored; stored }
        assertNull(seen[2])
        assertEquals(LineDataEvent.Removed::class, events.values().last()::class)
    }
}
