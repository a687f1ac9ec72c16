/*
 * Feeds MapAutomaticDownloadGestureListener through its collectors and reads its offer through
 * MapRegionStateFlow. show sets a 400x400 projection at a given zoom and emits it. render pushes
 * one set of rendered map types. offered takes the first value, a pair of whether the region is
 * offered and the region itself.
 */
package ui.map

import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapRenderedType
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.MapViewState
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import map.MapType
import map.toGarminMapType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import util.CoroutineDispatcherProvider

/**
 * The listener's collectors feed its state; the state offers the visible region for automatic
 * downloads only while the selected map type hasn't rendered there, from zoom 7 on.
 */
class MapAutomaticDownloadGestureListenerTest {
    /**
     * Returns a viewport centred on the point at the requested zoom.
     */
    private val tiles = object : TileSource {
        override fun setViewport(viewSizePx: Rect2) {}
        override fun getTile(p: GeoPoint2d, zoomLevel: Int): MapViewport =
            MapViewState().apply { mapCenter = p; zoom = zoomLevel.toFloat() }
    }
    private val projection = MapProjectionController(tiles)
    private val listener = MapAutomaticDownloadGestureListener(
        notOnThisPath(), notOnThisPath(), notOnThisPath(),
        CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined),
        MapConnectionManager(), notOnThisPath(), projection, notOnThisPath(), tiles, notOnThisPath(), notOnThisPath(),
    )

    /**
     * Updates the projection controller before the collector, so both hold the same viewport.
     */
    private suspend fun show(zoom: Float) {
        val viewport = MapViewState().apply {
            displayBounds = Rect2(0, 0, 400, 400)
            mapCenter = GeoPoint2d(46.5, 8.0, GeoCoordinateSystem.WGS84)
            this.zoom = zoom
        }
        projection.setProjection(viewport)
        MapProjectionCollector(listener).emit(viewport)
    }

    private suspend fun render(vararg types: MapRenderedType) =
        RenderedResultMapFlow(flowOf(types.toList()), listener).collect(RenderResultCollector(listener))

    private suspend fun offered() = MapRegionStateFlow(listener.state, listener).first()

    @Test
    fun theRegionIsOfferedWhileTheSelectedTypeIsNotRendered() = runBlocking {
        show(zoom = 12f)
        InitializationStateCollector(listener).emit(true)
        SelectedMapTypeCollector(listener).emit(MapType.TPFIND.toGarminMapType())

        render(MapRenderedType.INCOMPLETE)
        // An INCOMPLETE render offers nothing.
        assertFalse(offered().first)

        render(MapRenderedType.BASE_MAP)
        // Only the base map has rendered, so the selected TPFIND type is missing there and the
        // listener's current region is offered at zoom 12.
        assertEquals(true to listener.state.value.region, offered())
        assertEquals(12, offered().second.zoom)

        // Zoom 6 is below 7, so nothing is offered.
        show(zoom = 6f)
        assertFalse(offered().first)

        show(zoom = 12f)
        // Once TOPO_MAP renders alongside the base map, the selected type counts as rendered and
        // nothing is offered.
        render(MapRenderedType.BASE_MAP, MapRenderedType.TOPO_MAP)
        assertFalse(offered().first)
    }

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
            val type = T::class.java
            // For an interface, returns a proxy that throws an AssertionError naming the type and
            // method on any call.
            if (type.isInterface) {
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    throw AssertionError("${type.simpleName}.${method.name} is not on this path")
                } as T
            }
            // Otherwise allocates the class through sun.misc.Unsafe.allocateInstance, which runs
            // no constructor, so every field keeps its default value.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
        }
    }
}
