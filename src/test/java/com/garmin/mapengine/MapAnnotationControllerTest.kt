/*
 * Feeds two annotation lists through the controller's change computation and checks that the
 * differences reach a recording native overlay only when doMapThreadWork runs. Until then the
 * controller just queues the operations and asks its render requester for frames. The overlay
 * adapter is also checked for the pick size it keeps for a symbol.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.GlMapAnnotationSize
import com.garmin.nativemapengine.GlTextureLoadingDataReader
import com.garmin.nativemapengine.MapAnnotationKey
import com.garmin.nativemapengine.MapAnnotationOverlay
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import com.garmin.nativemapengine.MapAnnotation as NativeMapAnnotation

class MapAnnotationControllerTest {
    /**
     * Native calls in the order they happen, as "add", "update", "remove" or "clear" with the
     * annotation key's id.
     */
    private val calls = mutableListOf<String>()
    private val native = object : MapAnnotationOverlay() {
        override fun RemoveAll() { calls += "clear" }
        override fun addAnnotation(annotation: NativeMapAnnotation, key: MapAnnotationKey) { calls += "add ${key.id}" }
        override fun addAtlas(main: GlTextureLoadingDataReader?, glow: GlTextureLoadingDataReader?) {}
        // Every symbol measures 40.4 × 19.6, which the test expects rounded to 40 × 20.
        override fun getSymbolSize(input: String?) = GlMapAnnotationSize(40.4f, 19.6f)
        override fun isHidden() = false
        override fun removeAnnotation(key: MapAnnotationKey) { calls += "remove ${key.id}" }
        override fun setHidden(isHidden: Boolean) {}
        override fun updateAnnotation(annotation: NativeMapAnnotation, key: MapAnnotationKey) { calls += "update ${key.id}" }
    }
    /**
     * Settings fixed at WGS84 and WORLD, with flows that never emit.
     */
    private val settings = object : MapDataSource {
        override val primaryFlow: Observable<MapRegulatoryRegime> = Observable.never()
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        override val secondaryFlow: Observable<GeoCoordinateSystem> = Observable.never()
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    /**
     * Counts render requests from the controller.
     */
    private var renders = 0
    private val renderer = RenderRequester { renders++ }
    /**
     * The render requester is set before anything is subscribed, so every request is counted.
     */
    private val controller = MapAnnotationController(settings).apply { renderRequester = renderer }

    private fun annotation(id: Long, lat: Double) = MapAnnotation(
        point = GeoPoint2d(lat, 8.0, GeoCoordinateSystem.WGS84), symbolName = "pin",
        annotationType = MapAnnotationType.WAYPOINT, annotationId = id)

    @Test
    fun theChangesBetweenTwoListsReachTheNativeOverlayOnTheMapThread() {
        // The first list holds ids 1 and 2. The second drops 1, moves 2 to latitude 47 and adds 3.
        // The expected changes are therefore remove 1, add 3 and update 2.
        Observable.just(listOf(annotation(1, 46.0), annotation(2, 46.0)), listOf(annotation(2, 47.0), annotation(3, 46.0)))
            .compose(controller.computeChangeInfoOperations("test"))
            .subscribe(controller.operationListener)
        // Both lists have asked for frames, three in all, yet nothing has touched the native
        // overlay.
        assertEquals(3, renders)
        assertEquals(emptyList<String>(), calls)

        val overlay = MapAnnotationOverlayAdapter(native)
        controller.doMapThreadWork(overlay, GeoCoordinateSystem.WGS84)
        // The queued work runs as removals, then additions, then updates.
        assertEquals(listOf("remove 1", "add 3", "update 2"), calls)
        // The symbol's size, rounded, as the pick area reads it.
        assertEquals(40 to 20, overlay.findGeoLine("pin")!!.let { it.width to it.height })
    }
}
