/*
 * Builds LineEditSharedViewModel on a database from CollectionDatabaseFactory, real preferences
 * and an elevation service, with an in-memory line store and no-op analytics and tiles. Each test
 * then drives the model through processViewModelEvents and reads back currentState and
 * currentOperationState. Loading and saving a stored line run on a single-thread executor
 * installed as the RxJava io scheduler. Tests step that work by idling the main looper and waiting
 * on an empty task submitted to the executor. The tests cover a new course's edit, save and
 * reopen, the reducers for banners and flags, and a segment recalculation request.
 */
package ui.lineedit

import android.app.ActivityManager
import android.os.Looper
import android.os.ParcelUuid
import androidx.preference.PreferenceManager
import app.coordinates.DistanceFormatter
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.fit.CoursePoint
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapScaleProvider
import com.garmin.mapengine.SharedState
import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.ParcelableGeoPoint2d
import geomath.Rect2
import geomath.TileSource
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import librarydata.LineDataStore
import map.ImportMapsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.details.point.LinePointUtils
import ui.feedback.FeedbackTriggersRepository
import ui.map.MapDirectorySettings
import ui.stringformat.DateFormatter
import util.OnboardingPrefs

/** The course editor's shared state: a new course is built point by point, saved, and opened again. */
@RunWith(RobolectricTestRunner::class)
class LineEditSharedViewModelTest {
    /**
     * With a single thread, an empty task submitted after other work finishes only once everything
     * queued before it has run.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(app))
    /**
     * Each test gets its own database, since JUnit creates a new test instance for every test.
     */
    private val database = CollectionDatabaseFactory(app).createDatabase()
    /**
     * Keeps line data in a map keyed by line UUID. getLineData uses getValue, so it throws for an
     * unknown id.
     */
    private val lineData = object : LineDataStore {
        val stored = mutableMapOf<UUID, LineData>()
        override fun clearAll() = stored.clear()
        override fun removeLineData(id: UUID) { stored.remove(id) }
        override fun getLineData(id: UUID) = stored.getValue(id)
        override fun putLineData(id: UUID, lineData: LineData) { stored[id] = lineData }
    }

    /**
     * Undoes the io scheduler override so later tests get the default, and stops the executor's
     * thread.
     */
    @After
    fun reset() {
        RxJavaPlugins.reset()
        io.shutdown()
    }

