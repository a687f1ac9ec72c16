/*
 * Supplies a lookup that returns an empty set of location update types for any unit.
 */
package com.garmin.explore.deviceinteraction.location

import app.device.UnitId

internal val emptyRequests: (unitId: UnitId) -> Set<DeviceLocationManagerImpl.LocationUpdateType> =
    { _: UnitId -> emptySet() }
