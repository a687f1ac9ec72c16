package devices

import app.device.UnitId

/**
 * Extention function to convert UnitId to ParcelableUnitId
 */
fun UnitId.toParcelableUnitId(): ParcelableUnitId {
    return ParcelableUnitId(value.toLong())
}

/**
 * Extention function to convert ParcelableUnitId id to UnitId
 */
fun ParcelableUnitId.toUnitId(): UnitId {
    // Only the low 32 bits are kept: 4294967295L becomes -1, then 4294967295u.
    return UnitId(value.toInt().toUInt())
}
