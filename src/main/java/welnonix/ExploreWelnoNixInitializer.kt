/*
 * Looks up a device by unit id, builds its settings configuration and a coordinator tunnel for it,
 * and later starts the WelnoNix library with them. initialize must run first: it fills
 * settingsHandle and settingsConfiguration, and launchWelnoNix does nothing until both are set.
 * The initialized flag stops repeated init calls until the coordinator's callback clears it. If
 * the devices model emits nothing or the unit isn't found in it, initialize returns without
 * changing any state.
 */
package welnonix

import android.content.Context
import app.device.UnitId
import app.device.unitIdUnsignedValue
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.welnonix.app.initialization.options.SettingsConfiguration
import devices.toUnitId
import kotlinx.coroutines.rx2.awaitFirstOrNull
import ui.devices.DeviceFragmentHelper

class ExploreWelnoNixInitializer(
    private val deviceFragmentHelper: DeviceFragmentHelper,
    private val deviceSettingsConfigurationFactory: SettingsConfigurationBuilder,
    private val settingsTunnelFactory: RTSCoordinatorFactory,
) {
    private suspend fun getWelnoNixDeviceRecord(unitId: UnitId): RTSDeviceRecord? {
        // If the devices stream completes without emitting, the lookup yields null and initialize
        // becomes a no-op.
        val devices = deviceFragmentHelper.getGarminDevicesModel().awaitFirstOrNull() ?: return null
        // Lists are searched gcm, then registered, then paired; the first match wins, so a unit
        // present in several lists takes its name and address from the earliest list.
        val device =
            devices.gcmDevices.find { it.unitId.toUnitId() == unitId }
                ?: devices.registeredDevices.find { it.unitId.toUnitId() == unitId }
                ?: devices.pairedDevices.find { it.unitId.toUnitId() == unitId } ?: return null

        // The unit id is stored as its unsigned value, and a missing image URL becomes an empty
        // string.
        return RTSDeviceRecord(
            unitId = unitId.unitIdUnsignedValue(),
            displayName = device.deviceName,
            macAddress = device.macAddress,
            imageUrl = device.imageUrl ?: "",
        )
    }

    /**
     * Both fields are written by initialize and read by launchWelnoNix; calling initialize again
     * for another unit replaces them.
     */
    private var settingsHandle: RTSConsumerAppTunnel? = null
    private var settingsConfiguration: SettingsConfiguration? = null
    private var initialized = false

    suspend fun initialize(unitId: UnitId, context: Context) {
        val deviceRecord = getWelnoNixDeviceRecord(unitId) ?: return
        settingsConfiguration =
            deviceSettingsConfigurationFactory.createSettingsConfiguration(deviceRecord, context)
        // The callback clears the flag so that a later launchWelnoNix call can run init
        // again.
        settingsHandle =
            settingsTunnelFactory.createCoordinator(deviceRecord) { initialized = false }
    }

    fun launchWelnoNix(context: Context) {
        // The flag is set only when init runs, so a call made before initialize has set a handle
        // doesn't block later calls; the createCoordinator callback resets it.
        if (!initialized) {
            settingsHandle?.let { tunnel ->
                if (settingsConfiguration != null) {
                    initialized = true
                    WelnoNixInitializer.init(
                        context,
                        36352,
                        tunnel,
                        settingsConfiguration!!,
                        true,
                    )
                }
            }
        }
    }
}
