/*
 * Describes a map data connection and classifies it into a ConnectionType by its decoration
 * string. Unless the caller passes them, the constructor derives groupKey through
 * canonicalSourceName and groupType through the companion's groupTypeFor, so both follow from
 * decoration. fromName runs a name through sourceNamePrefix and then applies the same
 * classification.
 */
package com.garmin.mapengine

/**
 * As a data class, equals, hashCode and copy cover every constructor property, groupKey and
 * groupType included, so two connections with equal decorations but an overridden group are not
 * equal.
 */
data class MapConnection(
    val displayName: String,
    val label: String,
    val driverName: String,
    val decoration: String,
    val packageName: String,
    val isRaster: Boolean,
    val isToggleable: Boolean,
    val isEnabled: Boolean,
    // Key used to group connections; derived from the decoration by default.
    val groupKey: String = decoration.canonicalSourceName(),
    val groupType: ConnectionType = groupTypeFor(decoration)
) {
    companion object {
        /** The connection type of a map type named [name], by the source name it begins with. */
        fun fromName(name: String): ConnectionType = groupTypeFor(name.sourceNamePrefix())

        /**
         * Predicates are tried from top to bottom and the first match wins. A decoration accepted
         * by both isCdoqqSource and isHybridCdoqqSource therefore yields
         * ColorAerialImagery(false), and a decoration that no predicate accepts is kept inside
         * UnknownConnectionType.
         */
        fun groupTypeFor(decoration: String): ConnectionType = when {
            isBaseSource(decoration) -> ConnectionType.EmptyType
            isTpSource(decoration) -> ConnectionType.TrafficType
            isDaeSource(decoration) -> ConnectionType.WeatherType
            isPubSource(decoration) -> ConnectionType.CarType
            isOsmSource(decoration) -> ConnectionType.TruckType
            isHereSource(decoration) -> ConnectionType.TollType
            isGihtSource(decoration) -> ConnectionType.TerrainType
            isNavSource(decoration) -> ConnectionType.HazardType
            isHemaSource(decoration) -> ConnectionType.SatelliteType
            isCdoqqSource(decoration) -> ConnectionType.ColorAerialImagery(false)
            isHybridCdoqqSource(decoration) -> ConnectionType.ColorAerialImagery(true)
            isQuadSource(decoration) -> ConnectionType.MotorcycleType
            isNoaaOsSource(decoration) -> ConnectionType.HovType
            isNoaaGSource(decoration) -> ConnectionType.FuelType
            isNoaaCSource(decoration) -> ConnectionType.ParkingType
            isNoaaHSource(decoration) -> ConnectionType.TransitType
            isNoaaHiSource(decoration) -> ConnectionType.PedestrianType
            isNoaaHdSource(decoration) -> ConnectionType.CycleType
            else -> ConnectionType.UnknownConnectionType(decoration)
        }
    }
}
