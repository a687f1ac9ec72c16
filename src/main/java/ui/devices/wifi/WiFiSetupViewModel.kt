/*
 * Runs a Wi-Fi setup flow for one device by keeping the single current screen state in a relay
 * that the UI observes, and by turning UI events from eventConsumer into new states or remote
 * calls. When the device's connected stream reports true, the stored access points are fetched; a
 * false emission resets the flow to InitialState. Remote calls run in viewModelScope and refresh
 * the cached wifiSetupDevice, which back navigation and agent creation later read. The connection
 * subscription lives in a CompositeDisposable that onCleared disposes.
 */
package ui.devices.wifi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.devicedefs.smart.WifiSetupModel
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import com.garmin.explore.deviceinteraction.wifi.WifiSetupEnvironmentMapper
import com.garmin.explore.deviceinteraction.wifi.WifiSetupRemoteService
import com.jakewharton.rxrelay2.BehaviorRelay
import app.device.UnitId
import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint
import app.model.WifiSetupAgent
import app.model.WifiSetupDevice
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class WiFiSetupViewModel(
    private val wifiSetupRemoteService: WifiSetupRemoteService,
    exploreDeviceManager: ExploreDeviceManager,
    private val deviceUnitId: UnitId
) : ViewModel() {

    /**
     * Starts as Loading and replays the latest state to each new subscriber;
     * retryNetworkConnection and connectToSelectedNetwork also read its current value directly to
     * decide what to do.
     */
    private val stateRelay = BehaviorRelay.createDefault<WifiSetupState>(WifiSetupState.Loading)
    /**
     * hide() exposes only an Observable, so outside code can watch states but cannot push them.
     */
    val stateObservable = stateRelay.hide()

    /**
     * Starts as a default WifiSetupDevice until the first stored-list fetch. Each fetch that
     * returns a device replaces it, and each scan replaces its scannedAccessPoints.
     */
    private var wifiSetupDevice: WifiSetupDevice = WifiSetupDevice()

    private val disposables = CompositeDisposable()

    init {
        // Every true emission triggers a fresh fetch, not just the first one.
        disposables.add(exploreDeviceManager.connectedStream(deviceUnitId).subscribe { connected ->
            if (connected) {
                checkForStoredAccessPoints()
            } else {
                stateRelay.accept(WifiSetupState.InitialState)
            }
        })
    }

    val eventConsumer = Consumer<WiFiSetupEvent> { event ->
        when (event) {
            is WiFiSetupEvent.SearchRequested -> {
                // Request that we look for networks near the device
                startSearchingForWiFiNetworks()
            }
            is WiFiSetupEvent.Cancel -> {
                // The Boolean returned by retryNetworkConnection is ignored here; only the state
                // change it makes matters.
                retryNetworkConnection()
            }
            is WiFiSetupEvent.ManualEntryRequested -> {
                stateRelay.accept(WifiSetupState.ManualNetworkEntry())
            }
            is WiFiSetupEvent.ScannedNetworkSelected -> {
                val macAddress = event.scannedAccessPoint.macAddress
                // Open networks skip the password prompt and are upserted at once with a null
                // password and length 0. Secured networks move to ScannedNetworkSelection so a
                // password can be entered.
                if (event.scannedAccessPoint.securityType == WifiSetupModel.SecurityType.Open) {
                    // Automatic connect
                    val storedAccessPoint = StoredAccessPoint(
                        ssid = event.scannedAccessPoint.ssid,
                        password = null,
                        securityType = event.scannedAccessPoint.securityType,
                        passwordLength = 0,
                        passwordIsHex = false,
                        isFavorite = null,
                        timeStamp = null,
                        macAddress = macAddress,
                        connectionStatus = null
                    )
                    updateStoredAccessPoints(storedAccessPoint)
                } else {
                    // Rebuilds the access point with the same ssid, security type and MAC, but
                    // with signal set to -1 instead of the scanned value.
                    stateRelay.accept(
                        WifiSetupState.ScannedNetworkSelection(
                            scannedAccessPoint = ScannedAccessPoint(
                                ssid = event.scannedAccessPoint.ssid,
                                securityType = event.scannedAccessPoint.securityType,
                                macAddress = macAddress,
                                signal = -1
                            )
                        )
                    )
                }
            }
            is WiFiSetupEvent.StoredNetworkSelected -> {
                // autoConnect false makes connectToSelectedNetwork test this network instead of
                // saving it.
                stateRelay.accept(
                    WifiSetupState.NetworkConnection(
                        network = event.storedAccessPoint,
                        autoConnect = false
                    )
                )
            }
            is WiFiSetupEvent.StoredNetworkUpdated -> {
                // Editing a stored network reuses the ScannedNetworkSelection password screen. A
                // missing MAC becomes an empty byte array.
                val network = event.storedAccessPoint
                stateRelay.accept(
                    WifiSetupState.ScannedNetworkSelection(
                        scannedAccessPoint = ScannedAccessPoint(
                            ssid = network.ssid,
                            securityType = network.securityType,
                            macAddress = network.macAddress ?: byteArrayOf(),
                            signal = -1
                        )
                    )
                )
            }
            is WiFiSetupEvent.StoredNetworkTested -> {
                // Only shows the state; the test itself happens later through testWiFiNetwork.
                stateRelay.accept(
                    WifiSetupState.CurrentNetworkState(
                        currentStoredAccessPoint = event.storedAccessPoint
                    )
                )
            }
            is WiFiSetupEvent.StoredNetworkForgotten -> {
                forgetWiFiNetwork(event.storedAccessPoint)
            }
            is WiFiSetupEvent.ManualNetworkChanged -> {
                val network = event.networkModel
                // Re-emitted on every edit, so the relay always holds the latest form input.
                stateRelay.accept(
                    WifiSetupState.ManualNetworkEntry(
                        networkName = network.networkName,
                        securityType = network.networkSecurityType,
                        password = network.password
                    )
                )
            }
            is WiFiSetupEvent.ManualNetworkConnect -> {
                val networkString = event.networkModel.password
                // Kotlin's toByteArray encodes as UTF-8, so passwordLength counts bytes, not
                // characters: "café" gives 5. A null password gives null bytes and length 0.
                val networkPassword = networkString?.toByteArray()
                val networkPasswordLength = networkPassword?.size ?: 0

                val storedAccessPoint = StoredAccessPoint(
                    ssid = event.networkModel.networkName,
                    password = networkPassword,
                    securityType = event.networkModel.networkSecurityType,
                    passwordLength = networkPasswordLength,
                    passwordIsHex = false,
                    isFavorite = null,
                    timeStamp = null,
                    macAddress = null,
                    connectionStatus = null
                )
                // autoConnect true makes connectToSelectedNetwork save this network through
                // updateStoredAccessPoints. The MAC stays null because a manual entry has none.
                stateRelay.accept(
                    WifiSetupState.NetworkConnection(
                        network = storedAccessPoint,
                        autoConnect = true
                    )
                )
            }
            is WiFiSetupEvent.PasswordEntered -> {
                val macAddress = event.scannedAccessPoint.macAddress
                // The same UTF-8 byte-length rule applies here as for manual entry.
                val passwordBytes = event.password.toByteArray()

                val storedAccessPoint = StoredAccessPoint(
                    ssid = event.scannedAccessPoint.ssid,
                    password = passwordBytes,
                    securityType = event.scannedAccessPoint.securityType,
                    passwordLength = passwordBytes.size,
                    passwordIsHex = false,
                    isFavorite = null,
                    timeStamp = null,
                    macAddress = macAddress,
                    connectionStatus = null
                )
                stateRelay.accept(
                    WifiSetupState.NetworkConnection(
                        network = storedAccessPoint,
                        autoConnect = true
                    )
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the connected-stream subscription; the coroutines in viewModelScope are cancelled
        // by ViewModel itself.
        disposables.dispose()
    }

    fun checkForStoredAccessPoints() {
        // Loading is emitted synchronously, before the request coroutine starts.
        stateRelay.accept(WifiSetupState.Loading)

        viewModelScope.launch {
            val status = wifiSetupRemoteService.sendGetStoredAccessPointsRequest(deviceUnitId)
            // A null status or device gives an empty list and a null limit. StoredNetworkList is
            // still emitted, so the screen always leaves Loading.
            val storedNetworks = status?.wifiSetupDevice?.storedAccessPoints ?: emptyList()
            // The device's maxAccessPoints value is passed as the state's selectedIndex field.
            val maxNetworks = status?.wifiSetupDevice?.limits?.maxAccessPoints

            // The cache is replaced only when the response carries a device; otherwise the earlier
            // snapshot stays.
            status?.wifiSetupDevice?.let {
                wifiSetupDevice = it
            }

            stateRelay.accept(
                WifiSetupState.StoredNetworkList(
                    storedAccessPoints = storedNetworks,
                    selectedIndex = maxNetworks
                )
            )
        }
    }

    fun forgetWiFiNetwork(storedAccessPoint: StoredAccessPoint) {
        // The agent is built from the cached snapshot plus a location mapped from the active
        // account's environment. With no active account, null is passed to the mapper.
        val gcsLocation = WifiSetupEnvironmentMapper.mapGcsLocation(
            AuthenticationHelper.getActiveAccount()?.environment
        )
        val agent: WifiSetupAgent =
            wifiSetupDevice.createAgent(gcsLocation)

        viewModelScope.launch {
            // removeAccessPoint returns a new agent, and that agent is what is sent to the device.
            val updatedAgent = agent.removeAccessPoint(storedAccessPoint)
            wifiSetupRemoteService.forgetAccessPoint(deviceUnitId, updatedAgent)
            // Refetches after forgetAccessPoint so the list shows what the device now holds.
            checkForStoredAccessPoints()
        }
    }

    /**
     * Returns false when already at a root screen (StoredNetworkList or InitialState) and leaves
     * the state unchanged, so the caller can handle back itself. In every other case it moves the
     * state and returns true.
     */
    fun retryNetworkConnection(): Boolean {
        var goingBack = true
        // The else branch covers every state not named here, such as Loading, ScannedNetworkList
        // or NetworkConnection, and rebuilds the stored list from the cache.
        when (stateRelay.value) {
            is WifiSetupState.StoredNetworkList,
            is WifiSetupState.InitialState -> {
                goingBack = false
            }
            is WifiSetupState.ManualNetworkEntry, is WifiSetupState.ScannedNetworkSelection -> {
                // Go back to the scanned network list
                stateRelay.accept(WifiSetupState.ScannedNetworkList(wifiSetupDevice.scannedAccessPoints))
            }
            is WifiSetupState.CurrentNetworkState -> {
                // Refresh
                checkForStoredAccessPoints()
            }
            else -> {
                // Default to assuming return to stored list
                stateRelay.accept(
                    WifiSetupState.StoredNetworkList(
                        wifiSetupDevice.storedAccessPoints,
                        wifiSetupDevice.limits?.maxAccessPoints
                    )
                )
            }
        }
        return goingBack
    }

    fun startSearchingForWiFiNetworks() {
        viewModelScope.launch {
            // Unlike checkForStoredAccessPoints, Loading is emitted inside the coroutine here.
            stateRelay.accept(WifiSetupState.Loading)

            // A null scan result counts as an empty list. The list is cached so that going back
            // from manual entry or password selection shows these same results.
            val scannedNetworks = wifiSetupRemoteService.startWiFiScanWithResult(deviceUnitId) ?: emptyList()
            wifiSetupDevice = wifiSetupDevice.copy(scannedAccessPoints = scannedNetworks)
            stateRelay.accept(WifiSetupState.ScannedNetworkList(scannedNetworks))
        }
    }

    fun testWiFiNetwork(storedAccessPoint: StoredAccessPoint) {
        viewModelScope.launch {

            stateRelay.accept(WifiSetupState.Loading)

            val status = wifiSetupRemoteService.verifyConnectionWithResult(deviceUnitId, storedAccessPoint)
            // A success shows the network name. Any other status, including a null response, shows
            // an error with fallback text.
            if (status?.connectionStatus == WifiSetupModel.ConnectionStatus.ConnectionSuccess) {
                stateRelay.accept(WifiSetupState.NetworkNameState(status.ssid))
            } else {
                stateRelay.accept(
                    WifiSetupState.ErrorState(
                        status?.ssid ?: "Unknown",
                        status?.connectionStatus?.toString() ?: "Generic Error"
                    )
                )
            }

            // Emitted right after the result state in the same coroutine, so a subscriber sees the
            // result first and then CurrentNetworkState.
            stateRelay.accept(
                WifiSetupState.CurrentNetworkState(storedAccessPoint)
            )
        }
    }

    fun updateStoredAccessPoints(storedAccessPoint: StoredAccessPoint) {
        val gcsLocation = WifiSetupEnvironmentMapper.mapGcsLocation(
            AuthenticationHelper.getActiveAccount()?.environment
        )
        val agent: WifiSetupAgent =
            wifiSetupDevice.createAgent(gcsLocation)

        // Loading is emitted synchronously, and the upserted agent is computed before the
        // coroutine starts.
        stateRelay.accept(WifiSetupState.Loading)

        val updatedAgent = agent.upsertAccessPoint(storedAccessPoint)
        viewModelScope.launch {
            val status = wifiSetupRemoteService.updateAccessPointWithResult(deviceUnitId, storedAccessPoint, updatedAgent)
            // Any status other than ConnectionSuccess, including null, emits an error and then
            // removes the access point through forgetWiFiNetwork. That call launches its own
            // coroutine, which also refetches the list.
            if (status?.connectionStatus != WifiSetupModel.ConnectionStatus.ConnectionSuccess) {
                stateRelay.accept(
                    WifiSetupState.ErrorState(
                        status?.ssid ?: "Default",
                        status?.connectionStatus?.toString() ?: "Generic"
                    )
                )

                forgetWiFiNetwork(storedAccessPoint)
            }
            // Runs on both success and failure, so the stored list ends as the final state.
            checkForStoredAccessPoints()
        }

    }

    // Saves a new network or tests a stored one, depending on the current connection state
    fun connectToSelectedNetwork() {
        // Does nothing unless the current state is NetworkConnection.
        val state = stateRelay.value as? WifiSetupState.NetworkConnection
        val accessPoint = state?.network ?: return
        // autoConnect true (manual entry or typed password) saves the network; false (a stored
        // network was picked) only tests it.
        if (state.autoConnect) {
            updateStoredAccessPoints(accessPoint)
        } else {
            testWiFiNetwork(accessPoint)
        }
    }

}
