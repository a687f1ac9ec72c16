/*
 * Supplies a default realtime check that reports false for every unit id.
 */
package com.garmin.explore.deviceinteraction.location

import app.device.UnitId

internal val defaultRealtimeEnabled: (unitId: UnitId) -> Boolean = { false }
