package com.garmin.mapengine

/**
 * groupKey and groupType are derived from decoration only at construction. copy(decoration = ...)
 * keeps the old values unless they are passed too. Equality compares the derived fields as well.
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
    val groupKey: String = MapSourceNames.canonicalSourceName(decoration),
    val groupType: ConnectionType = groupTypeFor(decoration)
) {
    companion object {
        /**
         * The first matching predicate wins, so the order matters for a decoration accepted by
         * several checks. A decoration matching none still gets a type, UnknownConnectionType,
         * which keeps the raw decoration.
         */
        fun groupTypeFor(decoration: String): ConnectionType = when {
            MapSourceNames.isBaseSource(decoration) -> ConnectionType.EmptyType
            MapSourceNames.isTpSource(decoration) -> ConnectionType.TrafficType
            MapSourceNames.isDaeSource(decoration) -> ConnectionType.WeatherType
            MapSourceNames.isPubSource(decoration) -> ConnectionType.CarType
            MapSourceNames.isOsmSource(decoration) -> ConnectionType.TruckType
            MapSourceNames.isHereSource(decoration) -> ConnectionType.TollType
            MapSourceNames.isGihtSource(decoration) -> ConnectionType.TerrainType
            MapSourceNames.isNavSource(decoration) -> ConnectionType.HazardType
            MapSourceNames.isHemaSource(decoration) -> ConnectionType.SatelliteType
            MapSourceNames.isCdoqqSource(decoration) -> ConnectionType.ColorAerialImagery(false)
            MapSourceNames.isHybridCdoqqSource(decoration) -> ConnectionType.ColorAerialImagery(true)
            MapSourceNames.isQuadSource(decoration) -> ConnectionType.MotorcycleType
            MapSourceNames.isNoaaOsSource(decoration) -> ConnectionType.HovType
            MapSourceNames.isNoaaGSource(decoration) -> ConnectionType.FuelType
            MapSourceNames.isNoaaCSource(decoration) -> ConnectionType.ParkingType
            MapSourceNames.isNoaaHSource(decoration) -> ConnectionType.TransitType
            MapSourceNames.isNoaaHiSource(decoration) -> ConnectionType.PedestrianType
            MapSourceNames.isNoaaHdSource(decoration) -> ConnectionType.CycleType
            else -> ConnectionType.UnknownConnectionType(decoration)
        }
    }
}
