/*
 * Builds ViewModelProvider factories that each create a WiFiSetupViewModel bound to one device
 * unit id, passing in the setup service and device manager held by this class.
 */
package ui.devices.wifi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.wifi.WifiSetupRemoteService
import app.device.UnitId

class WifiSetupViewModelFactory(
    private val wiFiSetupManager: WifiSetupRemoteService,
    private val exploreDeviceManager: ExploreDeviceManager,
) {
    @Suppress("UNCHECKED_CAST")
    fun createViewModelFactory(deviceUnitId: UnitId): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // The cast is unchecked because modelClass is never consulted, so a WiFiSetupViewModel
            // is returned whatever type is requested.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return WiFiSetupViewModel(
                    wiFiSetupManager,
                    exploreDeviceManager,
                    deviceUnitId
                ) as T
            }
        }
}
