/*
 * Stores one track in a collection database and its points in a line-data store, then plays it
 * back through PlaybackManager. TestObservers record every visible range and playback time that
 * the manager emits. Each step is awaited before the next one, so the recorded values line up one
 * for one with the calls. The timestamps start at 1000, so the four points lie at playback times
 * 0, 60, 120 and 180.
 */
package collection

import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.AnnotationIdRegistry
import geo.GeoPacking
import geo.LongUnboxer
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.collection.CollectionDbToUiConverter
import util.Schedulers

/**
 * Playback of a stored track: each step shows the track's points up to the playback time, and a seek past the
 * track's end stops at its last point.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackManagerTest {

    /**
     * Shared with the manager, so the test can look up the id the manager gave the track's line.
     */
    private val lineIds = AnnotationIdRegistry()

    /** A manager playing one stored track with points at 0, 60, 120 and 180 s. */
    private fun playbackOfATrack(): Pair<PlaybackManager, UUID> {
        val app = RuntimeEnvironment.getApplication()
        val database = CollectionDatabaseFactory(app).createDatabase()
        val store = database.getCollectionDao()
        val lineData = LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore()
        // The same PartHistory fills every history field of the entity.
        val track = PartHistory(Date(1_000), 3).let {
            LineEntity(UUID.randomUUID(), Date(2_000), it, it, 45.0, 7.0, DbCoordinateSystem.WGS84, "Ridge", it, 3,
                LineType.TRACK, UnitId(9u), it, 1, 0, it, null, null, null, it)
        }
        // Runs the insert off the test thread; get() waits for it, so the row exists before
        // playback starts.
        Executors.newSingleThreadExecutor().submit { store.insertLines(listOf(track), 3) }.get()
        // Four points 0.001° of latitude apart, timestamped 1000, 1060, 1120 and 1180; only the
        // first carries a start flag.
        lineData.putLineData(track.uuid, LineData.newBuilder().setPointsPart(LineData.PointsPart.newBuilder()
            .addAllPositions((0..3).map { GeoPacking.pack(LongUnboxer.instance, 45.0 + it * 0.001, 7.0) })
            .addAllTimestamps(listOf(1_000, 1_060, 1_120, 1_180))
            .addAllStartFlags(listOf(true, false, false, false))).build())
        return PlaybackManager(store, lineData, lineIds, CollectionDbToUiConverter(), Schedulers()) to track.uuid
    }

    @Test
    fun steppingThroughATrackShowsItsPointsUpToThePlaybackTime() {
        val (manager, track) = playbackOfATrack()
        // Subscribed before playbackLines is set, so the first emission is recorded too.
        val ranges = manager.playbackLineSegmentsVisibleRangeObservable.test()
        val times = manager.playbackTimeObservable.test()

        // Setting the lines emits the first range before any step.
        manager.playbackLines = listOf(track)
        ranges.awaitCount(1)
        manager.stepPlayback(60)
        ranges.awaitCount(2)
        manager.stepPlayback(60)
        ranges.awaitCount(3)
        manager.seekToTime(600)
        ranges.awaitCount(4)

        val lineId = lineIds.getId(track)!!
        // The last field grows by one per call: 1 at time 0, 2 after stepping to 60, 3 at 120.
        // Seeking to 600 goes past the last point, so the playback stops there with 4 points
        // shown.
        assertEquals(listOf(1, 2, 3, 4).map { listOf(VisibleRange(lineId, 0, 0, it)) }, ranges.values())
        // The seek to 600 is clamped to the time of the last point, 180.
        assertEquals(180u, times.values().last())
    }

    @Test
    fun steppingBackPastTheStartStopsAtTheStart() {
        val (manager, track) = playbackOfATrack()
        val ranges = manager.playbackLineSegmentsVisibleRangeObservable.test()
        val times = manager.playbackTimeObservable.test()

        manager.playbackLines = listOf(track)
        ranges.awaitCount(1)
        manager.stepPlayback(60)
        ranges.awaitCount(2)
        // From 60, a step of -100 would reach -40, which is clamped to the start, 0.
        manager.stepPlayback(-100)
        ranges.awaitCount(3)

        assertEquals(0u, times.values().last())
    }
}
