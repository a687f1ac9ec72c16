/*
 * Builds EditLineViewModel through its factory, with a line store and a line data store made from
 * reflection proxies. The proxies answer only the calls the load needs and throw on any other.
 * Loading a line fills baselineFlow; renaming then updates that baseline and marks a change, while
 * the bounding box comes from the point data.
 */
package ui.compose.saved.line

import android.content.Context
import android.location.LocationManager
import app.library.entity.LineEntity
import app.mapservices.FusedLocationSource
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import geo.GeoPacking
import geo.LongUnboxer
import io.reactivex.Single
import io.reactivex.rxjava3.core.Flowable
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import librarydata.LineDataStore
import location.ExploreLocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sun.misc.Unsafe
import ui.collection.CollectionDbToUiConverter
import ui.map.MapSettingsRepository

/** Editing a stored line: the loaded line is the baseline, and a new name is what the save reads. */
@RunWith(RobolectricTestRunner::class)
class EditLineViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A track whose UUID is built from (3, 0), named "Ridge"; the store below answers only for
     * this UUID.
     */
    private val line = LineEntity(UUID(3, 0), LineType.TRACK).copy(name = "Ridge")

    /**
     * Every interface call reaches answer with the method name and its arguments; a call with no
     * arguments gets an empty array instead of null.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    // Dependencies that this path never reaches.
    private inline fun <reified T> unused(): T {
        // An interface gets a proxy whose every call throws with the method's name; a class is
        // allocated without running any constructor.
        if (T::class.java.isInterface) return proxy { name, _ -> error(name) }
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    @Test
    fun renamingTheLoadedLineMarksAChangeAndKeepsTheNewName() {
        // observeLine for this line's UUID gives a single-item Flowable of the line; any other
        // call, or any other UUID, throws.
        val store = proxy<CollectionLineStore> { name, args ->
            if (name == "observeLine" && args[0] == line.uuid) Flowable.just(line) else error(name)
        }
        // Two points 0.01° apart along 7°E, with timestamps 0 and 60, and only the first flagged
        // as a start.
        val data = LineData.newBuilder().setPointsPart(LineData.PointsPart.newBuilder()
            .addAllPositions((0..1).map { GeoPacking.pack(LongUnboxer.instance, 45.0 + it * 0.01, 7.0) })
            .addAllTimestamps(listOf(0, 60)).addAllStartFlags(listOf(true, false))).build()
        val lineData = proxy<LineDataStore> { name, args -> if (name == "getLineData" && args[0] == line.uuid) data else error(name) }
        val locations = ExploreLocationManager(
            context, proxy<FusedLocationSource> { _, _ -> Single.just(false) }, context.getSystemService(LocationManager::class.java),
            unused(), MapSettingsRepository(RxSharedPreferences.create(context.getSharedPreferences("map", Context.MODE_PRIVATE))),
            unused(), unused(), unused(),
        )
        val model = EditLineViewModelFactory(store, lineData, locations, CollectionDbToUiConverter())
            .viewModelFactory().create(EditLineViewModel::class.java, androidx.lifecycle.viewmodel.CreationExtras.Empty)

        model.loadLineDetails(line.uuid)
        // Blocks until the first non-null baseline arrives, and fails with a timeout after 5 s.
        runBlocking { withTimeout(5_000) { model.baselineFlow.first { it != null } } }
        model.updateName("Summit ridge")

        // The rename writes into the baseline itself, so the value read from baselineFlow already
        // carries the new name.
        assertEquals("Summit ridge", model.baselineFlow.value!!.name)
        assertTrue(runBlocking { withTimeout(5_000) { model.lineHasChangesFlow.first() } })
        val mbr = runBlocking { withTimeout(5_000) { model.lineMbrFlow.first() } }
        // The points lie at 45.0 and 45.01, so the box's top-left latitude is the larger one,
        // 45.01.
        assertEquals(45.01, mbr.topLeft.latDegrees, 1e-6)
    }
}
