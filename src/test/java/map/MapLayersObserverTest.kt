/*
 * Connects a ChinaMapModeSettingsRepository to preferences, to a map engine proxy that answers
 * only the data region stream, and to a CoordinateSystemDao that throws on any call. The test
 * pushes connection sets into a MapConnectionManager through its relay, and MapLayersObserver
 * combines the stored mode, the region and those connections. The first test toggles the mode and
 * the region and reads the resulting layer and regime. The second checks that adding a NAV
 * connection while the mode is on changes the manager's selected type.
 */
package map

import android.content.Context
import app.library.entity.CoordinateSystemDao
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapConnection
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapDataRegion
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapRegulatoryRegime
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import java.util.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.ChinaMapModePreferences
import ui.map.ChinaMapModeSettingsRepository

@RunWith(RobolectricTestRunner::class)
class MapLayersObserverTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val preferences = ChinaMapModePreferences(
        RxSharedPreferences.create(context.getSharedPreferences("china", Context.MODE_PRIVATE)))
    /**
     * The region starts as MIXED and replays its latest value to every subscriber.
     */
    private val region = BehaviorSubject.createDefault(Optional.of(MapDataRegion.MIXED))
    private val engine = Proxy.newProxyInstance(MapEngine::class.java.classLoader, arrayOf(MapEngine::class.java)) { _, method, _ ->
        if (method.name == "getCurrentMapDataRegionStream") region else throw UnsupportedOperationException(method.name)
    } as MapEngine
    /**
     * Any call to this DAO throws, so the paths under test must never reach it.
     */
    private val dao = Proxy.newProxyInstance(CoordinateSystemDao::class.java.classLoader, arrayOf(CoordinateSystemDao::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as CoordinateSystemDao
    private val repository = ChinaMapModeSettingsRepository(preferences, dao, engine)
    private val manager = MapConnectionManager()
    private val observer = MapLayersObserver(manager, repository)

    private fun connection(decoration: String) = MapConnection(decoration, decoration, "", decoration, decoration, false, true, true)

    /**
     * Each call replaces the whole connection set, wrapped in an Optional, rather than adding to
     * it.
     */
    private fun load(vararg decorations: String) =
        manager.connectionsRelay.accept(Optional.of(decorations.map(::connection).toSet()))

    @Test
    fun storedChinaMapModeChoosesTheLayerWhileChinaMapsAreLoaded() = runBlocking {
        load("OSM", "NAV")
        // TruckType is the layer that the observer falls back to whenever China map mode does not
        // apply.
        manager.emitUpdate(ConnectionType.TruckType)

        preferences.setChinaMapMode(true)
        // With the mode on and NAV loaded, the layer becomes HazardType, the type NAV converts to,
        // and the secondary regime becomes CHINA.
        assertEquals(ConnectionType.HazardType, observer.getMapLayerSettingsStream().first())
        assertEquals(MapRegulatoryRegime.CHINA, repository.awaitSecondary())

        preferences.setChinaMapMode(false)
        assertEquals(ConnectionType.TruckType, observer.getMapLayerSettingsStream().first())

        // With worldwide maps only the mode is neither offered nor in force, whatever is stored.
        preferences.setChinaMapMode(true)
        region.onNext(Optional.of(MapDataRegion.WORLDWIDE))
        // An empty Optional is expected here, because the mode is not offered for this region even
        // though true is stored.
        assertEquals(Optional.empty<Boolean>(), repository.observeChinaMapModeOptional().awaitFirst())
        assertEquals(ConnectionType.TruckType, observer.getMapLayerSettingsStream().first())
        assertEquals(MapRegulatoryRegime.WORLD, repository.awaitSecondary())
    }

    @Test
    fun addedChinaMapIsSelectedInChinaMapMode() = runBlocking {
        preferences.setChinaMapMode(true)
        manager.setState(ConnectionType.TruckType)
        load("BASE", "OSM")
        // Unconfined starts collecting straight away, before the next load, so the change from two
        // connections to three is the one observed; first() ends the job after that single change.
        val job = launch(Dispatchers.Unconfined) { observer.processMapConnectionListChangedStream().first() }
        load("BASE", "OSM", "NAV")
        // The timeout makes a missing emission fail the test instead of hanging it.
        withTimeout(5_000) { job.join() }
        // Adding NAV while China map mode is on replaces the TruckType set earlier with
        // HazardType.
        assertEquals(ConnectionType.HazardType, manager.updates.first())
    }
}
