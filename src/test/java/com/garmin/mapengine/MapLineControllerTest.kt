/*
 * Feeds two line lists through the line controller's change computation and checks that the
 * differences reach a recording line overlay only when doMapThreadWork runs. The render callback
 * merely queues the operations. A removed line has its style cleared and an empty segmented line
 * set. An added or changed line gets its new style.
 */
package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.SegmentedLine
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

class MapLineControllerTest {
    private val calls = mutableListOf<String>()
    private val lineData = object : MapOverlay.LineOverlay.LineDataSource {
        override fun addLines(i: Int, i2: Int, set: Set<*>?) {}
        override fun addPoints(i: Int, list: List<GeoPoint2d>?, geoCoordinateSystem: GeoCoordinateSystem?) {}
        override fun addSegmentedLine(segmentedLine: SegmentedLine, i: Int, geoCoordinateSystem: GeoCoordinateSystem?) {
            // Records the line id and how many positions it was given.
            calls += "points $i: ${segmentedLine.getPositions().size}"
        }
        override fun findIntersections(geoTileBounds: GeoRect2?, geoCoordinateSystem: GeoCoordinateSystem?): Set<Int> = emptySet()
        override fun setBounds(minX: Int, minY: Int, maxX: Int, maxY: Int) {}
    }
    private val overlay = object : MapOverlay.LineOverlay {
        override fun getDataSource(): MapOverlay.LineOverlay.LineDataSource = lineData
        override fun refresh() {}
        override fun setDataSource(lineDataSource: MapOverlay.LineOverlay.LineDataSource?) {}
        // Logged as "no style"; the test expects it for the removed line.
        override fun setLineStyle(i: Int) { calls += "no style $i" }
        // Records the line id and its style colour.
        override fun setStyle(mapLineInfo: MapLineInfo, i: Int) { calls += "style $i: ${mapLineInfo.style.color}" }
        override fun setVisible(z: Boolean) {}
    }
    private val settings = object : MapDataSource {
        override val primaryFlow: Observable<MapRegulatoryRegime> = Observable.never()
        override suspend fun awaitPrimary() = GeoCoordinateSystem.WGS84
        // secondaryFlow holds WGS84 from the start.
        override val secondaryFlow: Observable<GeoCoordinateSystem> = BehaviorSubject.createDefault(GeoCoordinateSystem.WGS84)
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }
    private val controller = MapLineController(settings)

    /**
     * Lines differ only in id and colour; width 3, border width 1 and border colour 0 are fixed.
     */
    private fun line(id: Int, color: Int) = MapLineInfo(id, MapLineInfo.Style(3f, 1f, color, 0))

    @Test
    fun theChangesBetweenTwoLineListsAreAppliedOnTheMapThread() {
        val lines = PublishSubject.create<List<MapLineInfo>>()
        lines.compose(controller.computeLineInfoOperations("test")).subscribe(controller.getRenderCallback())
        lines.onNext(listOf(line(1, 10), line(2, 20)))
        lines.onNext(listOf(line(2, 21), line(3, 30)))
        assertEquals(emptyList<String>(), calls)

        controller.doMapThreadWork(overlay, GeoCoordinateSystem.WGS84)
        assertEquals(listOf("no style 1", "points 1: 0", "style 3: 30", "style 2: 21"), calls)
    }
}
