/*
 * Builds a transform that returns a new set with ASSET added when enable is true, or removed when
 * it is false. Other types and the input set stay unchanged.
 */
package com.garmin.explore.deviceinteraction.location

internal fun setAssetUpdatesEnabled(enable: Boolean): (setOfExistingTypes: Set<DeviceLocationManagerImpl.LocationUpdateType>) -> Set<DeviceLocationManagerImpl.LocationUpdateType> =
    { setOfExistingTypes: Set<DeviceLocationManagerImpl.LocationUpdateType> ->
        if (enable) {
            setOfExistingTypes + DeviceLocationManagerImpl.LocationUpdateType.ASSET
        } else {
            setOfExistingTypes - DeviceLocationManagerImpl.LocationUpdateType.ASSET
        }
    }
