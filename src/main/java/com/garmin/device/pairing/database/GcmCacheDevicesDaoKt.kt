/*
 * Reports whether the DAO holds the unit, counting any non-null getDevicesForUnit result as
 * present.
 */
package com.garmin.device.pairing.database

import app.device.UnitId

fun GcmCacheDevicesDao.hasDevice(unitId: UnitId) = getDevicesForUnit(unitId) != null
