/*
 * Backs the software update screen: it loads the registered device and its stored release notes,
 * derives a DeviceInfo and publishes a Loading, Empty or Loaded state. The state starts as Loading
 * in a StateFlow exposed as LiveData, with repeated equal values filtered out. A manual update
 * check is scheduled at most once per view model instance, and device observation is passed
 * straight through to the device manager.
 */
package ui.devices.softwareupdates

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.device.UnitId
import featureflags.LibraryEventSink
import com.garmin.account.database.PairingOwner
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore
import devices.SoftwareUpdateCheckWorker
import logging.Logger2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SoftwareUpdateFragmentViewModel(
    private val softwareUpdateCheckWorkerRequester: SoftwareUpdateCheckWorker.SoftwareUpdateCheckScheduler,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val softwareUpdateReleaseNotesDao: SoftwareUpdateNotesDao,
    private val deviceManager: ExploreDeviceManager,
    private val mbTesterData: LibraryEventSink,
    private val remoteConfigSoftwareUpdate: EphemerisStateStore,
) : ViewModel() {

    /**
     * Only updateStateBasedOnReleaseNotes writes to this flow after its initial Loading value.
     */
    private val uiStateFlow: MutableStateFlow<SoftwareUpdateState> = MutableStateFlow(SoftwareUpdateState.Loading)

    /**
     * Indicates whether a firmware update transfer is allowed for the device. Returns true if the device has been
     * paired with the Explore app exclusively, if the tester data allows it and the device supports next-gen file
     * transfer, or if the remote config enables the device's software part numbers.
     */
    private fun evaluateUpdateAllowed(
        ownerList: List<PairingOwner>,
        capabilities: Set<GfdiSupportedCapability>,
        softwarePartNumbers: List<Int>,
    ): Boolean {
        // Compares the whole list, so the device counts only when Explore is its single owner;
        // [Explore, Connect] or an empty list gives false.
        val deviceCompatible = ownerList == listOf(PairingOwner.Explore)
        val testerAllowed =
            mbTesterData.isBetaTester && capabilities.contains(GfdiSupportedCapability.NEXT_GEN_FILE_TRANSFER_CONFIG)

        // Receives the parsed part numbers, which are an empty list when none were stored or
        // parsing failed.
        val remoteConfigEnabled = remoteConfigSoftwareUpdate.applyUpdates(softwarePartNumbers)

        // All three checks are evaluated before combining, so the remote config call runs even
        // when an earlier flag is already true.
        return deviceCompatible || testerAllowed || remoteConfigEnabled
    }

    fun observeDevice(unitId: UnitId) = deviceManager.observeDevice(unitId)

    /**
     * Lasts for the view model's lifetime and ignores the unitId, so a later call for a different
     * device schedules nothing.
     */
    private var updateCheckRequested = false

    fun requestUpdateCheck(unitId: UnitId) {
        if (updateCheckRequested) {
            return
        }

        updateCheckRequested = true
        softwareUpdateCheckWorkerRequester.scheduleManualCheck(unitId)
    }

    /**
     * Each read of this property builds a new LiveData from the flow; distinctUntilChanged drops
     * an emission equal to the previous one, which for Loaded means equal notes and device info.
     */
    val uiState: LiveData<SoftwareUpdateState>
        get() = (uiStateFlow.asStateFlow() as Flow<SoftwareUpdateState>).distinctUntilChanged().asLiveData()

    private var releaseNotesJob: Job? = null

    /**
     * Each call launches its own coroutine and cancels the one of any earlier call, so only the
     * latest call sets the state.
     */
    fun updateStateBasedOnReleaseNotes(isFirmwareUpdateCheckInProgress: Boolean, unitId: UnitId) {
        releaseNotesJob?.cancel()
        releaseNotesJob = viewModelScope.launch {
            // Notes are read first; if the device is not registered or has no product name, the
            // job ends without touching the state, so the previous state stays in place.
            val releaseNotes = softwareUpdateReleaseNotesDao.getAllSoftwareUpdatesNotesForDeviceSuspended(unitId)
            val device = registeredDeviceDao.getByUnitIdSuspend(unitId) ?: return@launch
            val deviceName = device.productName ?: return@launch
            // For "123,abc,456" the result is [123, 456]: pieces that are not integers are
            // dropped, and a null field gives an empty list.
            val deviceFirmwareParts = try {
                device.commaDelimitedSoftwarePartNumbers
                    ?.split(",")?.mapNotNull { it.toIntOrNull() } ?: emptyList()
            } catch (e: Exception) {
                Logger2.d(e)
                emptyList()
            }
            // A null capability set counts as empty, so both Wi-Fi setup and the tester path then
            // report false.
            val deviceCapabilities = gfdiSupportedCapabilityManager.deviceCapabilities(unitId).orEmpty()
            val deviceSupportsWifiSetup = deviceCapabilities.contains(GfdiSupportedCapability.WIFI_SETUP)
            val isCompatibleWithGarminConnect = device.pairingOwners.contains(PairingOwner.Connect)

            uiStateFlow.value =
                DeviceInfo(
                    unitId = unitId,
                    name = deviceName,
                    supportsWifiSetup = deviceSupportsWifiSetup,
                    firmwareUpdateTransferSupported = evaluateUpdateAllowed(
                        device.pairingOwners,
                        deviceCapabilities,
                        deviceFirmwareParts,
                    ),
                    isCompatibleWithGarminConnect = isCompatibleWithGarminConnect,
                ).let {
                    // The device info is built even when it goes unused; a check in progress takes
                    // precedence over any notes, and only non-empty notes produce Loaded.
                    if (isFirmwareUpdateCheckInProgress) {
                        SoftwareUpdateState.Loading
                    } else if (releaseNotes.isNotEmpty()) {
                        SoftwareUpdateState.Loaded(releaseNotes, it)
                    } else {
                        SoftwareUpdateState.Empty
                    }
                }
        }
    }
}
