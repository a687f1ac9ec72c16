/*
 * Defines the closed set of map connection kinds as a sealed class, so a when over it can cover
 * each case. Most kinds are singleton objects compared by identity. ColorAerialImagery and
 * UnknownConnectionType are data classes compared by their field, and UnknownConnectionType keeps
 * the raw decoration text. isConnected treats only a non-null kind other than EmptyType as loaded.
 */
package com.garmin.mapengine

sealed class ConnectionType {

    object EmptyType : ConnectionType()
    data class ColorAerialImagery(val hybrid: Boolean): ConnectionType()

    object TrafficType : ConnectionType()
    object WeatherType : ConnectionType()
    object TerrainType : ConnectionType()
    object SatelliteType : ConnectionType()
    object TollType : ConnectionType()
    object HazardType : ConnectionType()
    object ParkingType : ConnectionType()
    object FuelType : ConnectionType()
    object TransitType : ConnectionType()
    object CycleType : ConnectionType()
    object PedestrianType : ConnectionType()
    object HovType : ConnectionType()
    object TruckType : ConnectionType()
    object CarType : ConnectionType()
    object MotorcycleType : ConnectionType()
    data class UnknownConnectionType(val rawDecoration: String) : ConnectionType()

    companion object {
        val all: List<ConnectionType> = listOf<ConnectionType>(
            EmptyType,
            CarType
        )
    }
}

/**
 * Whether the map reports a loaded connection: any type but none or [ConnectionType.EmptyType].
 */
fun isConnected(state: ConnectionType?): Boolean = state != null && state != ConnectionType.EmptyType
