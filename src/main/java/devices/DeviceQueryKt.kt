/*
 * Reads a DeviceSource's current query result, logs failure results, and turns a success into a
 * set of UnitIds, using null for every non-success result.
 */
package devices

import app.device.UnitId
import logging.Logger2

fun DeviceSource.fetchDeviceIds(): Set<UnitId>? {
    // Reads queryResult once into a local, so the logging and the conversion both see the same
    // result.
    val result = queryResult
    handleQueryResult(result)
    return result.toUnitIds()
}

fun DeviceSource.handleQueryResult(queryResult: DeviceSource.QueryResult) {
    when (queryResult) {
        is DeviceSource.QueryResult.ExceptionResult -> {
            // Exceptions are logged at debug level; a null cursor is logged at info level through
            // its toString text.
            Logger2.d(queryResult.e)
        }

        DeviceSource.QueryResult.NullCursorResult -> {
            Logger2.i("%s", queryResult)
        }

        is DeviceSource.QueryResult.Success -> {
            queryResult.toUnitIds()
        }

        DeviceSource.QueryResult.AppNotInstalledResult -> {
            // No action needed
        }
    }
}

/**
 * Duplicate unit ids collapse into one set entry, and an empty device list gives an empty set
 * rather than null.
 */
fun DeviceSource.QueryResult.toUnitIds(): Set<UnitId>? =
    if (this is DeviceSource.QueryResult.Success) {
        devices.map { UnitId(it.unitId) }.toSet()
    } else null