    /**
     * Each call builds a fresh model on the same database and line store, so a second model sees
     * what the first one saved.
     */
    private fun viewModel(isNew: Boolean, uuid: UUID): LineEditSharedViewModel {
        val scales = object : MapScaleProvider {
            override fun maxScale() = 16.0
            override fun minScale() = 0.5
            override fun scaleStep() = 0.125
        }
        val files = MapFilesManager(app, ImportMapsController(MapDirectorySettings(prefs)))
        val utils = LineEditUtils(database, database.getCollectionDao(), lineData, database.getTransactionDao(),
            LinePointUtils(app, database, lineData, database.getLineUpdateDao()), DateFormatter(app), app.resources)
        val analytics = object : AnalyticsEventTracker {
            override fun initialize() = Unit
            override fun logEvent2(event: AnalyticsEventTracker.EventType) = Unit
            override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) = Unit
        }
        // A tile source that ignores the viewport and answers every request with a 100-pixel
        // viewport centred on the requested point.
        val tiles = object : TileSource {
            override fun setViewport(viewSizePx: Rect2) = Unit
            override fun getTile(p: GeoPoint2d, zoomLevel: Int): MapViewport = MapViewport.create(0f, Rect2(0, 0, 100, 100), p)
        }
        return LineEditSharedViewModel(isNew, uuid, true,
            ElevationService(SharedState(), MapEngineEnvironment(files, app.getSystemService(ActivityManager::class.java),
                app.resources, app.assets, scales)),
            FeedbackTriggersRepository(prefs), analytics, tiles, utils, DistanceFormatter(app.resources), OnboardingPrefs(prefs))
    }

    private fun initialize(model: LineEditSharedViewModel, saved: LineEditState? = null) {
        // initializeState starts on the main dispatcher, which under Robolectric runs only when
        // the main looper is idled.
        CoroutineScope(Dispatchers.Main).launch { model.initializeState(saved) }
        // A stored line loads on the io thread and is taken back on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // The empty task waits out the load queued on io. The second idle then runs what that load
        // posted back to the main thread.
        io.submit { }.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun point(lat: Double, lon: Double) = LineEditPoint(ParcelUuid(UUID.randomUUID()), null, null,
        ParcelableGeoPoint2d(lat, lon, GeoCoordinateSystem.WGS84), null, null, fitType = CoursePoint.GENERIC)

    @Test
    fun aNewCourseGrowsByItsPointsAndOpensAgainAsSaved() {
        // From here on Schedulers.io() hands work to the single executor, so this test's load and
        // save are stepped by hand.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        val uuid = UUID.randomUUID()
        val model = viewModel(true, uuid)
        initialize(model)
        // A new course starts with an operation state that holds no points, and with the help
        // banner shown.
        assertEquals(emptyList<LineEditPoint>(), model.currentOperationState()!!.namedPoints)
        assertTrue(model.currentState().showHelp)

        val a = point(45.0, 7.0)
        val b = point(45.01, 7.0)
        // Operations are applied to the state directly. The model sees only the result, handed
        // over through UpdateOperationState.
        var state = model.currentOperationState()!!.applyOperation(AddPoint(null, 0, a, RoutingMode.Straight, RoutingMode.Straight))
        state = state.applyOperation(AddPoint(null, 1, b, RoutingMode.Straight, RoutingMode.Straight))
        model.processViewModelEvents(LineEditAction.UpdateOperationState(state))
        assertEquals(listOf(a, b), model.currentOperationState()!!.namedPoints)
        // Undo and redo are also done on the state and pushed back to the model as a whole.
        model.processViewModelEvents(LineEditAction.UpdateOperationState(model.currentOperationState()!!.undo()))
        assertEquals(listOf(a), model.currentOperationState()!!.namedPoints)
        model.processViewModelEvents(LineEditAction.UpdateOperationState(model.currentOperationState()!!.redo()))

        model.saveLine(uuid, true)
        // Waits for the save queued on io. After the save, the model holds no operation state.
        io.submit { }.get()
        assertEquals(null, model.currentOperationState())

        // A second model for the same UUID, marked as not new, loads the course from the database
        // and line store the first model wrote to.
        val reopened = viewModel(false, uuid)
        initialize(reopened)
        val loaded = reopened.currentOperationState()!!
        // Positions are stored as semicircles, so they read back to within a metre.
        assertEquals(listOf(45.0 to 7.0, 45.01 to 7.0),
            loaded.namedPoints.map { Math.round(it.point.latitude * 1e5) / 1e5 to Math.round(it.point.longitude * 1e5) / 1e5 })
        // Two points joined by one segment, as they were saved after the redo.
        assertEquals(1, loaded.courseSegments.size)
        // The creator instruction was seen with the new course, so help stays hidden now.
        assertFalse(reopened.currentState().showHelp)
    }

    @Test
    fun bannersAndFlagsReduceIntoTheirOwnFields() {
        val model = viewModel(true, UUID.randomUUID())
        initialize(model)

        // The map settings sheet has its own flag; the starting banner is the help.
        model.processViewModelEvents(LineEditAction.MapSettingsVisibilityChanged(true))
        assertTrue(model.currentState().isMapSettingsShown)
        assertTrue(model.currentState().showHelp)
        model.processViewModelEvents(LineEditAction.UpdateStartingBannerVisibility(false))
        assertFalse(model.currentState().showHelp)

        // Falling back under the points limit hides only the points-limit banner.
        model.processViewModelEvents(LineEditAction.HandleErrorBannerEvents(ErrorBannerEvents.RoutePointsCalculationLimitReached))
        // The calculation-limit event sets ShowErrorBannerRecalculationLimitReached, and the
        // not-reached event that follows leaves it in place.
        model.processViewModelEvents(LineEditAction.HandleErrorBannerEvents(ErrorBannerEvents.RoutePointsLimitNotReached))
        assertEquals(ErrorBannerStates.ShowErrorBannerRecalculationLimitReached, model.currentState().errorBannerState)
        model.processViewModelEvents(LineEditAction.HandleErrorBannerEvents(ErrorBannerEvents.RoutePointsLimitReached))
        model.processViewModelEvents(LineEditAction.HandleErrorBannerEvents(ErrorBannerEvents.RoutePointsLimitNotReached))
        // After a points-limit event, the same not-reached event hides the banner.
        assertEquals(ErrorBannerStates.HideErrorBanner, model.currentState().errorBannerState)

        // Without a mode the routing button flips the current one.
        model.processViewModelEvents(LineEditAction.UpdateRoutingMode(null))
        assertEquals(RoutingMode.Straight, model.currentState().routingMode)
    }

    @Test
    fun recalculatingSendsTheMarkedSegmentsOnceAndClearsTheMark() {
        val model = viewModel(true, UUID.randomUUID())
        initialize(model)
        // The observer is subscribed before the events, so it sees every operation the model
        // sends.
        val sent = model.observeOperations().test()
        val ids = setOf(UUID.randomUUID())

        // The segment ids are first marked in the state, and then the recalculation action names
        // the same ids.
        model.processViewModelEvents(LineEditAction.UpdateViewModelState(
            model.currentState().copy(recalculateOperation = RecalculateOperation(ids))))
        model.processViewModelEvents(LineEditAction.RecalculateCourseSegments(ids))

        // assertValues requires exactly one Recalculate carrying those ids, so the request is not
        // sent twice.
        sent.assertValues(Recalculate(ids))
        assertEquals(emptySet<Any>(), model.currentState().recalculateOperation.segments)
    }
}
