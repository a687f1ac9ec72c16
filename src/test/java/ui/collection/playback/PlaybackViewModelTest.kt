package ui.collection.playback

import app.coordinates.DurationFormatter
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import collection.PlaybackManager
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.collection.CollectionDbToUiConverter
import ui.stringformat.DateFormatter
import util.Schedulers

/**
 * Playback of a saved track: loading it starts playing over the track's duration, each timer tick moves the
 * position on by the playback speed, and play/pause stops it.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackViewModelTest {

    @Test
    fun aSavedTrackPlaysItsPositionMovesAndPausePausesIt() {
        val app = RuntimeEnvironment.getApplication()
        val store = CollectionDatabaseFactory(app).createDatabase().getCollectionDao()
        val lineData = LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore()
        val track = PartHistory(Date(1_000), 3).let {
            LineEntity(UUID.randomUUID(), Date(2_000), it, it, 45.0, 7.0, DbCoordinateSystem.WGS84, "Ridge", it, 3,
                LineType.TRACK, UnitId(9u), it, 1, 0, it, null, null, null, it)
        }
        Executors.newSingleThreadExecutor().submit { store.insertLines(listOf(track), 3) }.get()
        lineData.putLineData(track.uuid, LineData.newBuilder().setPointsPart(LineData.PointsPart.newBuilder()
            .addAllPositions((0..3).map { GeoPacking.pack(LongUnboxer.instance, 45.0 + it * 0.001, 7.0) })
            .addAllTimestamps(listOf(1_000, 1_060, 1_120, 1_180))
            .addAllStartFlags(listOf(true, false, false, false))).build())
        val manager = PlaybackManager(store, lineData, AnnotationIdRegistry(), CollectionDbToUiConverter(), Schedulers())
        val viewModel = PlaybackViewModel(manager, Schedulers(), DateFormatter(app), DurationFormatter(app.resources),
            app.resources)

        viewModel.sendEvent(PlaybackEvent.LoadData(listOf(track.uuid)))
        awaitState(viewModel) { it.duration == 180 && it.playbackState == PlaybackState.PLAYING }
        viewModel.sendEvent(PlaybackEvent.IncrementPlaybackTime)
        awaitState(viewModel) { it.time == 1 }
        viewModel.sendEvent(PlaybackEvent.TogglePlaybackState)
        awaitState(viewModel) { it.playbackState == PlaybackState.PAUSED }

        assertEquals("00:00:01", viewModel.viewState.formattedTime)
        assertEquals("00:03:00", viewModel.viewState.formattedDuration)
    }

    private fun awaitState(viewModel: PlaybackViewModel, condition: (PlaybackViewState) -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition(viewModel.viewState) && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue("view state: ${viewModel.viewState}", condition(viewModel.viewState))
    }
}
