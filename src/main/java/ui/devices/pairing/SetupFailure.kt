/*
 * Extension helpers that sort setup failure types into network errors and fatal ones, and pick the
 * address shown for a device.
 */
package ui.devices.pairing

import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO

fun SetupFailureType.isNetworkError(): Boolean {
    return when (this) {
        SetupFailureType.NETWORK -> true
        SetupFailureType.NO_INTERNET_CONNECTION -> true
        else -> false
    }
}

/**
 * No type is in both groups, and types listed in neither return false from both checks.
 */
fun SetupFailureType.isFatal(): Boolean {
    return when (this) {
        SetupFailureType.HTTP_CONFLICT_409 -> true
        SetupFailureType.HTTP_INTERNAL_ERROR_500 -> true
        SetupFailureType.DEVICE_INFO_OBJ_NULL -> true
        SetupFailureType.INVALID_UNIT_ID -> true
        SetupFailureType.NULL_OR_EMPTY_DEVICE_XML_BYTES -> true
        SetupFailureType.JSON_PARSING_EXCEPTION -> true
        else -> false
    }
}

fun DeviceInfoDTO.getDisplayName(): String {
    // Connection type 2 with a dual-pairing address shows that address; any other case falls back
    // to the regular MAC address.
    return if (connectionType == 2 && dualPairingMacAddress != null) dualPairingMacAddress!! else getMacAddress()
}
