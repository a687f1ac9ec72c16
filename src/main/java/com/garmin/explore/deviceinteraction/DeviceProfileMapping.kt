package com.garmin.explore.deviceinteraction

import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.devices.DeviceInfoDTO

/**
 * Converts a [DeviceInfoDTO] to its [DeviceProfile] form.
 */
fun DeviceInfoDTO.toDeviceProfile() = DeviceProfile(
        unitId,
        productNumber,
        deviceName,
        softwareVersion,
        dualPairingMacAddress ?: macAddress,
        connectionType,
        configuration.capabilityFlagsAsSet,
        dualPairingMacAddress,
        isMultiLinkSupported,
        -1,
    )
