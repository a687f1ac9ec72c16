package ui.map

import com.garmin.explore.assets.Symbol
import com.garmin.mapengine.MapAnnotation2
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator

import geomath.GeoMath

import app.display.toIconName

import sf.t_2
import sf.w_2
import sf.x_2

import ui.collection.toCoordinate

import app.library.entity.WaypointEntity

/**
 * Map Transformer that prepares waypoint data for rendering
 */
class WaypointAnnotationDbMapTransformer(
    private val mapAnnotationIdGenerator: MapIdAllocator
) : x_2<List<Pair<WaypointEntity, Int>>, List<MapAnnotation2>> {

    /**
     * Transform to map annotation cases.
     */
    override fun a(upstream: t_2<List<Pair<WaypointEntity, Int>>>): w_2<List<MapAnnotation2>> {
        // Produces one annotation per pair in input order; an empty list gives an empty list.
        return upstream.v0 { list -> list.map { (waypoint, color) -> toAnnotation(waypoint, color) } }
    }

    fun toAnnotation(
        item: WaypointEntity,
        color: Int
    ): MapAnnotation2 {

        // An id already registered for this uuid is reused, so the same waypoint keeps the same
        // annotation id across emissions.
        val existingId = mapAnnotationIdGenerator.findId(item.uuid)
        val id = existingId ?: mapAnnotationIdGenerator.getOrCreateId(item.uuid)

        // A waypoint without a coordinate is still emitted, placed at the empty point.
        val location = item.toCoordinate() ?: GeoMath.emptyPoint()
        // An unknown symbol key falls back to the default symbol.
        val symbol = Symbol.fromCode(item.dataPart.symbolKey) ?: Symbol.defaultSymbol()
        val iconName = symbol.toIconName()

        return MapAnnotation2(
            position = location,
            isOnMap = true,
            color = color,
            icon = iconName,
            type = MapAnnotationType.WAYPOINT,
            id = id
        )
    }

}
