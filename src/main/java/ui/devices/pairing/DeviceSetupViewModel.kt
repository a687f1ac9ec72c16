/*
 * Merges screen actions and the setup service's event streams into one DeviceSetupState, held in a
 * BehaviorRelay and mirrored into a StateFlow on the main thread. Screen actions arrive on
 * actionSubject and are handled by handleDeviceSetupAction, which either sets a new state or
 * forwards a DeviceSetupAction to the service's action or cancel subjects. The service answers on
 * resultObservable, handled by handleScanEvent, and on stateObservable, handled by
 * handleSetupEvent plus a dedicated success subscription. A shared pairingFinished flag, checked
 * inside synchronized methods and reset on PairingStarted, lets only the first cancel, failure or
 * success analytics event of an attempt fire.
 */
package ui.devices.pairing

import analytics.EventTrackingDeviceNameHelper
import analytics.ExploreAnalytics
import analytics.PairedDevicesList
import analytics.ProductName
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.account.AccountManager
import com.garmin.account.database.CustomerInfoDao
import com.garmin.account.database.PairingOwner
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.getLastSuccessfulSyncTimeSuspendable
import com.garmin.account.network.httpclient.models.DeviceCategory
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.device.pairing.SetupFailureType
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.explore.deviceinteraction.pairing.CancelAction
import com.garmin.explore.deviceinteraction.pairing.PairingEvent as DeviceSetupAction
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupEvent
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupModel
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupService
import com.garmin.explore.deviceinteraction.pairing.SetupResult
import com.garmin.explore.deviceinteraction.toUnitId
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.device.UnitId
import app.device.unitIdToString
import devices.toParcelableUnitId
import devices.toUnitId
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import ui.devices.DeviceFragmentHelper
import ui.devices.DeviceListItemModel
import util.MultiDevicePrefs
import util.OnboardingPrefs

/**
 * This class coordinates the [DeviceSetupService] with the UI for navigating between fragments
 * in the device setup flow.  It receives relevant [DeviceSetupEvent]s from the
 * service, composes a [DeviceSetupState] object, and exposes it as an [Observable] for subscribers.
 *
 */
