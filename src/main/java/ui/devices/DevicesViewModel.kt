/*
 * Builds the device list's adapter state by combining three streams: feedback banner state, the
 * device model, and a loading flag the fragment reports. The init block preloads supported device
 * families on the IO dispatcher into a cache that getSupportedDevicesFamilies reads. It then
 * starts the collector that rebuilds the state, which is exposed read-only through
 * adapterStateFlow.
 */
package ui.devices

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import ui.feedback.FeedbackManager
import util.CoroutineDispatcherProvider
import util.LocationPermissions

class DevicesViewModel(
    private val exploreAccountService: ExploreAccountService,
    private val feedbackManager: FeedbackManager,
    private val deviceFragmentHelper: DeviceFragmentHelper,
    private val context: Context,
    coroutineDispatcherProvider: CoroutineDispatcherProvider,
) : ViewModel() {
    /**
     * Set by the preload coroutine; stays null if that fails or hasn't finished yet, and callers
     * then fetch again.
     */
    private var supportedFamilies: List<ui.devices.pairing.DeviceFamily>? = null

    // Empty until loading status is reported by fragment, and then true/false.
    private val loadingState = MutableStateFlow<Optional<Boolean>>(Optional.empty())

    private val adapterState =
        MutableStateFlow<DeviceListDataAdapter.AdapterState>(DeviceListDataAdapter.AdapterState())
    val adapterStateFlow: Flow<DeviceListDataAdapter.AdapterState> = adapterState.asStateFlow()

    // Cached families, or freshly loaded ones; null when loading fails or the list is empty.
    suspend fun getSupportedDevicesFamilies() =
        (supportedFamilies ?: try {
            // A cached empty list is not fetched again; takeIf turns it into null.
            exploreAccountService.getExploreSupportedDevicesSuspendable()
        } catch (t: Throwable) {
            null
        })
            ?.takeIf { it.isNotEmpty() }

    init {
        viewModelScope.launch(coroutineDispatcherProvider.io) {
            supportedFamilies =
                try {
                    // Preload supported devices
                    exploreAccountService.getExploreSupportedDevicesSuspendable()
                } catch (t: Throwable) {
                    null
                }
        }
        addDeviceListAdapterStateListener()
    }

    fun addDeviceListAdapterStateListener() {
        viewModelScope.launch {
            // Build the adapter state from feedback state, device model and loading state.
            val feedbackState = feedbackManager.observeFeedbackBannerState().asFlow()
            val deviceUiModelState = deviceFragmentHelper.getGarminDevicesModel().asFlow()
                .distinctUntilChanged()
            // Empty maps to null so the combine below falls back to a derived loading value.
            val loadingState = loadingState.asStateFlow().map { it.orElse(null) }

            // Emits only once all three streams have emitted. Fallback example: no registered
            // devices and no ready paired device gives loading true, while one ready paired device
            // gives false.
            combine(feedbackState, deviceUiModelState, loadingState) { feedbackState, deviceUiModel, loadingState ->
                DeviceListDataAdapter.buildState(
                    deviceUiModel,
                    feedbackState,
                    loadingState
                        ?: (deviceUiModel.registeredDevices.isEmpty() && !deviceUiModel.pairedDevices.any { it.isReady() }),
                    LocationPermissions.needsBluetoothConnectPermission(context)
                )
            }.collect { adapterState.value = it }
        }
    }

    fun setLoading(loading: Boolean) {
        // From now on the derived fallback is no longer used.
        loadingState.value = Optional.of(loading)
    }
}
