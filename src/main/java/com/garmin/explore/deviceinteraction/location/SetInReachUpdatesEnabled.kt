/*
 * Builds a transform that adds INREACH to a copy of the given set when enable is true and removes
 * it otherwise. For example, {ASSET} with true gives {ASSET, INREACH}.
 */
package com.garmin.explore.deviceinteraction.location

internal fun setInReachUpdatesEnabled(enable: Boolean): (setOfExistingTypes: Set<DeviceLocationManagerImpl.LocationUpdateType>) -> Set<DeviceLocationManagerImpl.LocationUpdateType> =
    { setOfExistingTypes: Set<DeviceLocationManagerImpl.LocationUpdateType> ->
        if (enable) {
            setOfExistingTypes + DeviceLocationManagerImpl.LocationUpdateType.INREACH
        } else {
            setOfExistingTypes - DeviceLocationManagerImpl.LocationUpdateType.INREACH
        }
    }
