/*
 * Converts native data connections into MapConnection values and connection types into route bit
 * flags. toRouteFlag gives each listed type its own bit, and toRouteConnectionType ORs those bits
 * across a list into one RouteConnectionType mask.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.DmDataConnection
import com.garmin.nativemapengine.DmDataConnectionInfo
import com.garmin.nativemapengine.RouteConnectionType

private fun connectionLabel(info: DmDataConnectionInfo): String =
    if (info.displayName.isEmpty()) info.label else info.displayName

fun ConnectionType.toRouteFlag(): Int {
    // Types without their own branch, such as CarType, or EmptyType when called directly, map to
    // 2.
    return when (this) {
        is ConnectionType.TrafficType -> 4
        ConnectionType.TruckType -> 32
        ConnectionType.WeatherType -> 16
        ConnectionType.TollType -> 64
        ConnectionType.TerrainType -> 128
        ConnectionType.HazardType -> 256
        else -> 2
    }
}

internal fun DmDataConnection.toConnectionInfo(): MapConnection {
    val info = this.info
    return MapConnection(
        displayName = connectionLabel(info),
        label = info.label,
        driverName = info.driverName,
        decoration = info.decoration,
        packageName = info.packageName,
        isRaster = isImageLayer,
        isToggleable = isToggleable,
        isEnabled = isEnabled
    )
}

fun List<ConnectionType>.toRouteConnectionType(): RouteConnectionType {
    // EmptyType adds no bit, so [TrafficType, WeatherType] gives 4 or 16 = 20, and an empty list
    // gives 0.
    val bitMask = fold(0) { acc, type ->
        if (type != ConnectionType.EmptyType) {
            acc or type.toRouteFlag()
        } else acc
    }

    return RouteConnectionType(bitMask)
}
