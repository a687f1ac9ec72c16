@file:JvmName("RegisteredDeviceDaoKt")

package com.garmin.account.database

import app.device.UnitId
import java.util.Optional
import sf.a0_2

fun RegisteredDeviceDao.getWithUnitIdSingle(unitId: UnitId): a0_2<Optional<RegisteredDevice>> =
    getByUnitIdSingle(unitId).map { Optional.ofNullable(it.firstOrNull()) }
