/*
 * Keys a location by its UUID hash, or else by its unsigned unit id.
 */
package devices.weather

import app.device.unitIdUnsignedValue

internal fun WeatherLocationModel.locationKeyHashCode(): Int =
    uuid?.hashCode()
        ?: unitId.unitIdUnsignedValue().toInt()
