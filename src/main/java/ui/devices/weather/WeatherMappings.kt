/*
 * Converts navigation argument objects into domain types: each unitIdLong becomes a UnitId, and
 * optional UUID strings become UUID.
 */
package ui.devices.weather

import app.device.UnitId
import app.device.unitIdFromLong
import java.util.UUID

fun WeatherForecastLocationsFragmentArgs.toUnitId(): UnitId = UnitId.unitIdFromLong(unitIdLong)

fun WeatherFragmentArgs.toUnitId(): UnitId = UnitId.unitIdFromLong(unitIdLong)

/**
 * A null string yields null; a malformed one makes UUID.fromString throw IllegalArgumentException.
 */
fun WeatherFragmentArgs.toLocationUuid(): UUID? = locationUuid?.let { UUID.fromString(it) }

fun WeatherForecastRequestCartFragmentArgs.toUnitId(): UnitId = UnitId.unitIdFromLong(unitIdLong)

fun ForecastRequestErrorArgs.toUnitId(): UnitId = UnitId.unitIdFromLong(unitIdLong)

fun ForecastRequestErrorArgs.toUuid(): UUID? = requestUuid?.let { UUID.fromString(it) }
