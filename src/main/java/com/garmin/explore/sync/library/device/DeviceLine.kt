package com.garmin.explore.sync.library.device

import app.device.UnitId
import app.library.entity.PartHistory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import java.util.Date
import java.util.UUID

/**
 * A neutral structure which represents the common attributes of a line from both an active line
 * and a database line.
 */
data class DeviceLine(
    val uuid: UUID,
    val coordinateSystem: DbCoordinateSystem = DbCoordinateSystem.WGS84,
    val unitId: UnitId?,
    val lineType: LineType,
    val sport: Int = 0,
    val subSport: Int = 0,
    val pointCount : Int = 0,
    val creationDate: Date = Date(),
    val summaryPartHistory: PartHistory = PartHistory(),
    val displayPartHistory: PartHistory = PartHistory(),
    val pointsPartHistory: PartHistory = PartHistory(),
    val sportPartHistory: PartHistory = PartHistory(),
    val statsPartHistory: PartHistory = PartHistory(),
    val name: String? = null,
    val latitude : Double? = null,
    val longitude : Double? = null,
    val colorIndex : Int? = null,
    val startDate : Date? = null,
    val editDate : Date? = null)
