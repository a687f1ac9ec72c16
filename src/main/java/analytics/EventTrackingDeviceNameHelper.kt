package analytics

import app.device.UnitId
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.RegisteredDeviceDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper class that provide device names in human-readable format.
 *
 * 1. Locate the registered device entry matching the given unit id.
 * 2. Load the devices of the current user and keep the ones whose SPN's contain the SPN of the original entry,
 *    or contain all the SPN's of the original entry. If only a single one is found, use its display name as the result.
 * 3. Otherwise, traverse the found devices (or all the user's devices if none was found):
 *   1. Keep the ones with a part number pattern matching the part number of the original entry,
 *      accounting for the '*' wildcard.
 *   2. Among them, pick the one with the longest prefix in common with the product_name of the original entry.
 */
class EventTrackingDeviceNameHelper(
    private val accessTokenDao: AccessTokenDao,
    private val registeredDeviceDao: RegisteredDeviceDao
) {
    /**
     * This is a version of [getDevicesNamesForEventTracking]
     * that can be used for analytic events that accept only a single device.
     * Returns null if no name is detected or loading fails.
     */
    suspend fun getDeviceNameForEventTracking(unitId: UnitId): String? =
        withContext(Dispatchers.IO) {
            try {
                // A missing entry ends the lookup with null.
                val registeredDevice = registeredDeviceDao.getByUnitIdSuspend(unitId)
                    ?: return@withContext null

                // A null list gives an empty set, and containsAll on an empty set is true, so
                // every user device then passes the SPN filter.
                val spnSet = registeredDevice.commaDelimitedSoftwarePartNumbers?.split(",").orEmpty()

                // Without a stored token carrying a customer id, no user devices can be loaded, so
                // the result is null.
                val userId = accessTokenDao.getAllAccessTokens()?.customerId ?: return@withContext null
                val userDevices = registeredDeviceDao.getExploreDevicesByCustomerIdSuspend(userId)

                val devicesWithSameSpn = userDevices.filter {
                    val candidateSpnSet = it.commaDelimitedSoftwarePartNumbers?.split(",").orEmpty()
                    // Keep a device if its SPNs include the entry's own SPN or every SPN listed on
                    // the entry.
                    candidateSpnSet.contains(registeredDevice.softwarePartNumber) || candidateSpnSet.containsAll(spnSet)
                }.sortedByDescending {
                    registeredDevice.productName?.commonPrefixLength(it.productDisplayName) ?: 0
                }

                // No SPN match falls back to all user devices. A single match is used directly.
                // Several matches are narrowed by part number.
                when (devicesWithSameSpn.size) {
                    0 -> {
                        val deviceNamesWithSamePartNumberPattern = userDevices.filter { device ->
                            device.commaDelimitedPartNumbers?.split(",").orEmpty().any { partNumberPattern ->
                                val regex = partNumberPattern.wildcardToRegex()
                                // A null part number is matched as an empty string, so only
                                // patterns that can match nothing succeed.
                                regex.matches(registeredDevice.partNumber.orEmpty())
                            }
                        }

                        // Ties keep the first device, and no pattern match gives null.
                        deviceNamesWithSamePartNumberPattern.maxByOrNull {
                            registeredDevice.productName?.commonPrefixLength(it.productDisplayName) ?: 0
                        }?.productDisplayName
                    }
                    // A single SPN match wins without any part-number check.
                    1 -> devicesWithSameSpn.first().productDisplayName
                    else -> {
                        // When none of the several SPN matches fits the pattern, the result is
                        // null with no fallback to all devices.
                        val deviceNamesWithSamePartNumberPattern = devicesWithSameSpn.filter { device ->
                            device.commaDelimitedPartNumbers?.split(",").orEmpty().any { partNumberPattern ->
                                val regex = partNumberPattern.wildcardToRegex()
                                regex.matches(registeredDevice.partNumber.orEmpty())
                            }
                        }

                        deviceNamesWithSamePartNumberPattern.maxByOrNull {
                            registeredDevice.productName?.commonPrefixLength(it.productDisplayName) ?: 0
                        }?.productDisplayName
                    }
                }
            } catch (e: Exception) {
                // Any failure yields null, so the list version simply drops this unit.
                null
            }
        }

    /**
     * Get the names of the devices in [unitId], without duplicates, separated by "; ".
     *
     * It loads the device names using [EventTrackingDeviceNameHelper.getDeviceNameForEventTracking].
     * If it fails to detect a name for some device, that device is skipped.
     */
    suspend fun getDevicesNamesForEventTracking(unitId: List<UnitId>): String =
        unitId.mapNotNull { getDeviceNameForEventTracking(it) }.toSet().joinToString("; ")

    companion object
}
