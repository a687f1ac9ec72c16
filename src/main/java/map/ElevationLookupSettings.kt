/*
 * Pairs a coordinate system with a regulatory regime, which the elevation observer destructures.
 */
package map

import com.garmin.mapengine.MapRegulatoryRegime
import geomath.GeoCoordinateSystem

internal data class ElevationLookupSettings(
    val coordinateSystem: GeoCoordinateSystem,
    val regulatoryRegime: MapRegulatoryRegime,
)
