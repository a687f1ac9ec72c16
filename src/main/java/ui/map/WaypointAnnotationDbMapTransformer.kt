/*
 * Turns each emitted list of waypoint and depth pairs into a list of waypoint map annotations, one
 * per pair and in the same order. Each annotation gets the allocator's id for the waypoint UUID.
 * It also gets the waypoint's coordinate, or the invalid point when there is none, and an icon
 * from the stored symbol code, or the default symbol when the code is not recognized.
 */
package ui.map

import com.garmin.explore.assets.Symbol
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator

import geomath.GeoMath

import app.display.toIconName

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import ui.collection.toCoordinate

import app.library.entity.WaypointEntity

/**
 * Map Transformer that prepares waypoint data for rendering
 */
class WaypointAnnotationDbMapTransformer(
    private val mapAnnotationIdGenerator: MapIdAllocator
) : ObservableTransformer<List<Pair<WaypointEntity, Int>>, List<MapAnnotation>> {

    /**
     * Transform to map annotation cases.
     */
    override fun apply(upstream: Observable<List<Pair<WaypointEntity, Int>>>): ObservableSource<List<MapAnnotation>> {
        // An empty list maps to an empty list, and each pair's depth passes through unchanged.
        return upstream.map { list -> list.map { (waypoint, depth) -> toAnnotation(waypoint, depth) } }
    }

    fun toAnnotation(
        item: WaypointEntity,
        depth: Int
    ): MapAnnotation {

        val existingId = mapAnnotationIdGenerator.findId(item.uuid)
        // An id already allocated for this UUID is reused; getOrCreateId runs only when findId
        // returns null.
        val id = existingId ?: mapAnnotationIdGenerator.getOrCreateId(item.uuid)

        // A waypoint without a coordinate is still emitted, placed at the invalid point.
        val location = toCoordinate(item) ?: GeoMath.invalidPoint
        // An unrecognized raw symbol code falls back to the default symbol, so every waypoint gets
        // an icon name.
        val symbol = Symbol.fromCode(item.dataPart.rawSymbol) ?: Symbol.defaultSymbol()
        val iconName = symbol.toIconName()

        // Every waypoint annotation is axis-aligned and typed WAYPOINT; only the position, depth,
        // icon and id vary.
        return MapAnnotation(
            point = location,
            isAxisAligned = true,
            depth = depth,
            symbolName = iconName,
            annotationType = MapAnnotationType.WAYPOINT,
            annotationId = id
        )
    }

}
