/*
 * Converts between the app's MapRenderedType and MapType enums and the map engine's ConnectionType
 * values. Rendered types go through a fixed table, where the color aerial imagery case carries a
 * hybrid flag that the list conversion derives from the whole list. MapType goes through
 * MapConnection.fromName by enum name in both directions.
 */
package map

import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapConnection
import com.garmin.mapengine.MapRenderedType

fun MapRenderedType.toRendererMapType(hybrid: Boolean): ConnectionType? =
        when (this) {
            MapRenderedType.BASE_MAP -> ConnectionType.EmptyType
            MapRenderedType.OSM_MAP -> ConnectionType.TruckType
            MapRenderedType.TOPO_MAP -> ConnectionType.TrafficType
            MapRenderedType.DAE_MAP -> ConnectionType.WeatherType
            MapRenderedType.HERE_MAP -> ConnectionType.TollType
            MapRenderedType.GIHT_MAP -> ConnectionType.TerrainType
            MapRenderedType.NAV_MAP -> ConnectionType.HazardType
            MapRenderedType.NOAAOS_MAP -> ConnectionType.HovType
            MapRenderedType.NOAAG_MAP -> ConnectionType.FuelType
            MapRenderedType.NOAAC_MAP -> ConnectionType.ParkingType
            MapRenderedType.NOAAH_MAP -> ConnectionType.TransitType
            MapRenderedType.NOAAHI_MAP -> ConnectionType.PedestrianType
            MapRenderedType.NOAAHD_MAP -> ConnectionType.CycleType
            MapRenderedType.QUAD_MAP -> ConnectionType.MotorcycleType
            MapRenderedType.HEMA_MAP -> ConnectionType.SatelliteType
            MapRenderedType.CDOQQ_MAP -> ConnectionType.ColorAerialImagery(hybrid)
            else -> null
        }

fun MapType.toGarminMapType(): ConnectionType {
    return MapConnection.fromName(name)
}

fun List<MapRenderedType>.toRendererMapTypes(): List<ConnectionType?> {
    // For example, [OSM_MAP, CDOQQ_MAP] gives [TruckType, ColorAerialImagery(true)]. Without
    // OSM_MAP in the list, the aerial entry gets false.
    val hybrid = contains(MapRenderedType.OSM_MAP)
    return map {
        mapType -> mapType.toRendererMapType(hybrid)
    }
}

/**
 * Rebuilds a lookup from each MapType's fromName result back to that MapType on every call. If two
 * names give equal ConnectionTypes, the later MapType wins, and a value with no match returns
 * null.
 */
fun ConnectionType.fromGarminMapType(): MapType? {
    return MapType.values()
            .map { it to it.name }.toMap()
            .map { MapConnection.fromName(it.value) to it.key }.toMap().get(this)

}
