/*
 * Drives ActivitiesViewModel under Robolectric with a dependency graph built by hand. A
 * dynamic-proxy LineDao records each call's name and flattened arguments into queries, and answers
 * every call with the shared lines processor, so a test pushes lists with onNext and then reads
 * what the view model asked for. Dependencies these paths never reach come from unused().
 * awaitActivities keeps a collector alive on an IO scope and pumps the main looper until the
 * listed creation times match. Each test builds its view model, emits, waits, and then inspects
 * queries.
 */
package ui.compose.saved.activities

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import app.library.entity.LineDao
import app.library.entity.LineEntity
import app.mapservices.FusedLocationSource
import app.settings.AppSettings
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.cache.database.LineStatsDao
import com.garmin.explore.library.datastore.LineType
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import location.ExploreLocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import strings.ActivityStringResources
import sun.misc.Unsafe
import ui.collection.CollectionSortSettings
import ui.collection.library.LineStatsManager
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortPreference
import ui.map.MapSettingsRepository
import ui.stringformat.DateFormatter
import ui.stringformat.SpeedFormatter

/** The saved activities list: the activity lines the library holds, sorted, and the main tab's capped query. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val resources = context.resources
    private val preferences = RxSharedPreferences.create(context.getSharedPreferences("activities", Context.MODE_PRIVATE))
    /**
     * Every LineDao call returns this one processor; as a BehaviorProcessor it hands its latest
     * list to a subscriber that arrives after onNext.
     */
    private val lines = BehaviorProcessor.create<List<LineEntity>>()
    /**
     * Each entry is one LineDao call: the method name followed by its arguments, with array
     * arguments spread out, e.g. [getLinesFlowable, ACTIVITY].
     */
    private val queries = mutableListOf<List<Any?>>()

    /**
     * Every method of interface T, including toString, equals and hashCode, is routed to answer
     * with its name and arguments; a call with no arguments passes an empty array instead of null.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    // Dependencies that these paths never reach.
    private inline fun <reified T> unused(): T {
        // Interfaces get a proxy that throws IllegalStateException naming the called method, so
        // any call that reaches it fails the test at once.
        if (T::class.java.isInterface) return proxy { name, _ -> error(name) }
        // Classes are allocated through the Unsafe singleton without running any constructor, so
        // all their fields stay at default values.
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /**
     * Whatever method is called, the answer is lines, so both the full query and the count-limited
     * query stream the same emitted lists.
     */
    private val lineDao = proxy<LineDao> { name, args ->
        queries += listOf(name) + args.flatMap { if (it is Array<*>) it.toList() else listOf(it) }
        lines
    }

    private fun viewModel(source: SourceType): ActivitiesViewModel {
        val units = UnitPreferences(resources, preferences)
        val dates = DateFormatter(context)
        // The fused location source answers every call with Single.just(false).
        val location = ExploreLocationManager(
            context, proxy<FusedLocationSource> { _, _ -> Single.just(false) }, context.getSystemService(LocationManager::class.java),
            unused(), MapSettingsRepository(preferences), unused(), unused(), unused(),
        )
        // The stats DAO answers every call with an empty flow.
        val stats = LineStatsManager(unused(), proxy<LineStatsDao> { _, _ -> emptyFlow<Any>() }, unused(), unused(), unused())
        val helper = SavedTabHelper(
            context, unused(), unused(), stats, DistanceFormatter(resources), dates, location, units, unused(),
            DurationFormatter(resources), SpeedFormatter(context), unused(), unused(), resources, ActivityStringResources(resources),
            ElevationFormatter(resources), unused(), unused(), unused(),
            proxy<MapSnapshotCollectionDao> { _, _ -> flowOf(emptyList<Any>()) },
        )
        val settings = AppSettings(resources, preferences, CollectionSortSettings(preferences))
        // The sort preference is written before the view model is built; under the date-created
        // sort the tests expect creation dates newest first.
        settings.setActivitiesSort(SortPreference.DateCreated)
        return ActivitiesViewModel(resources, lineDao, stats, dates, units, ActivityStringResources(resources), settings,
            source, location, helper)
    }

    /**
     * Both the UUID's low bits and the creation date come from created, so each line is distinct
     * and its date reads back as that number of milliseconds.
     */
    private fun line(created: Long) = LineEntity(UUID(0, created), LineType.ACTIVITY).copy(creationDate = Date(created))

    // Collects the state off the main thread and runs the main looper until the list matches.
    private fun ActivitiesViewModel.awaitActivities(expected: List<Long>) {
        // A collector is launched so the state has a subscriber while the thread polls it; finally
        // cancels the scope even when the assertion throws.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { activitiesState.collect {} }
        try {
            // Up to 250 rounds of idle plus a 20 ms sleep, about five seconds, before assertEquals
            // reports the mismatch.
            repeat(250) {
                shadowOf(Looper.getMainLooper()).idle()
                if (activitiesState.value.activities.map { it.dateCreated.time } == expected) return
                Thread.sleep(20)
            }
            assertEquals(expected, activitiesState.value.activities.map { it.dateCreated.time })
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun activitiesScreenListsEveryStoredActivityNewestFirstAndDropsADeletedOne() {
        val model = viewModel(SourceType.Activities)
        // Dates 1000, 3000 and 2000 are emitted out of order, so only sorting can produce 3000,
        // 2000, 1000.
        lines.onNext(listOf(line(1_000), line(3_000), line(2_000)))

        model.awaitActivities(listOf(3_000L, 2_000L, 1_000L))
        // single() also checks that the DAO was queried exactly once so far, with the activity
        // line type.
        assertEquals(listOf("getLinesFlowable", LineType.ACTIVITY), queries.single())

        // Dropping line(3_000) acts as a deletion: the list has to shrink, not just reorder.
        lines.onNext(listOf(line(1_000), line(2_000)))
        model.awaitActivities(listOf(2_000L, 1_000L))
    }

    @Test
    fun mainSavedTabAsksForTheLatestEightActivityLinesOnly() {
        val model = viewModel(SourceType.MainSavedTab)
        lines.onNext(listOf(line(5_000)))

        model.awaitActivities(listOf(5_000L))
        // The main tab calls observeLineCount for activity lines with a limit of 8, and still
        // lists whatever the processor emits.
        assertEquals(listOf("observeLineCount", LineType.ACTIVITY, 8), queries.single())
    }
}
