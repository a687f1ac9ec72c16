/*
 * Works out which pairing apps can be offered for connecting a device. deviceIds checks once for a
 * Bluetooth adapter, or for a resource flag that pretends one exists. Without one it returns an
 * empty set; otherwise each DevicePairingApp value is kept or dropped by its own resource flags.
 */
package ui.devices

import android.bluetooth.BluetoothAdapter
import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import app.mapservices.PlayServicesAvailability

class AvailablePairingAppsProvider(
    private val resources: Resources,
    private val servicesAvailability: PlayServicesAvailability,
    private val gcmAppRemote: GcmAppRemote
) : DeviceIdsSource {

    override fun deviceIds(): Set<DevicePairingApp> {
        val isBluetoothAdapterPresentOnDevice =
            BluetoothAdapter.getDefaultAdapter() != null || resources.getBoolean(R.bool.pretend_bluetooth_adapter_present)

        return DevicePairingApp.values().filter { app ->
            isBluetoothAdapterPresentOnDevice && when (app) {
                DevicePairingApp.EXPLORE -> resources.getBoolean(R.bool.explore_use_in_app_pairing)
                // CONNECT is dropped only when both hold: the resource says it needs Google Play
                // services, and those services are unavailable. If the flag is false, CONNECT
                // stays whatever the services state.
                DevicePairingApp.CONNECT -> !(resources.getBoolean(R.bool.garmin_connect_requires_google_play_services) && !servicesAvailability.isAvailable())
            }
        }.toSet()
    }
}
