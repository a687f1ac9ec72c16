/*
 * Feeds the same waypoint through WaypointAnnotationDbMapTransformer twice, paired with depth 0
 * and then depth 1, and compares the two annotations produced. One MapIdAllocator serves both
 * emissions, and the test requires the same annotation id from each. The second annotation must
 * carry the new depth, the waypoint's latitude and the default symbol's icon name.
 */
package ui.map

import app.display.toIconName
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.mapengine.MapIdAllocator
import io.reactivex.Observable
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** Waypoints reach the map as annotations at their position and depth, each keeping its id. */
class WaypointAnnotationDbMapTransformerTest {

    @Test
    fun eachWaypointKeepsItsIdAndDepthAndAnUnknownSymbolFallsBackToTheDefault() {
        // The same PartHistory is passed for both history arguments of the entity.
        val history = PartHistory(Date(1_000), 3)
        val waypoint = WaypointEntity(UUID.randomUUID(),
            WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", -5), history, history, null)
        val transformer = WaypointAnnotationDbMapTransformer(MapIdAllocator())

        // Each upstream item is a one-element list of waypoint-to-depth pairs.
        // toList().blockingGet() collects both output lists synchronously and in order.
        val emissions = Observable.just(listOf(waypoint to 0), listOf(waypoint to 1))
            .compose(transformer).toList().blockingGet()

        // single() throws unless each emitted list holds exactly one annotation.
        val (first, second) = emissions.map { it.single() }
        assertEquals(first.annotationId, second.annotationId)
        assertEquals(1, second.depth)
        assertEquals(45.0, second.point.latitude, 0.0)
        // The symbol data given to the entity must resolve to the default symbol's icon name.
        assertEquals(Symbol.defaultSymbol().toIconName(), second.symbolName)
    }
}
