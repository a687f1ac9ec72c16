/*
 * Transform that returns a new set holding the given types plus REALTIME. Applying it a second
 * time changes nothing.
 */
package com.garmin.explore.deviceinteraction.location

internal val withRealtimeUpdates: (setOfExistingTypes: Set<DeviceLocationManagerImpl.LocationUpdateType>) -> Set<DeviceLocationManagerImpl.LocationUpdateType> =
    { setOfExistingTypes: Set<DeviceLocationManagerImpl.LocationUpdateType> ->
        setOfExistingTypes + DeviceLocationManagerImpl.LocationUpdateType.REALTIME
    }
