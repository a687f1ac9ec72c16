/*
 * Wraps the unit-id lookup in an Optional, which holds the matching device or is empty when none
 * is stored.
 */
@file:JvmName("RegisteredDeviceDaoKt")

package com.garmin.account.database

import app.device.UnitId
import java.util.Optional
import io.reactivex.Single

fun RegisteredDeviceDao.getWithUnitIdSingle(unitId: UnitId): Single<Optional<RegisteredDevice>> =
    getByUnitIdSingle(unitId).map { Optional.ofNullable(it.firstOrNull()) }
