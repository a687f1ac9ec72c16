/*
 * Turns a DeviceProfile into a JSON object string with org.json and parses such a string back.
 * Both methods use the same ten key names. Only dualPairingMacAddress is optional on read; the
 * other nine keys must be present with the right types.
 */
package com.garmin.device.pairing.impl.gdi.reconnection

import com.garmin.device.datatypes.DeviceProfile
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DeviceProfileJsonMapper : DeviceProfileSerializer {
    companion object {}

    /**
     * A malformed string, a missing required key or a value of the wrong type raises
     * JSONException, and the method then returns null instead of throwing.
     */
    override fun deserialize(json: String): DeviceProfile? {
        return try {
            val obj = JSONObject(json)
            val deviceUnitId = obj.getLong("unitId")
            val productNumber = obj.getInt("productNumber")
            val deviceName = obj.getString("deviceName")
            val softwareVersion = obj.getInt("softwareVersion")
            val macAddress = obj.getString("macAddress")
            val connectionType = obj.getInt("connectionType")
            val jsonConfiguration = obj.getJSONArray("configuration")
            // The flags are collected into a HashSet, so duplicates collapse and array order is
            // lost. For example, [3, 1, 3] becomes {1, 3}.
            val configuration = HashSet<Int>()
            for (index in 0 until jsonConfiguration.length()) {
                configuration.add(jsonConfiguration.getInt(index))
            }
            // An absent key yields the null fallback. This pairs with serialize, where putting a
            // null value leaves the key out.
            val dualPairingMacAddress = obj.optString("dualPairingMacAddress", null)
            val supportsMultiLink = obj.getBoolean("supportsMultiLink")
            val bluetoothLimitation = obj.getInt("bluetoothLimitation")

            DeviceProfile(
                deviceUnitId,
                productNumber,
                deviceName,
                softwareVersion,
                macAddress,
                connectionType,
                configuration,
                dualPairingMacAddress,
                supportsMultiLink,
                bluetoothLimitation,
            )
        } catch (ex: JSONException) {
            null
        }
    }

    override fun serialize(deviceProfile: DeviceProfile): String {
        val obj = JSONObject()
        // unitId is written as a Long and read back with getLong, so values beyond the Int range
        // survive.
        obj.put("unitId", deviceProfile.unitId)
        obj.put("productNumber", deviceProfile.productNumber)
        obj.put("deviceName", deviceProfile.deviceName)
        obj.put("softwareVersion", deviceProfile.softwareVersion)
        obj.put("macAddress", deviceProfile.macAddress)
        obj.put("connectionType", deviceProfile.connectionType)
        // configurationFlags becomes a JSON array of numbers, which deserialize reads back one by
        // one with getInt.
        obj.put("configuration", JSONArray(deviceProfile.configurationFlags))
        obj.put("dualPairingMacAddress", deviceProfile.dualPairingMacAddress)
        obj.put("supportsMultiLink", deviceProfile.isMultiLinkSupported)
        obj.put("bluetoothLimitation", deviceProfile.bluetoothLimitation)

        return obj.toString()
    }
}
