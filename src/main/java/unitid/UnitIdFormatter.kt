package unitid

import app.device.UnitId

/**
 * Writes a unit id as its unsigned decimal number.
 */
object UnitIdFormatter {
    @JvmStatic
    fun format(unitId: UnitId): String = unitId.value.toString()
}
