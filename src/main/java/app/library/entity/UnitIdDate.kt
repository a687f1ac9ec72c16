package app.library.entity

import app.device.UnitId
import java.util.Date

/**
 * A date paired with the [UnitId] it belongs to.
 */
data class UnitIdDate(val unitId: UnitId, val date: Date, val derived: Boolean)
