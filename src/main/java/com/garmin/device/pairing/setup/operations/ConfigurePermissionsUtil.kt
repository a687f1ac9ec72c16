package com.garmin.device.pairing.setup.operations

import com.garmin.gfdi.DeviceInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The permission settings configured on each device (keys 1 auto upload, 2 weather conditions,
 * 3 weather alerts, 4 LiveTrack auto start, then the further flags), by connection id. The settings
 * message itself is not in the tree: the settings are kept for [hasPermission].
 */
object ConfigurePermissionsUtil {
    private val configured = ConcurrentHashMap<String, BooleanArray>()

    /** Configures the device of [connectionId] with [permissions], key 1 first. */
    @JvmStatic
    fun sendSettings(connectionId: String, vararg permissions: Boolean) {
        configured[connectionId] = permissions.copyOf()
    }

    /** The configured value of [permission] on the device, or null when none was configured. */
    @JvmStatic
    fun hasPermission(deviceInfo: DeviceInfo, permission: Int): Boolean? =
        configured[deviceInfo.connectionId]?.getOrNull(permission - 1)
}