class DeviceSetupViewModel(
    deviceModel: DeviceSetupModel,
    private val deviceSetupService: DeviceSetupService,
    private val gcmAppRemote: GcmAppRemote,
    deviceFragmentHelper: DeviceFragmentHelper,
    private val eventAnalytics: AnalyticsEventTracker,
    private val pairedDevicesSharedPreferences: MultiDevicePrefs,
    private val exploreWebSyncHistoryDao: CustomerInfoDao,
    private val loggedIntStatusObservables: AccountManager.ExploreAccessTokenRetriever,
    private val eventTrackingDeviceNameHelper: EventTrackingDeviceNameHelper,
    private val userAlertsRepository: OnboardingPrefs
) : ViewModel() {

    /**
     * Starts as the constructor model and is replaced once registered device data is loaded. Later
     * Start, RetryBluetoothScanSearch and scanned-device setup actions read whichever model is
     * current at that moment.
     */
    private var deviceModelField = deviceModel
    /**
     * Written by the action handler and read inside the synchronized send*Once methods, which can
     * run on the io scheduler for the success path; volatile makes the reset done on
     * PairingStarted visible to those threads.
     */
    @Volatile
    private var pairingFinished = false
    var selectedDeviceInfo: PairingTarget? = null
    /**
     * Set when a scanned or GCM device is picked and passed into RegistrationFailed on
     * ErrorOccurred. It stays null if an error arrives before any pick, or if the scanned device
     * has no BLE unit id.
     */
    private var unitIdForSearch: String? = null

    /**
     * Holds the latest state, so currentState() and new subscribers read it at once; it is seeded
     * with Loading and so holds a value from the start.
     */
    private val stateRelay = BehaviorRelay.createDefault<DeviceSetupState>(DeviceSetupState.Loading)

    /**
     * Every subscription made in init is added here so onCleared can end them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Public observable for the current [DeviceSetupState]
     */
    val stateObservable: Observable<DeviceSetupState> = stateRelay.hide()

    /**
     * Screen actions go in here. A PublishRelay replays nothing, and init routes it through
     * publish(), so actions accepted before that stream is connected are dropped.
     */
    val actionSubject: PublishRelay<PairingEvent> = PublishRelay.create()

    /**
     * The relay always starts at Loading, so the flow starts at Loading too.
     */
    private val _stateFlow: MutableStateFlow<DeviceSetupState> =
        MutableStateFlow(stateRelay.getValue() ?: DeviceSetupState.Loading)
    /**
     * Read-only view for UI collectors; it only changes on the main thread and skips consecutive
     * equal states because of distinctUntilChanged upstream.
     */
    val stateStream: StateFlow<DeviceSetupState> = _stateFlow.asStateFlow()

    // Only the first registered device reported by the service starts a setup
    private var registeredDeviceHandled = false

    /**
     * The connectable streams are connected only after all their subscribers are attached, so no
     * subscriber misses an event that another one saw.
     */
    init {
        // Turns the relay into a ConnectableObservable; nothing flows to the handler until
        // connect() is called further down.
        val actionEvents = actionSubject.publish()

        // Feeds every relay change into the StateFlow, hopping to the main thread regardless of
        // which thread accepted the state.
        disposables.add(
            stateObservable
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _stateFlow.value = it }
        )

        // Actions are handled on whatever thread called accept on actionSubject.
        disposables.add(
            actionEvents
                .subscribe { handleDeviceSetupAction(it) }
        )

        // An error from the result stream shows a fatal generic error and ends this subscription,
        // so later scan results are no longer mapped.
        disposables.add(
            deviceSetupService.resultObservable
                .subscribe({ result ->
                    handleScanEvent(result)
                }, {
                    stateRelay.accept(DeviceSetupState.ShowGenericError(SetupFailureType.OTHER_FATAL))
                })
        )

        // This second subscription to stateObservable handles only DeviceSetupComplete, and on the io
        // scheduler. handleSetupEvent ignores DeviceSetupComplete, so this is the only path to Success.
        disposables.add(
            deviceSetupService.stateObservable
                .filter { it is DeviceSetupEvent.DeviceSetupComplete }
                .map { it as DeviceSetupEvent.DeviceSetupComplete }
                .observeOn(Schedulers.io())
                .subscribe { pairedEvent ->
                    deviceWasPaired(pairedEvent.deviceInfoDTO.toUnitId())
                    // deviceWasPaired runs first, so the success analytics event is sent and
                    // pairingFinished is set before the successful state is published from this io
                    // thread.
                    stateRelay.accept(
                        DeviceSetupState.DeviceSetupSuccessful(pairedEvent.deviceInfoDTO, pairedEvent.checkForNotifications)
                    )
                }
        )

        // Handles every other service state event through handleSetupEvent.
        disposables.add(
            deviceSetupService.stateObservable
                .subscribe({ setupEvent ->
                    handleSetupEvent(setupEvent)
                }, {
                    // An error ends this subscription. From then on, state changes from the
                    // service stop, except DeviceSetupComplete, which uses its own subscription.
                    stateRelay.accept(DeviceSetupState.ShowGenericError(SetupFailureType.OTHER_FATAL))
                })
        )

        // Starts the service's result stream now that its subscriber is attached.
        disposables.add(deviceSetupService.resultObservable.connect())
        // Starts delivering screen actions to handleDeviceSetupAction.
        disposables.add(actionEvents.connect())

        // The comparator treats two models as equal when their registered device counts match, so
        // a change that keeps the count, such as one device swapped for another, is not
        // re-emitted.
        disposables.add(
            deviceFragmentHelper.getGarminDevicesModel()
                .distinctUntilChanged { previous, current ->
                    previous.registeredDevices.size == current.registeredDevices.size
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val devicesList = it.registeredDevices
                    // For example, going from one to two registered devices triggers tracking;
                    // once the flag is stored, later growth to three or more tracks nothing.
                    if (devicesList.size >= 2 && !pairedDevicesSharedPreferences.hasPairedMultipleDevices()) {
                        viewModelScope.launch {
                            // The name lookup runs on the IO dispatcher; tracking and storing the
                            // flag then continue in viewModelScope.
                            val listRepresentation = withContext(Dispatchers.IO) {
                                eventTrackingDeviceNameHelper.getDevicesNamesForEventTracking(
                                    devicesList.map { device -> device.unitId.toUnitId() })
                            }
                            eventAnalytics.trackEvent(
                                ExploreAnalytics.Event.PairedMultipleDevices,
                                PairedDevicesList(value = listRepresentation)
                            )
                            pairedDevicesSharedPreferences.setHasPairedMultipleDevices(true)
                        }
                    }
                }
        )
    }

    private fun handleDeviceSetupAction(event: PairingEvent) {
        when (event) {
            is PairingEvent.DeviceNamingComplete -> {
                // Passes the chosen name data and model back to the service, which waits for them
                // after StartDeviceNaming.
                deviceSetupService.actionSubject.onNext(
                        DeviceSetupAction.CompleteDeviceNaming(
                                deviceInfoDTO = event.deviceInfoDto,
                                deviceModel = event.deviceModel
                        )
                )
            }
            is PairingEvent.PairingStarted -> {
                // Re-arms the once-only analytics guard so this new attempt can again report
                // cancel, failure or success.
                pairingFinished = false
                // The account lookup runs on the IO dispatcher; with no active account or profile
                // the service receives -1 as the profile id.
                viewModelScope.launch(Dispatchers.IO) {
                    val userProfileId =
                        AuthenticationHelper.getActiveAccount()?.connectData?.userProfileID ?: -1L
                    deviceSetupService.actionSubject.onNext(
                        DeviceSetupAction.Start(deviceModelField, userProfileId)
                    )
                }
            }
            is PairingEvent.ScannedDeviceSelected -> {
                // Null when the scanned model has no BLE device or no unit id.
                unitIdForSearch = event.deviceModel.bleDevice?.unitId?.toString()
                stateRelay.accept(DeviceSetupState.Connecting)
                // The scan is stopped before setup starts for the chosen device.
                deviceSetupService.cancelSubject.onNext(CancelAction.CancelBluetoothScan)
                deviceSetupService.actionSubject.onNext(
                    DeviceSetupAction.StartDeviceSetupForScannedDevice(
                        event.deviceModel.bleDevice,
                        event.deviceModel.btcDevice,
                        deviceModelField.softwarePartNumbers
                    )
                )
            }
            is PairingEvent.GcmDeviceSelected -> {
                // Remembers the GCM device's id for a later RegistrationFailed state.
                unitIdForSearch = event.gcmDevice.unitId.unitIdToString()
                stateRelay.accept(DeviceSetupState.Connecting)
                deviceSetupService.actionSubject.onNext(DeviceSetupAction.StartDeviceSetupForGcmDevice(event.gcmDevice))
            }
            is PairingEvent.BondingPasskeyEntered -> {
                // Shows Connecting again while the service checks the passkey.
                stateRelay.accept(DeviceSetupState.Connecting)
                deviceSetupService.actionSubject.onNext(DeviceSetupAction.DevicePasskeyEntered(event.passKey))
            }
            is PairingEvent.PairingCancelled -> {
                // Tracks cancel only if no failure or success was tracked for this attempt yet.
                sendCancelEventOnce()
                // A finished pairing is not cancelled anymore
                if (stateRelay.value !is DeviceSetupState.DeviceSetupSuccessful) {
                    // Both the scan and the setup are cancelled, in that order.
                    deviceSetupService.cancelSubject.onNext(CancelAction.CancelBluetoothScan)
                    deviceSetupService.cancelSubject.onNext(CancelAction.CancelDeviceSetup)
                }
            }
            is PairingEvent.ManualPairingRequested -> {
                stateRelay.accept(DeviceSetupState.ShowIntro)
            }
            is PairingEvent.BluetoothPermissionDenied -> {
                // The flag starts false; PermissionGranted later copies it to true.
                stateRelay.accept(DeviceSetupState.AwaitingBluetoothPermission(false))
            }
            is PairingEvent.LocationPermissionDisabled -> {
                stateRelay.accept(DeviceSetupState.AwaitingLocationPermission(false))
            }
            is PairingEvent.ScanRequested -> {
                // Starts with an empty list; results fill it in through handleSetupEvent.
                stateRelay.accept(DeviceSetupState.ShowAvailableBluetoothDevices(emptyList()))
            }
            is PairingEvent.ContinueEnabled -> {
                // Setting userVisitedConnect lets a later onNextClicked send ContinueRequested.
                val state = stateRelay.value as DeviceSetupState.DeviceSetupInConnect
                stateRelay.accept(state.copy(userVisitedConnect = true))
            }
            is PairingEvent.PermissionGranted -> {
                // Only the two permission-waiting states change; any other state is left as it is.
                when (val state = stateRelay.value) {
                    is DeviceSetupState.AwaitingBluetoothPermission -> stateRelay.accept(state.copy(true))
                    is DeviceSetupState.AwaitingLocationPermission -> stateRelay.accept(state.copy(true))
                    else -> { }
                }
            }
            is PairingEvent.SuccessShown -> {
                val state = stateRelay.value
                // Clears showConfirmation only while the state is DeviceSetupSuccessful.
                if (state is DeviceSetupState.DeviceSetupSuccessful) {
                    stateRelay.accept(state.copy(showConfirmation = false))
                }
            }
            is PairingEvent.SkipRequested -> {
                // Skipped is shown at once; the setup machine takes no skip input.
                stateRelay.accept(DeviceSetupState.ShowPairingComplete)
            }
            is PairingEvent.GetRegisteredDeviceData -> {
                // Without an access token or customer id nothing is sent and the state does not
                // change.
                viewModelScope.launch {
                    val customerId = loggedIntStatusObservables.getAccessTokenUiModelSuspending()?.customerId
                    if (customerId != null) {
                        // The loading state carries the unit id being fetched.
                        stateRelay.accept(DeviceSetupState.LoadingRegisteredDeviceInfo(event.unitId))
                        deviceSetupService.actionSubject.onNext(
                            DeviceSetupAction.GetRegisteredDeviceData(event.unitId, customerId)
                        )
                    }
                }
            }
            is PairingEvent.ResetRequested -> {
                // Returns the flow to its starting state.
                stateRelay.accept(DeviceSetupState.Loading)
            }
            is PairingEvent.AccountSessionExpired -> {
                // The sign-in screen: the setup can't go on without the account
                stateRelay.accept(DeviceSetupState.Idle)
            }
            is PairingEvent.ErrorOccurred -> {
                // Carries the last picked unit id, which may be null, together with the reason.
                stateRelay.accept(DeviceSetupState.RegistrationFailed(unitIdForSearch, event.reason))
            }
            else -> { }
        }
    }

    // Map events from the setup service's result stream into state changes
    private fun handleScanEvent(result: DeviceSetupAction) {
        // Start actions of all three device kinds map to the same Connecting state.
        when (result) {
            is DeviceSetupAction.SearchForNewDevicesPairedInGcm -> stateRelay.accept(
                DeviceSetupState.DeviceSetupInConnect(
                    gcmAppRemote.isAppInstalled,
                    result.initialList,
                    result.profileId,
                    false
                )
            )
            is DeviceSetupAction.SearchForAvailableBluetoothDevices -> stateRelay.accept(DeviceSetupState.ShowAvailableBluetoothDevices(emptyList()))
            is DeviceSetupAction.StartDeviceSetupForGcmDevice,
            is DeviceSetupAction.StartDeviceSetupForPairedDevice,
            is DeviceSetupAction.StartDeviceSetupForScannedDevice -> stateRelay.accept(DeviceSetupState.Connecting)
            // The machine waits for the name, which the screen asks for
            is DeviceSetupAction.StartDeviceNaming -> stateRelay.accept(
                DeviceSetupState.NamingRegisteredDevice(null, result.deviceInfoDTO)
            )
            else -> { }
        }
    }

    // Map events from setup state machine into state changes
    private fun handleSetupEvent(setupEvent: DeviceSetupEvent) {
        // Only scan results, failures and registered device data change state here; other events
        // are ignored.
        when (setupEvent) {
            is DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult -> {
                // Scanned BLE devices come first, then bonded classic devices; for example two BLE
                // and one classic device give a list of three with the BLE entries first.
                val scannedModels = setupEvent.bleDevices.map { BluetoothDeviceModel(bleDevice = it) }
                val bondedModels = setupEvent.btcDevices.map { BluetoothDeviceModel(btcDevice = it) }
                stateRelay.accept(DeviceSetupState.ShowAvailableBluetoothDevices(scannedModels + bondedModels))
            }
            is DeviceSetupEvent.DeviceSetupFailed -> handleSetupFinished(setupEvent)
            is DeviceSetupEvent.RegisteredDeviceDataRetrieved -> {
                // The flag is set here and never reset, so later RegisteredDeviceDataRetrieved
                // events in this view model's lifetime are ignored.
                if (!registeredDeviceHandled) {
                    registeredDeviceHandled = true
                    val model = toDeviceListItemModel(setupEvent.registeredDeviceData)
                    val selectedDevice: PairingTarget = PairingTarget.ExploreRegistered(model)
                    // The new model replaces the stored one before Start is sent, so the service
                    // starts with the registered device's data.
                    deviceModelField = selectedDevice.toDeviceSetupModel()
                    stateRelay.accept(DeviceSetupState.RegisteredDeviceDataLoaded(selectedDevice))
                    // Unlike the PairingStarted path, this lookup runs on the thread that
                    // delivered the service event.
                    val userProfileId =
                        AuthenticationHelper.getActiveAccount()?.connectData?.userProfileID ?: -1L
                    deviceSetupService.actionSubject.onNext(
                        DeviceSetupAction.Start(deviceModelField, userProfileId)
                    )
                }
            }
            else -> { }
        }
    }

    /**
     * Runs on the io scheduler from the success subscription.
     */
    private fun deviceWasPaired(unitId: UnitId) {
        userAlertsRepository.setShouldCheckNonCourseCapableFlag(true)
        // Tracks success only if no cancel or failure was tracked for this attempt.
        sendSetupEventsOnce()
        viewModelScope.launch {
            val devicesNameForEventTracking =
                eventTrackingDeviceNameHelper.getDeviceNameForEventTracking(unitId) ?: ""
            eventAnalytics.trackEvent(
                ExploreAnalytics.Event.AddPairedDevice,
                ProductName(value = devicesNameForEventTracking)
            )

            // Without a customer id the web sync check is skipped, but AddPairedDevice is still
            // tracked.
            val customerId = loggedIntStatusObservables.getAccessTokenUiModelSuspending()?.customerId
                ?: return@launch

            val lastWebSync =
                exploreWebSyncHistoryDao.getLastSuccessfulSyncTimeSuspendable(customerId)
            // No recorded successful web sync means this pairing came before the first web sync.
            if (lastWebSync == null) {
                eventAnalytics.trackEvent(ExploreAnalytics.Event.PairDeviceBeforeWebSync)
            }
        }
    }

    /**
     * Owner names must match enum constant names exactly, with no surrounding spaces; for example
     * "Connect,Foo" gives only Connect.
     */
    private fun toDeviceListItemModel(registeredDevice: RegisteredDevice): DeviceListItemModel {
        // Unknown owner names are skipped; without any owner list the device belongs to Connect
        val owners = registeredDevice.commaDelimitedPairingOwners?.split(",")?.mapNotNull { ownerName ->
            PairingOwner::class.java.enumConstants?.firstOrNull { it.name == ownerName }
        } ?: listOf(PairingOwner.Connect)
        val pairingFlow = registeredDevice.pairingFlow
        // An image URL that is null or not a valid http/https URL falls back to imageLinkFromConnect.
        // If both fail, it is null.
        val imageUrl = registeredDevice.imageLink?.toHttpUrlOrNull()?.toString()
            ?: registeredDevice.imageLinkFromConnect?.toHttpUrlOrNull()?.toString()
        // Converted to the parcelable form the list item model takes.
        val unitId = registeredDevice.unitId.toParcelableUnitId()
        // A missing nickname or product name becomes an empty string.
        val displayName = registeredDevice.nickname ?: ""
        val productName = registeredDevice.productName ?: ""
        val partNumber = registeredDevice.partNumber
        // RegisteredDevice stores no primary, shared or firmware field: those keep the model's defaults.
        val isPrimary = false
        // Categories are decoded from the stored code.
        val categories = DeviceCategory.fromCode(registeredDevice.deviceCategories)
        val isShared = false
        val firmwareVersion: String? = null
        // Classic pairing counts only for a device with both Bluetooth classic and BLE, as DeviceFragmentHelper reads it.
        val pairingStrategy = PairingStrategyResolver.resolve(
            pairingFlow,
            owners,
            registeredDevice.bluetoothClassicDevice && registeredDevice.bluetoothLowEnergyDevice
        )
        // Instructions are looked up by the stored id.
        val pairingInstructions = PairingInstructions.fromId(registeredDevice.pairingInstructions)
        // A device built from registration data is shown as not connected, with a last sync date
        // of 0.
        return DeviceListItemModel(
            unitId = unitId,
            deviceName = displayName,
            productName = productName,
            imageUrl = imageUrl,
            isConnected = false,
            partNumber = partNumber,
            isPreferredDevice = isPrimary,
            deviceCategories = categories,
            lastSyncDate = 0,
            isShared = isShared,
            firmwareVersion = firmwareVersion,
            addDeviceInstructions = pairingInstructions,
            pairingStrategy = pairingStrategy
        )
    }

    /**
     * Returns the relay's latest value, which starts as Loading.
     */
    fun currentState(): DeviceSetupState? = stateRelay.value

    private fun handleSetupFinished(event: DeviceSetupEvent.DeviceSetupFailed) {
        // Tracking runs before the state change. Results other than DeviceSetupError and Retried send
        // no event but still block later cancel or success tracking.
        sendResultEventOnce(event.setupFailedReason)
        // Cancelled, Finished and Skipped only change the screen; Retried changes no state and
        // asks the service to scan again with the current model.
        when (val result = event.setupFailedReason) {
            is SetupResult.DeviceSetupError -> stateRelay.accept(DeviceSetupState.ShowGenericError(result.error))
            SetupResult.Cancelled -> stateRelay.accept(DeviceSetupState.Cancelled)
            SetupResult.Retried -> deviceSetupService.actionSubject.onNext(
                DeviceSetupAction.RetryBluetoothScanSearch(deviceModelField)
            )
            SetupResult.Finished -> stateRelay.accept(DeviceSetupState.ShowPairingComplete)
            SetupResult.Skipped -> stateRelay.accept(DeviceSetupState.ShowPairingComplete)
            is SetupResult.WrongDeviceType -> stateRelay.accept(DeviceSetupState.LegacyPairingUnsupported)
            else -> { }
        }
    }

    /**
     * Synchronized so the check-and-set on pairingFinished is atomic; the three send*Once methods
     * share this instance's lock, so only one of them can win per attempt.
     */
    @Synchronized
    private fun sendCancelEventOnce() {
        if (!pairingFinished) {
            pairingFinished = true
            eventAnalytics.trackEvent(ExploreAnalytics.Event.DevicePairCancelled)
        }
    }

    /**
     * Maps a failure to one reason: an error type in connectionFailures gives
     * DeviceCommunicationFailed, one in parsingFailures gives RegistrationFailed, any other gives
     * HandshakeFailed, and Retried gives DeviceNotFound. Connection failures are checked first, so
     * a type in both sets reports DeviceCommunicationFailed.
     */
    @Synchronized
    private fun sendResultEventOnce(result: SetupResult) {
        if (!pairingFinished) {
            pairingFinished = true
            if (result is SetupResult.DeviceSetupError) {
                val type = result.error
                if (type in SetupFailureTypes.connectionFailures) {
                    eventAnalytics.trackEvent(
                        ExploreAnalytics.Event.DevicePairFailed,
                        ExploreAnalytics.Parameter.DevicePairFailureReason.DeviceCommunicationFailed
                    )
                } else if (type in SetupFailureTypes.parsingFailures) {
                    eventAnalytics.trackEvent(
                        ExploreAnalytics.Event.DevicePairFailed,
                        ExploreAnalytics.Parameter.DevicePairFailureReason.RegistrationFailed
                    )
                } else {
                    eventAnalytics.trackEvent(
                        ExploreAnalytics.Event.DevicePairFailed,
                        ExploreAnalytics.Parameter.DevicePairFailureReason.HandshakeFailed
                    )
                }
            } else if (result is SetupResult.Retried) {
                eventAnalytics.trackEvent(
                    ExploreAnalytics.Event.DevicePairFailed,
                    ExploreAnalytics.Parameter.DevicePairFailureReason.DeviceNotFound
                )
            }
        }
    }

    /**
     * Shares the guard with the cancel and failure methods, so success is not tracked after either
     * of them.
     */
    @Synchronized
    private fun sendSetupEventsOnce() {
        if (!pairingFinished) {
            pairingFinished = true
            eventAnalytics.trackEvent(ExploreAnalytics.Event.DevicePairSuccessful)
        }
    }

    /**
     * In the connect state Next only works after userVisitedConnect is set; after a location
     * permission recheck it opens an empty device list. Any other state ignores the click.
     */
    fun onNextClicked() {
        val state = stateRelay.value
        if (state is DeviceSetupState.DeviceSetupInConnect) {
            if (state.userVisitedConnect) {
                actionSubject.accept(PairingEvent.ContinueRequested)
            }
        } else if (state is DeviceSetupState.AwaitingLocationPermission && state.shouldRecheck) {
            stateRelay.accept(DeviceSetupState.ShowAvailableBluetoothDevices(emptyList()))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends every Rx subscription; coroutines started in viewModelScope are cancelled by the
        // ViewModel itself.
        disposables.clear()
    }
}
