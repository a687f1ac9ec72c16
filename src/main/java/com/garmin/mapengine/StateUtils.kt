/*
 * Truck connections are dismissible, aerial imagery only when hybrid, anything else or null never.
 */
package com.garmin.mapengine

fun isDismissible(connectionType: ConnectionType?): Boolean = when (connectionType) {
    ConnectionType.TruckType -> true
    is ConnectionType.ColorAerialImagery -> connectionType.hybrid
    else -> false
}
