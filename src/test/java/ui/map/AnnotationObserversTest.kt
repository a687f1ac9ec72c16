/*
 * Drives two map annotation observers through a hand-built lifecycle and reads what they send to
 * the map engine. Each observer posts annotations to a MapAnnotationController. drain runs the
 * controller's map-thread work against a native overlay subclass that logs each add, update and
 * remove with its key id and symbol name. IO scheduling is redirected to the calling thread, so
 * the observers' work is already queued when drain runs.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotationOverlayAdapter
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.nativemapengine.GlMapAnnotationSize
import com.garmin.nativemapengine.GlTextureLoadingDataReader
import com.garmin.nativemapengine.MapAnnotationKey
import com.garmin.nativemapengine.MapAnnotationOverlay
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import com.garmin.nativemapengine.MapAnnotation as NativeMapAnnotation

class AnnotationObserversTest {
    private val calls = mutableListOf<String>()
    /**
     * Logs add, update and remove calls as strings. The other methods do nothing, and every symbol
     * reports a size of 10 by 10.
     */
    private val native = object : MapAnnotationOverlay() {
        override fun RemoveAll() {}
        override fun addAnnotation(annotation: NativeMapAnnotation, key: MapAnnotationKey) {
            calls += "add ${key.id} ${annotation.symbolName}"
        }
        override fun addAtlas(main: GlTextureLoadingDataReader?, glow: GlTextureLoadingDataReader?) {}
        override fun getSymbolSize(input: String?) = GlMapAnnotationSize(10f, 10f)
        override fun isHidden() = false
        override fun removeAnnotation(key: MapAnnotationKey) { calls += "remove ${key.id}" }
        override fun setHidden(isHidden: Boolean) {}
        override fun updateAnnotation(annotation: NativeMapAnnotation, key: MapAnnotationKey) {
            calls += "update ${key.id} ${annotation.symbolName}"
        }
    }
    private val settings = object : MapDataSource {
        override val primaryFlow: Observable<MapRegulatoryRegime> = Observable.never()
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow: Observable<GeoCoordinateSystem> = Observable.just(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    /**
     * Holds the observers' changes until doMapThreadWork applies them to the overlay.
     */
    private val controller = MapAnnotationController(settings)
    private val owner = object : LifecycleOwner {
        // createUnsafe skips LifecycleRegistry's main-thread check, so the test thread can set
        // states.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private fun point(lat: Double) = GeoPoint2d(lat, 8.0, GeoCoordinateSystem.WGS84)

    /**
     * Clears the log first, so the result holds only the calls from this pass.
     */
    private fun drain(): List<String> {
        calls.clear()
        controller.doMapThreadWork(MapAnnotationOverlayAdapter(native), GeoCoordinateSystem.WGS84)
        return calls.toList()
    }

    /**
     * Trampoline runs IO work right away on the current thread.
     */
    @Before fun ioOnThisThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After fun reset() = RxJavaPlugins.reset()

    @Test
    fun theProfileMarksTheLineEndsAndItsHighlightedPointWhileResumed() {
        val observer = ElevationProfileMapAnnotationObserver(controller)
        owner.lifecycle.addObserver(observer)
        owner.registry.currentState = Lifecycle.State.RESUMED

        // Chart points run from latitude 46.0 to 47.0; the visible point at 46.5 receives the
        // highlight.
        observer.chartPoints.accept(listOf(point(46.0), point(46.5), point(47.0)))
        observer.visibleBounds.accept(point(46.5))
        // The start and end markers get keys 0 and 1, and the highlighted point gets key 2.
        assertEquals(listOf("add 0 line_node_start", "add 1 line_node_end", "add 2 profile_selected_point"), drain())

        // An invalid point takes the highlight away; the ends stay.
        observer.visibleBounds.accept(GeoMath.defaultPoint())
        assertEquals(listOf("remove 2"), drain())

        // Once the owner drops below RESUMED, a new highlight produces no engine calls.
        owner.registry.currentState = Lifecycle.State.STARTED
        observer.visibleBounds.accept(point(46.2))
        assertEquals(emptyList<String>(), drain())
    }

    @Test
    fun lineEditMarksEachNodeByItsPlaceAndTheSelectedNode() {
        val observer = MapLineEditPointsObserver(MapIdAllocator(), controller)
        owner.lifecycle.addObserver(observer)
        owner.registry.currentState = Lifecycle.State.RESUMED

        // With index 1 selected, the engine gets four adds with keys 1 to 4, one of them
        // line_node_selected.
        observer.pointsRelay.accept(1 to listOf(point(46.0), point(46.5), point(47.0)))
        assertEquals(
            listOf("add 1 line_node_start", "add 2 line_node", "add 3 line_node_selected", "add 4 line_node_end"),
            drain())

        // A null index removes only the selected marker, key 3; the other markers stay.
        observer.pointsRelay.accept(null to listOf(point(46.0), point(46.5), point(47.0)))
        assertEquals(listOf("remove 3"), drain())
    }
}
