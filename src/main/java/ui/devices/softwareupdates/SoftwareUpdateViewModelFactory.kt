/*
 * Holds the seven dependencies of the software update view model and hands out a
 * ViewModelProvider.Factory that builds the view model from them. The dependency instances are
 * passed unchanged to each view model it creates, so those view models share them.
 */
package ui.devices.softwareupdates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import featureflags.LibraryEventSink
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore
import devices.SoftwareUpdateCheckWorker

class SoftwareUpdateViewModelFactory(
    private val softwareUpdateCheckWorkerRequester: SoftwareUpdateCheckWorker.SoftwareUpdateCheckScheduler,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val softwareUpdateReleaseNotesDao: SoftwareUpdateNotesDao,
    private val deviceManager: ExploreDeviceManager,
    private val mbTesterData: LibraryEventSink,
    private val remoteConfigSoftwareUpdate: EphemerisStateStore,
) {
    /**
     * Each call returns a new factory object, but every one of them passes the same dependency
     * instances through.
     */
    fun createFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // modelClass is not inspected: whatever class is requested, the result is a
        // SoftwareUpdateFragmentViewModel cast to T.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SoftwareUpdateFragmentViewModel(
                softwareUpdateCheckWorkerRequester,
                registeredDeviceDao,
                gfdiSupportedCapabilityManager,
                softwareUpdateReleaseNotesDao,
                deviceManager,
                mbTesterData,
                remoteConfigSoftwareUpdate
            ) as T
        }
    }
}
